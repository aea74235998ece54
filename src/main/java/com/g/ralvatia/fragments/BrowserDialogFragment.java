package com.g.ralvatia.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.flutterm.FlutterDelegate;

import io.flutter.plugin.common.MethodChannel;

/**
 * Full screen web page opened for a Flutter screen. The page answers through
 * window.Android.postMessage(methodName, response); the answer goes to the Flutter delegate's
 * onWebPageResponse with the pending method-channel result, and the dialog closes.
 */
public class BrowserDialogFragment extends DialogFragment {

    public static final String TAG = "browser_dialog_fragment";

    public String url;
    public boolean secondaryEngine;
    public MethodChannel.Result result;
    public WebView webView;

    /**
     * secondaryEngine picks the Flutter delegate that asked for the page: the secondary one used by
     * FlutterPageHostActivity, or the main one.
     */
    public static BrowserDialogFragment showBrowser(FragmentActivity activity, String url, boolean secondaryEngine, MethodChannel.Result result) {
        BrowserDialogFragment fragment = new BrowserDialogFragment();
        fragment.url = url;
        fragment.secondaryEngine = secondaryEngine;
        fragment.result = result;
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Nothing to reload after a process restart: the URL and result live only in memory.
        if (savedInstanceState != null && url == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(inflater.getContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView close = new ImageView(inflater.getContext());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    result.success(null);
                    result = null;
                }
                dismissAllowingStateLoss();
            }
        });

        BrowserFragment.setupWebView(webView, progressBar);
        webView.addJavascriptInterface(new PageBridge(), "Android");
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public final void sendResponse(String methodName, String response) {
        FlutterDelegate delegate = secondaryEngine
                ? RalvatiaApplication.getInstance().getFlutterDelegateSecondary()
                : RalvatiaApplication.getInstance().getFlutterDelegate();
        if (delegate != null) {
            delegate.onWebPageResponse(url, methodName, response, result);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Called from page JavaScript on a WebView thread; the reply is sent on the main thread.
     */
    public class PageBridge {
        @JavascriptInterface
        public void postMessage(final String methodName, final String response) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendResponse(methodName, response);
                }
            });
        }
    }
}
