package com.g.ralvatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.g.ralvatia.controllers.RegisterController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, started once, a wait that keeps the main looper running, and the host's job runs. */
public final class TestSupport {

    /** The host's job scheduler, keeping the work that JobIntentService enqueues so a test runs it as the host would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        public static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job.getService().getClassName(), item.getIntent()});
            return super.enqueue(job, item);
        }
    }

    /** Registers a user through RegisterController, as the member login slide does, and waits for its answer. */
    public static void register(String name, String email) {
        Answer answer = new Answer();
        RegisterController.getInstance().register_temporary(Robolectric.buildActivity(Activity.class).setup().get(), name, email, answer);
        answer.assertSuccess();
    }

    /** Registers a temporary user (no name or email) through RegisterController and waits for its answer. */
    public static void registerTemporary() {
        Answer answer = new Answer();
        RegisterController.getInstance().register_temporary(Robolectric.buildActivity(Activity.class).setup().get(), answer);
        answer.assertSuccess();
    }

    private static final class Answer implements RegisterController.RegisterListener {
        private final AtomicReference<Boolean> ok = new AtomicReference<>();

        @Override
        public void onSuccess() {
            ok.set(true);
        }

        @Override
        public void onError() {
            ok.set(false);
        }

        void assertSuccess() {
            assertTrue(await(() -> ok.get() != null) && ok.get());
        }
    }

    /** Runs the work that RecordingJobScheduler kept, the way the host starts a JobIntentService. */
    public static void runJobs() {
        while (!RecordingJobScheduler.work.isEmpty()) {
            Object[] job = RecordingJobScheduler.work.remove(0);
            try {
                Object service = Robolectric.buildService(Class.forName((String) job[0]).asSubclass(Service.class)).create().get();
                service.getClass().getMethod("onHandleWork", Intent.class).invoke(service, job[1]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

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

    /** Once the app asks for a network location, the host gives it a fix at lat, lng. */
    public static void giveNetworkFix(double lat, double lng) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(await(() -> !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty()));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
    }

    private TestSupport() {
    }
}
