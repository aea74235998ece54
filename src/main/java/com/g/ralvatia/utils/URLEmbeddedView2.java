package com.g.ralvatia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.nguyencse.URLEmbeddedData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;

/**
 * Link preview card: thumbnail, site icon and host, title and description. setURL reads the
 * page's title, description, image and icon on a background thread and reports them on the main
 * thread; the caller then fills the card through the setters.
 */
public class URLEmbeddedView2 extends LinearLayout {

    private static final int MAX_HTML_CHARS = 200 * 1024;
    private static final Pattern TAG = Pattern.compile("<(meta|link)\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private final ImageView thumbnailView;
    private final ImageView favorView;
    private final TextView hostView;
    private final TextView titleView;
    private final TextView descriptionView;
    // Only the result for the latest url is reported
    private volatile String currentUrl;

    public URLEmbeddedView2(Context context) {
        this(context, null);
    }

    public URLEmbeddedView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (8 * density);
        setOrientation(HORIZONTAL);
        setPadding(gap, gap, gap, gap);

        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams thumbParams = new LayoutParams((int) (64 * density), (int) (64 * density));
        thumbParams.rightMargin = gap;
        addView(thumbnailView, thumbParams);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout hostRow = new LinearLayout(context);
        hostRow.setGravity(Gravity.CENTER_VERTICAL);
        favorView = new ImageView(context);
        LayoutParams favorParams = new LayoutParams((int) (16 * density), (int) (16 * density));
        favorParams.rightMargin = gap / 2;
        hostRow.addView(favorView, favorParams);
        hostView = new TextView(context);
        hostView.setTextSize(12);
        hostView.setSingleLine(true);
        hostRow.addView(hostView);
        column.addView(hostRow);

        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(titleView);

        descriptionView = new TextView(context);
        descriptionView.setTextSize(12);
        descriptionView.setMaxLines(3);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(descriptionView);
    }

    public void setURL(final String url, final OnLoadURLListener listener) {
        final String pageUrl = url.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? url : "http://" + url;
        currentUrl = pageUrl;
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                final URLEmbeddedData data = load(pageUrl);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageUrl.equals(currentUrl) && listener != null) listener.onLoadURLCompleted(data);
                    }
                });
            }
        });
    }

    public void title(String title) {
        setText(titleView, title);
    }

    public void description(String description) {
        setText(descriptionView, description);
    }

    public void host(String host) {
        setText(hostView, host);
    }

    public void thumbnail(String url) {
        setImage(thumbnailView, url);
    }

    public void favor(String url) {
        setImage(favorView, url);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void setImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            Glide.with(getContext()).load(url).into(view);
        }
    }

    // Reads the page and picks its preview fields; on failure only the host is set
    private static URLEmbeddedData load(String pageUrl) {
        URLEmbeddedData data = new URLEmbeddedData();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(pageUrl);
            data.setHost(url.getHost());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android)");
            String contentType = connection.getContentType();
            if (connection.getResponseCode() >= 400 || (contentType != null && !contentType.contains("html"))) {
                return data;
            }
            // Redirects may have moved the page; relative links resolve against where it ended up
            URL base = connection.getURL();
            data.setHost(base.getHost());
            String html = read(connection.getInputStream(), charsetOf(contentType));

            Map<String, String> meta = new HashMap<>();
            String icon = null;
            Matcher tag = TAG.matcher(html);
            while (tag.find()) {
                Map<String, String> attributes = new HashMap<>();
                Matcher attribute = ATTRIBUTE.matcher(tag.group());
                while (attribute.find()) {
                    String value = attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                    attributes.put(attribute.group(1).toLowerCase(), value);
                }
                if (tag.group(1).equalsIgnoreCase("meta")) {
                    String key = attributes.containsKey("property") ? attributes.get("property") : attributes.get("name");
                    if (key != null && attributes.get("content") != null && !meta.containsKey(key.toLowerCase())) {
                        meta.put(key.toLowerCase(), attributes.get("content"));
                    }
                } else if (icon == null && attributes.get("rel") != null
                        && attributes.get("rel").toLowerCase().contains("icon") && attributes.get("href") != null) {
                    icon = attributes.get("href");
                }
            }

            String title = first(meta.get("og:title"), meta.get("twitter:title"));
            if (title == null) {
                Matcher titleMatcher = TITLE.matcher(html);
                if (titleMatcher.find()) title = titleMatcher.group(1);
            }
            data.setTitle(unescape(title));
            data.setDescription(unescape(first(meta.get("og:description"), meta.get("description"),
                    meta.get("twitter:description"))));
            String image = first(meta.get("og:image"), meta.get("twitter:image"));
            if (image != null) data.setThumbnailURL(new URL(base, image.trim()).toString());
            data.setFavorURL(new URL(base, icon != null ? icon.trim() : "/favicon.ico").toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        return data;
    }

    // The charset the response declares, or UTF-8 when it declares none or an unknown one.
    private static Charset charsetOf(String contentType) {
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        return mediaType == null ? StandardCharsets.UTF_8 : mediaType.charset(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in, Charset charset) throws Exception {
        StringBuilder html = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, charset)) {
            char[] buffer = new char[8192];
            int count;
            // The head, where the preview tags live, comes first, so a long body is cut off
            while (html.length() < MAX_HTML_CHARS && (count = reader.read(buffer)) != -1) {
                html.append(buffer, 0, count);
            }
        }
        return html.toString();
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && value.trim().length() > 0) return value;
        }
        return null;
    }

    private static String unescape(String text) {
        return text == null ? null : Html.fromHtml(text).toString().trim();
    }

    public interface OnLoadURLListener {
        void onLoadURLCompleted(URLEmbeddedData data);
    }
}
