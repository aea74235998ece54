/*
 * Shows a PDF one page at a time as a bitmap in a zoomable PhotoView, with next and previous
 * buttons. onCreate reads pdfUrl and pdfName, restores the page index and registers a
 * download-complete receiver before checking storage permission. loadPdf opens the file in the
 * public downloads folder if it is already there, otherwise it queues a DownloadManager download
 * and keeps its id. When that download completes, the receiver opens the same file and renders the
 * page. copyAndOpenPdf sets fileDescriptor and pdfRenderer, renderPage swaps currentPage, and
 * closeRenderer releases all three in onDestroy.
 */
package com.g.ralvatia.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.github.chrisbanes.photoview.PhotoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfRendererActivity extends HeyHubBaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are passed to
     * super only.
     */
    public static final int PDF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 52362;
    public PhotoView photoView;
    public CircularProgressBar progressBar;
    public PdfRenderer pdfRenderer;
    /**
     * PdfRenderer allows one open page at a time, so renderPage closes this page before opening
     * another.
     */
    public PdfRenderer.Page currentPage;
    public ImageView nextButton, previousButton;
    /**
     * Sets only the first page rendered after a load; navigation does not update it, and
     * onSaveInstanceState reads the index from currentPage instead.
     */
    public int currentPageIndex;
    public ParcelFileDescriptor fileDescriptor;
    public String pdfUrl, pdfName;
    /**
     * Stays 0 until a download is queued; the receiver ignores completions whose id differs.
     */
    public long downloadId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            pdfUrl = b.getString("pdfUrl");
            pdfName = b.getString("pdfName");
        }

        photoView = findViewById(R.id.image);
        progressBar = findViewById(R.id.progress_bar);
        nextButton = findViewById(R.id.btnNext);
        previousButton = findViewById(R.id.btnPrevious);

        currentPageIndex = 0;

        if (savedInstanceState != null) {
            // A restored index makes the reloaded PDF reopen on the page shown before recreation,
            // such as after a rotation.
            currentPageIndex = savedInstanceState.getInt("current_page_index", 0);
        }

        // Registered before loading starts so a fast download cannot finish unobserved. It is
        // unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        checkPermissionAndLoad();

        // Both buttons step relative to the open page and do nothing until one is rendered.
        // updateNavigationButtons hides them at the first and last page, which keeps the index in
        // range.
        previousButton.setOnClickListener(v -> {
            if (currentPage != null) {
                renderPage(currentPage.getIndex() - 1);
            }
        });
        nextButton.setOnClickListener(v -> {
            if (currentPage != null) {
                renderPage(currentPage.getIndex() + 1);
            }
        });
    }

    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermission() {
        // When a rationale is due, the request is sent only after the user dismisses the warning
        // popup.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToolsAndFunctions.showInfoPopup(PdfRendererActivity.this, ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE,
                    "Please enable storage permissions to download the file.", sweetAlertDialog -> {
                        sweetAlertDialog.dismissWithAnimation();
                        ActivityCompat.requestPermissions(PdfRendererActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PDF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PDF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PDF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults array, which a cancelled request can produce, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPdf();
            } else {
                // If no rationale is to be shown after a denial, the app's system settings page
                // opens instead. Nothing reloads the PDF when the user returns from it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToolsAndFunctions.showInfoPopup(PdfRendererActivity.this, ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE,
                            "Please enable storage permissions to download the file.", sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                ActivityCompat.requestPermissions(PdfRendererActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PDF_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            });
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no page is open, so the restore falls back to index 0.
        if (currentPage != null) {
            outState.putInt("current_page_index", currentPage.getIndex());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        try {
            // Page, renderer and descriptor are released before super.onDestroy. A close failure
            // is only logged.
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra reads as -1, which never matches a queued download id.
            long idReceived = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == idReceived) {
                try {
                    copyAndOpenPdf(PdfRendererActivity.this);
                    // Renders the restored index, or 0, in the file the download just wrote.
                    renderPage(currentPageIndex);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void closeRenderer() throws IOException {
        // Closes in dependency order, the page before its renderer and the renderer before its
        // descriptor. Null checks cover an activity that never opened a file.
        if (currentPage != null) {
            currentPage.close();
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        if (fileDescriptor != null) {
            fileDescriptor.close();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void loadPdf() {
        // The path is the public downloads folder joined with pdfName; for example, "guide.pdf"
        // becomes that folder plus "/guide.pdf". copyAndOpenPdf builds the same path.
        String filePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + pdfName));
        File file = new File(filePath);

        // An existing file is rendered at once. Otherwise the download targets this same path, so
        // the receiver's later open finds it.
        if (file.isFile()) {
            try {
                copyAndOpenPdf(PdfRendererActivity.this);
                renderPage(currentPageIndex);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The spinner stays visible until renderPage draws the first page.
            progressBar.setVisibility(View.VISIBLE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = manager.enqueue(request);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void checkPermissionAndLoad() {
        // Below Android M the permission is granted at install, so the PDF loads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                loadPdf();
            }
        } else {
            loadPdf();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void copyAndOpenPdf(Context context) throws IOException {
        String filePath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + pdfName));
        File file = new File(filePath);

        // If the file is still absent, an app asset with the same name is copied into that path in
        // 1024-byte chunks. A missing asset throws IOException, which the callers log.
        if (!file.exists()) {
            try (InputStream inputStream = context.getAssets().open(pdfName);
                 FileOutputStream outputStream = new FileOutputStream(file)) {

                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        }

        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (fileDescriptor != null) {
            // The renderer keeps reading through this descriptor, so the descriptor must stay open
            // until closeRenderer.
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void renderPage(int pageIndex) {
        // Buttons are set from the requested index before the page opens, so they match the page
        // about to show.
        updateNavigationButtons(pageIndex);

        if (this.currentPage != null) {
            this.currentPage.close();
        }

        currentPage = pdfRenderer.openPage(pageIndex);

        // The bitmap uses the page's own width and height, and ARGB_8888 keeps an alpha channel
        // for the render.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(bitmap);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void updateNavigationButtons(int pageIndex) {
        // With one page both buttons hide. Otherwise, for 5 pages, index 0 hides previous, and
        // index 4 hides next because 5 <= 4 + 1.
        if (pdfRenderer.getPageCount() == 1) {
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);

            if (pageIndex == 0) {
                previousButton.setVisibility(View.GONE);
            }

            if (pdfRenderer.getPageCount() <= pageIndex + 1) {
                nextButton.setVisibility(View.GONE);
            }
        }
    }
}
