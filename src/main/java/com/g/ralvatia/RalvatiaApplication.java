/*
 * Sets up process-wide services when the app starts and holds the objects shared through the
 * application instance. attachBaseContext installs multidex. onCreate starts MMKV and WorkManager,
 * registers Glide's view tag id, and then publishes the instance. The video proxy cache server is
 * created lazily on first use. The two Flutter delegates exist only after initialiseFlutterEngine
 * has been called.
 */
package com.g.ralvatia;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.service.NetworkChangeReceiver;
import com.g.ralvatia.utils.ExoUtils;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.tencent.mmkv.MMKV;

public class RalvatiaApplication extends MultiDexApplication {
	public static String TAG = "Application";
	/**
	 * This is set only at the end of onCreate, so getInstance returns null before then.
	 */
	public static RalvatiaApplication instance;
	public FlutterDelegate flutterDelegate;
	public FlutterDelegate flutterDelegateSecondary;

	public HttpProxyCacheServer proxyServer;
	public static synchronized RalvatiaApplication getInstance() {
		return instance;
	}
	public static HttpProxyCacheServer getProxy(Context context) {
		// The caller's application context must be this class, or the cast throws
		// ClassCastException.
		RalvatiaApplication app = (RalvatiaApplication) context.getApplicationContext();
		// One proxy is built on the first call and then reused. It caches into the video cache
		// directory given by ExoUtils.
		if (app.proxyServer == null) {
			HttpProxyCacheServer proxy = app.createProxy();
			app.proxyServer = proxy;
			return proxy;
		}
		else {
			return app.proxyServer;
		}
	}

	public final HttpProxyCacheServer createProxy() {
		return new HttpProxyCacheServer.Builder(this)
				.cacheDirectory(ExoUtils.getVideoCacheDir(this))
				.build();
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Multidex is installed right after the base context is attached, before onCreate runs.
		MultiDex.install(this);
	}

    public FlutterDelegate getFlutterDelegate() {
        return flutterDelegate;
    }

    public FlutterDelegate getFlutterDelegateSecondary() {
        return flutterDelegateSecondary;
    }

    /**
     * Loads two separate delegates with the same app config; the second is given its own engine name.
     * Either one stays null if loading returns null.
     */
    public void initialiseFlutterEngine(String appConfigJson) {
        flutterDelegate = FlutterUtils.loadFlutterDelegate();
        if (flutterDelegate != null) {
            flutterDelegate.initFlutterEngine(getApplicationContext(), appConfigJson);
        }

        flutterDelegateSecondary = FlutterUtils.loadFlutterDelegate();
        if (flutterDelegateSecondary != null) {
            // The secondary engine gets its own name, "pmc_engine", so it is kept apart from the
            // primary engine.
            flutterDelegateSecondary.initFlutterEngine(getApplicationContext(), appConfigJson, "pmc_engine");
        }

    }

    @Override
	public void onCreate() {
		super.onCreate();
		// MMKV is initialized first so that code running later in startup can use it.
		MMKV.initialize(this);
		long timeStarted = System.currentTimeMillis();

		// WorkManager is initialized by hand with this configuration, which logs at INFO level and
		// above.
		setupWorkManager();

		ViewTarget.setTagId(R.id.glide_tag);

		instance = RalvatiaApplication.this;

		// This is the time spent in onCreate after super.onCreate, in milliseconds.
		long timeTakesn = System.currentTimeMillis() - timeStarted;
		ToolsAndFunctions.showLogs("Total Time taken -> " + timeTakesn);
	}

	private void setupWorkManager() {
		Configuration config = new Configuration.Builder()
				.setMinimumLoggingLevel(Log.INFO)
				.build();

		WorkManager.initialize(this, config);

	}

	public void setConnectivityListener(NetworkChangeReceiver.NetworkChangeListener listener) {
		// The listener is stored in a static field of the receiver, so each call replaces the one
		// set before it.
		NetworkChangeReceiver.networkChangeListener = listener;
	}
}
