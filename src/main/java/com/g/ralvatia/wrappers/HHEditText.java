/*
 * EditText with the shared app font that also accepts GIFs committed by the soft keyboard.
 * onCreateInputConnection declares the image/gif type and wraps the connection with a commit
 * listener. When a GIF is committed, that listener takes read permission if granted and starts a
 * thread. The thread copies the GIF to a local file with DownloadGifFile and reports the path, or
 * an error, to the IGifPasser.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.g.ralvatia.chatkit.commons.models.IGifPasser;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.wrappers.utils.HHTextViewUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class HHEditText extends AppCompatEditText {

    /**
     * May be null; then committed GIFs are still accepted but nothing is saved or reported.
     */
    private IGifPasser _gifPasser;

    public HHEditText(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    public void setGifPasser(IGifPasser gifPasser) {
        _gifPasser = gifPasser;
    }

    public final void applyFont(Context context) {
        HHTextViewUtils.applyFontToTextView(context, this);
    }

    public HHEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public HHEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Tells the keyboard that GIF content can be committed to this field.
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/gif"});

        final InputConnectionCompat.OnCommitContentListener callback = new InputConnectionCompat.OnCommitContentListener() {
            @Override
            public boolean onCommitContent(final InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                // Read permission is requested only when the keyboard grants it through the flags;
                // if the request throws, the content is refused.
                if ((flags &
                        InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    try {
                        inputContentInfo.requestPermission();
                    } catch (Exception e) {
                        return false; // return false if failed
                    }
                }

                // read and display inputContentInfo asynchronously.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        if (_gifPasser != null) {
                            _gifPasser.OnLoading();
                            // The local file name joins an ID from SettingsController with
                            // "_GIF.gif".
                            String gifName = SettingsController.generateTemporaryUserpostID() + "_GIF.gif";
                            // Runs off the main thread because DownloadGifFile does blocking
                            // network I/O; the passer callbacks therefore also run on this thread.
                            // The link URI is optional; without it the content URI is read.
                            Uri gifUri = inputContentInfo.getLinkUri() != null
                                    ? inputContentInfo.getLinkUri() : inputContentInfo.getContentUri();
                            String path = DownloadGifFile(gifUri.toString(), gifName);
                            if (path != null)
                                _gifPasser.OnResult(path, gifName);
                            else
                                _gifPasser.onError();
                        }
                    }
                };
                // Each commit starts its own thread.
                new Thread(r).start();

                // Returns before the copy finishes, so the keyboard sees success even if onError
                // is called later.
                return true;  // return true if succeeded
            }
        };

        // The wrapper sends the keyboard's commit-content calls to the callback above and passes
        // other calls to the original connection.
        return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    /**
     * Returns the local path, or null on any IOException. Content URIs are opened through the
     * ContentResolver, other strings as URLs. The whole GIF is held in memory before it is
     * written.
     */
    public String DownloadGifFile(String image_url, String gifName) {

        try {
            String _dest = SettingsController.getPathForLocalContent(gifName);
            File file = new File(_dest);
            // An existing file with this name is deleted before the write.
            if (file.exists()) {
                file.delete();
            }
            InputStream is;
            if (image_url.startsWith("content:")) {
                is = getContext().getContentResolver().openInputStream(Uri.parse(image_url));
            } else {
                URL url = new URL(image_url);
                URLConnection ucon = url.openConnection();
                is = ucon.getInputStream();
            }
            BufferedInputStream bis = new BufferedInputStream(is);
            // 20000 bytes is only the starting capacity; the buffer grows as bytes are appended
            // one at a time.
            ByteArrayBuffer baf = new ByteArrayBuffer(20000);
            try {
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
            } finally {
                bis.close();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();
            // Returned only after the bytes are written and the stream is closed.
            return _dest;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
