package com.g.ralvatia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, started once, and a wait that keeps the main looper running. */
public final class TestSupport {

    private static String server;

    /** Starts the backend stand-in on a free port and points the app at it (before RetrofitHelper loads). */
    public static synchronized String backend() {
        if (server == null) {
            // Retrofit then takes its Android platform and calls back on the main looper, as on a device
            System.setProperty("java.vm.name", "Dalvik");
            // a test class in another Robolectric sandbox (its own copy of this class) may have started it
            server = System.getProperty("ralvatia.server");
            if (server != null) {
                return server;
            }
            try {
                server = backend.Server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ralvatia.server", server);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads); false on time-out. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private TestSupport() {
    }
}
