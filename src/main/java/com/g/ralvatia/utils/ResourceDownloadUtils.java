/*
 * Prepares the app's remote configuration and fonts before startup continues, and reports each
 * outcome through a ResourceReadyListener. init first compares the app version with the version
 * stored beside the cached config, and clears the cache when the app is newer. It then stores the
 * listener and takes the config from settings, from the bundled app_config.json, or from the
 * server. Downloads run in two AsyncTasks whose post-execute steps cache the results and notify
 * the listener; fonts are cached as files in the cache directory under their face names. A
 * listener must be set before any load method runs, since every path calls it.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.controllers.SettingsController;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class ResourceDownloadUtils {
    /**
     * Created lazily by getInstance and shared by all callers of that method.
     */
    public static ResourceDownloadUtils instance;
    /**
     * Receives every result. It is set by init or setResourceReadyListener and read by both
     * download tasks when they finish, so replacing it during a download redirects their
     * callbacks.
     */
    public ResourceReadyListener listener;

    /**
     * Called by FontDownloadTask after both fonts are written. It rechecks the cache through
     * setDefaultFontAndProceed instead of relying on the download result alone.
     */
    public static void proceedAfterFontDownload(ResourceDownloadUtils utils, Context context) {
        utils.setDefaultFontAndProceed(context);
    }

    public static ResourceDownloadUtils getInstance() {
        if(instance == null) {
            instance = new ResourceDownloadUtils();
        }
        return instance;
    }

    /**
     * Deletes the cached font files named by the current config's normal and heading faces, then
     * clears the stored config so the next load starts again from the bundled asset or the server.
     * The face names are read from the config, so this has to run while the config is still
     * stored; when none is stored, only the reset happens.
     */
    public final void deleteLegacyResources(final Context context) {
        if(SettingsController.getAppConfig(context) != null) {
            if(AppConfigController.getInstance(context).getNormalText() != null && AppConfigController.getInstance(context).getHeadingText() != null) {
                final String normalFontName = AppConfigController.getInstance(context).getNormalText().getFace();
                final String headingFontName = AppConfigController.getInstance(context).getHeadingText().getFace();
                final File normalFont = getCachedFontFile(context, normalFontName);
                final File headingFont = getCachedFontFile(context, headingFontName);
                if(normalFont != null && normalFont.exists()) {
                    ToolsAndFunctions.showLogs("Deleting legacy normal font");
                    normalFont.delete();
                }
                if(headingFont != null) {
                    ToolsAndFunctions.showLogs("Deleting legacy heading font");
                    headingFont.delete();
                }
            }
        }
        SettingsController.resetAppConfig(context);
    }

    /**
     * Looks for an exact match for fontName among the entries of the assets "fonts/" folder; an
     * IOException while listing counts as not found.
     */
    public final boolean isFontInAssets(final Context context, final String fontName) {
        try {
            final String[] fontFiles = context.getResources().getAssets().list("fonts/");
            return Arrays.asList(fontFiles).contains(fontName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: with installed version 12 and a config stored at version 11, the cached fonts and
     * config are dropped; with a stored version of 12 or higher, they are kept.
     */
    public void checkForVersion(final Context context) {
        final int existingVersion = ToolsAndFunctions.getVersionNumber(context);
        final int configVersion = SettingsController.getAppConfigRelatedVersionNumber(context);

        if(existingVersion > configVersion) {
            ToolsAndFunctions.showLogs("Removing Legacy resources - " + configVersion);
            ToolsAndFunctions.showLogs("New Version available - " + existingVersion);

            // first remove cached resource(font and config)
            deleteLegacyResources(context);
        } else {
            ToolsAndFunctions.showLogs("Continue with existing version - " + existingVersion);
        }
    }

    /**
     * Returns the file named exactly fontName in the cache directory, or null when the name is
     * empty or no such file exists. A non-null result therefore pointed at an existing file at the
     * moment of the check.
     */
    public final File getCachedFontFile(final Context context, final String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        final File file = new File(context.getCacheDir(), fontName);
        if(file.exists()) {
            return file;
        }

        return null;
    }

    /**
     * A stored config takes priority; the bundled app_config.json is read only when none is
     * stored. A parsed asset is saved together with the current app version, so checkForVersion
     * treats it as current. An IOException returns null without storing anything, which sends
     * loadAppConfigIfRequired to the server.
     */
    public final AppConfig loadAppConfigFromAsset(final Context context) {
        ToolsAndFunctions.showLogs("loadAppConfigFromAsset");

        AppConfig config = SettingsController.getAppConfig(context);
        if(config == null) {
            try {
                InputStream is = context.getAssets().open("app_config.json");

                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                final String json = new String(buffer, "UTF-8");

                Gson gson = new Gson();
                config = gson.fromJson(json,AppConfig.class);
            }catch (IOException ex) {
                return null;
            }

            SettingsController.setAppConfig(context, config);
            SettingsController.setAppConfigRelatedVersionNumber(context);
        }

        return config;
    }

    /**
     * When offline it reports onUserOffline and starts nothing. Otherwise it builds
     * <base>app_api/config/<package>/config.json and hands that URL to ConfigDownloadTask; the
     * ralvatia.server system property overrides the default base.
     */
    public final void loadConfigFromServer(final Context context) {
        if(!NetworkHelper.isOnline(context)) {
            listener.onUserOffline();
            return ;
        }
        ToolsAndFunctions.showLogs("loadConfigFromServer");

        final String baseURL = System.getProperty("ralvatia.server", "https://config.example/") + "app_api/config/";
        String rawURL = baseURL + ToolsAndFunctions.getPackageName(context);
        final String configURL = rawURL + "/config.json";
        ToolsAndFunctions.showLogs("Downloading Config Json - " + configURL);
        new ConfigDownloadTask(context).execute(configURL);
    }

    /**
     * Fonts come from the same per-package folder as the config, each under its face name. The
     * four task arguments alternate file name and URL, which is the order
     * FontDownloadTask.doInBackground reads them in.
     */
    public final void loadFontFromServer(final Context context, final String normalFontFileName, final String headingFontFileName) {
        if(!NetworkHelper.isOnline(context)) {
            listener.onUserOffline();
            return ;
        }
        ToolsAndFunctions.showLogs("loadFontFromServer");

        final String baseURL = System.getProperty("ralvatia.server", "https://config.example/") + "app_api/config/";
        String rawURL = baseURL + ToolsAndFunctions.getPackageName(context);
        final String normalFontURL = rawURL + "/" + normalFontFileName;
        final String headingFontURL = rawURL + "/" + headingFontFileName;

        new FontDownloadTask(context).execute(normalFontFileName, normalFontURL, headingFontFileName, headingFontURL);
    }

    /**
     * Runs after a download and succeeds only if both fonts now exist in the cache. A missing file
     * is reported as onUserOffline, not onDownloadFail, so the caller sees the same outcome as
     * having no connection.
     */
    public final void setDefaultFontAndProceed(final Context context) {
        ToolsAndFunctions.showLogs("setDefaultFontAndProceed");

        final String normalFontName = AppConfigController.getInstance(context).getNormalText().getFace();
        final String headingFontName = AppConfigController.getInstance(context).getHeadingText().getFace();
        final File normalFont = getCachedFontFile(context, normalFontName);
        final File headingFont = getCachedFontFile(context, headingFontName);
        if(normalFont != null && headingFont != null) {
            // load from file cache
            ToolsAndFunctions.showLogs("Fonts loaded successfully.");
            listener.onFontReady();
        } else {
            ToolsAndFunctions.showLogs("Error while loading fonts.");
            listener.onUserOffline();
        }
    }

    /**
     * The order matters. The version check may clear the stored config before loading starts, and
     * the listener must be set before loadAppConfigIfRequired, which can call it synchronously.
     */
    public void init(final Context context, final ImageView imageView, final ResourceReadyListener listener) {
        checkForVersion(context);

        setResourceReadyListener(listener);

        loadAppConfigIfRequired(context, imageView);
    }

    public void loadAppConfigIfRequired(final Context context) {
        loadAppConfigIfRequired(context, null);
    }

    /**
     * Fonts are resolved in this order. If both are cached, the listener is told they are ready.
     * Otherwise, unless skipAssets is set, finding the normal face in assets also counts as ready;
     * the heading face is not checked there. In every other case both fonts are downloaded. With
     * skipAssets set, any font missing from the cache forces a download.
     */
    public void setDefaultFont(final Context context, final boolean skipAssets) {
        ToolsAndFunctions.showLogs("setDefaultFont");
        final String normalFontName = AppConfigController.getInstance(context).getNormalText().getFace();
        final String headingFontName = AppConfigController.getInstance(context).getHeadingText().getFace();
        final File normalFont = getCachedFontFile(context, normalFontName);
        final File headingFont = getCachedFontFile(context, headingFontName);

        if(normalFont != null && headingFont != null) {
            // load from file cache
            ToolsAndFunctions.showLogs("Loading fonts from File");
            listener.onFontReady();
        } else if(!skipAssets && isFontInAssets(context, normalFontName)) {
            // load from assets
            ToolsAndFunctions.showLogs("Loading fonts from assets");
            listener.onFontReady();
        } else {
            // Nothing found, load from server
            loadFontFromServer(context, normalFontName, headingFontName);
        }
    }

    public void setImageLogo(final Context context, final ImageView imageView) {
        ToolsAndFunctions.showLogs("Setting Image Logo");
        // The logo sits beside config.json in the same per-package server folder. The bundled
        // launcher icon is shown while it loads and if the fetch fails.
        final String logoURL = System.getProperty("ralvatia.server", "https://config.example/") + "app_api/config/" + ToolsAndFunctions.getPackageName(context) +"/icon_transparent.png";
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_main) // used for loading state and when empty url
                .error(R.mipmap.icon_main); // used in case of exception/other errors
        Glide.with(context).load(logoURL).apply(options).fitCenter().into(imageView);
    }

    public void setResourceReadyListener(final ResourceReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Decides whether the local config can be used or must be fetched. It is used at once only if
     * it has a splash section whose requiresRemoteUpdateOnFirstLaunch is false; the logo is then
     * set, and the config is turned back into JSON so the listener gets the same text form a
     * download delivers. A missing config, a missing splash section or the flag being set all lead
     * to the server.
     */
    public void loadAppConfigIfRequired(final Context context, final ImageView imageView) {
        ToolsAndFunctions.showLogs("loadAppConfigIfRequired");

        // check if it is available already in settings controller, can go just go ahead
        final AppConfig config = loadAppConfigFromAsset(context);

        if(config != null) {
            if(config.getSplash() != null && !config.getSplash().getRequiresRemoteUpdateOnFirstLaunch()) {
                if(imageView != null) {
                    setImageLogo(context, imageView);
                }

                Gson gson = new Gson();
                final String configAsText = gson.toJson(config);

                listener.onConfigReady(configAsText);
            } else {
                // get from server anyhow
                ToolsAndFunctions.showLogs("loadAppConfigIfRequired -> UpdateOnFirst");

                loadConfigFromServer(context);
            }
        } else {
            // get from server anyhow
            ToolsAndFunctions.showLogs("loadAppConfigIfRequired -> Mandatory");

            loadConfigFromServer(context);
        }
    }

    /**
     * Outcomes of the load sequence. In both download tasks, onDownloadStart and onDownloadEnd
     * bracket the work, and onDownloadEnd is followed by exactly one result: onConfigReady or
     * onFontReady, onUserOffline, or onDownloadFail.
     */
    public interface ResourceReadyListener {
        void onConfigReady(final String config);
        void onFontReady();

        void onUserOffline();

        void onDownloadStart();

        void onDownloadEnd();

        void onDownloadFail();
    }

    /**
     * An inner class, so its callbacks reach the outer listener. It fetches the config.json text
     * off the main thread and caches it in onPostExecute.
     */
    public class ConfigDownloadTask extends AsyncTask<String, String, String> {
        public final Context context;

        public ConfigDownloadTask(final Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            listener.onDownloadStart();
        }

        @Override
        public String doInBackground(String... config) {
            // An empty string stands for failure: any exception, such as a malformed URL or a
            // network error, leaves response empty, and onPostExecute acts on that.
            String response = "";
            try {
                URL url = new URL(config[0]);

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
                try {
                    String line;
                    // readLine strips line breaks, so the lines are joined without separators;
                    // JSON parsing is not affected by this.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }

                response = sb.toString();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            listener.onDownloadEnd();
            // An empty result while offline gives onUserOffline, and an empty result while online
            // gives onDownloadFail. A non-empty body is stored as text without parsing and stamped
            // with the current app version.
            if(TextUtils.isEmpty(response) && !NetworkHelper.isOnline(context)) {
                listener.onUserOffline();
            } else if(!TextUtils.isEmpty(response)) {
                //get response to cache
                SettingsController.setAppConfig(context, response);
                SettingsController.setAppConfigRelatedVersionNumber(context);
                // Reset only after the new text and version are stored, so a controller built
                // later is created after the update.
                AppConfigController.resetInstance();

                listener.onConfigReady(response);
            } else {
                listener.onDownloadFail();
            }
        }
    }

    /**
     * Downloads the normal and heading font files in that order and reports through the outer
     * listener.
     */
    public class FontDownloadTask extends AsyncTask<String, String, Boolean> {
        public Context context;

        public FontDownloadTask(final Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            listener.onDownloadStart();
        }

        @Override
        public Boolean doInBackground(String... fonts) {
            // If the first download throws, the second is never tried, and either failure returns
            // false. Example: the normal font succeeds and the heading URL fails, so the heading
            // file is deleted, the normal file is kept and the result is false.
            try {
                downloadFont(fonts[0], fonts[1]);
                downloadFont(fonts[2], fonts[3]);
                return true;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return false;
        }

        public final void downloadFont(final String fileName, final String fontURL) throws IOException {
            ToolsAndFunctions.showLogs("Downloading Font - " + fontURL);
            // Saved by plain file name in the cache directory, the same place getCachedFontFile
            // looks.
            final File file = new File(RalvatiaApplication.getInstance().getCacheDir(), fileName);
            // Any old copy is removed before the download, and an IOException deletes the partial
            // file. An interrupted download therefore leaves nothing that getCachedFontFile would
            // accept.
            if(file.exists()) {
                file.delete();
            }
            try {
                FileUtils.copyInputStreamToFile(new URL(fontURL).openStream(), file);
            } catch (IOException e) {
                file.delete();
                // Rethrown so that doInBackground returns false.
                throw e;
            }
        }

        @Override
        public void onPostExecute(final Boolean status) {
            listener.onDownloadEnd();
            // On success the cache is checked again before onFontReady is sent. On failure, being
            // offline gives onUserOffline and anything else gives onDownloadFail.
            if(status) {
                proceedAfterFontDownload(ResourceDownloadUtils.this, context);
            } else if(!NetworkHelper.isOnline(context)) {
                listener.onUserOffline();
            } else {
                listener.onDownloadFail();
            }
        }
    }
}
