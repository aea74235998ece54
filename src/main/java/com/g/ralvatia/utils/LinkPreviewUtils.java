/*
 * Finds web links in message text and previews the last one in a URLEmbeddedView2. The match is
 * kept in static lastLink and the loaded data in static preview, both shared by all callers.
 * getLinkPreview calls extractLinks, then either loadLinkPreview or hides the view when no link is
 * found.
 */
package com.g.ralvatia.utils;

import android.util.Patterns;
import android.view.View;

import com.nguyencse.URLEmbeddedData;

import java.util.regex.Matcher;

public class LinkPreviewUtils {
    public static URLEmbeddedData preview;

    public static String lastLink = "";

    public static URLEmbeddedData loadLinkPreview(String url, URLEmbeddedView2 embeddedView) {
        try {
            // preview is set inside the listener, so the returned value is whatever preview holds
            // when setURL returns, which matches this URL only if the listener has already run.
            // Data without a description clears preview and hides the view.
            embeddedView.setURL(url, new URLEmbeddedView2.OnLoadURLListener() {
                @Override
                public void onLoadURLCompleted(URLEmbeddedData urlEmbeddedData) {
                    if(urlEmbeddedData.getDescription() != null) {
                        preview = urlEmbeddedData;

                        embeddedView.setVisibility(View.VISIBLE);

                        embeddedView.title(urlEmbeddedData.getTitle());
                        embeddedView.description(urlEmbeddedData.getDescription());
                        embeddedView.host(urlEmbeddedData.getHost());
                        embeddedView.thumbnail(urlEmbeddedData.getThumbnailURL());
                        embeddedView.favor(urlEmbeddedData.getFavorURL());
                    } else {
                        preview = null;
                        embeddedView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            preview = null;
            embeddedView.setVisibility(View.GONE);
        }

        return preview;
    }

    public static boolean extractLinks(String text)
    {
        boolean linkFound = false;

        Matcher matcher = Patterns.WEB_URL.matcher(text);

        // Only the last match survives, e.g. "see a.com and b.org" leaves lastLink as b.org; with
        // no match, lastLink keeps its earlier value.
        while (matcher.find())
        {
            lastLink = matcher.group();

            linkFound = true;
        }

        return linkFound;
    }

    public static URLEmbeddedData getLinkPreview(String messageText, URLEmbeddedView2 urlLinkView) {
        if(extractLinks(messageText)) {
            preview = loadLinkPreview(lastLink, urlLinkView);
        } else {
            urlLinkView.setVisibility(View.GONE);
            preview = null;
        }

        return preview;
    }
}
