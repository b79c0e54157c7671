/*
 * Plays the part of Android's service dispatcher under Robolectric. It drains the start and stop
 * requests that the shadow application records, runs pending JobScheduler jobs by calling
 * onHandleWork directly, and keeps ActivityManager's running-service list in step with its own
 * map. Tests call handOn after an action that starts work, then inspect alarms, notifications and
 * the started list. reset must run between tests, because the map, the list and JobIntentService's
 * enqueuer cache are all static.
 */
package com.cynetor.timer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.ListView;

import com.cynetor.timer.application.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/* Hands on what the app starts, stops, queues and schedules, as Android would */
public final class Android {
    /**
     * Service controllers keyed by class name. Holding one controller per service means a second
     * start reuses the instance already created, as Android would.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /* Every intent handed on to a service, in order */
    public static final List<Intent> started = new ArrayList<>();

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /* Runs started and stopped services and queued work until nothing is left to hand on */
    public static void handOn() {
        ShadowApplication app = app();
        // Loops until a whole pass finds nothing, because running one service may start, stop or
        // schedule another. Idling the main looper at the end of each pass lets posted work do the
        // same.
        for (boolean busy = true; busy; ) {
            busy = false;
            Intent intent;
            while ((intent = app.getNextStoppedService()) != null) {
                // stop ignores a name that is not in the map, so stopping a service that never
                // started is harmless.
                stop(component(intent));
                busy = true;
            }
            while ((intent = app.getNextStartedService()) != null) {
                start(intent);
                busy = true;
            }
            JobScheduler jobs = (JobScheduler) App.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Copies the pending list before cancelling, so the loop never walks a collection that
            // cancel changes. Each job is cancelled before it runs so the next pass does not run
            // it again. The job gets an empty Intent, since only its service class is taken from
            // JobInfo.
            for (JobInfo job : new ArrayList<>(jobs.getAllPendingJobs())) {
                jobs.cancel(job.getId());
                runWork(job.getService().getClassName(), new Intent());
                busy = true;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Creates the service only on its first start. An IntentService has onHandleIntent called at
     * once and is then destroyed. Any other service gets onStartCommand with start id 1 and stays
     * in the map.
     */
    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        String name = component(intent);
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) load(name), intent).create();
            running.put(name, controller);
            setRunning();
        }
        started.add(intent);
        if (controller.get() instanceof IntentService) {
            call(controller.get(), "onHandleIntent", intent);
            stop(name);
        } else {
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Returns the live instance of a started service, or null if it was never started or has been
     * stopped.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> type) {
        return running.containsKey(type.getName()) ? (T) running.get(type.getName()).get() : null;
    }

    /* The scheduled alarm whose intent goes to the given receiver */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        // Matches each alarm by the receiver class named in its saved PendingIntent and returns
        // the first match, or null if none matches.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return a;
        }
        return null;
    }

    private static void stop(String name) {
        // The service is removed and the running list refreshed before destroy, so ActivityManager
        // already reports it gone while its onDestroy runs.
        ServiceController<? extends Service> controller = running.remove(name);
        if (controller != null) {
            setRunning();
            controller.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    public static void runWork(String name, Intent intent) {
        // Builds and creates a fresh service for every job instead of reusing the map, then calls
        // its onHandleWork directly rather than going through JobIntentService's own queue.
        call(Robolectric.buildService((Class<? extends Service>) load(name)).create().get(), "onHandleWork", intent);
    }

    private static void call(Service service, String method, Intent intent) {
        try {
            // getDeclaredMethod looks only at the service's own class, so the method must be
            // declared there, not inherited. setAccessible lets a protected method be called. Any
            // reflection failure, including an exception thrown inside the method, becomes an
            // AssertionError so the test fails.
            Method work = service.getClass().getDeclaredMethod(method, Intent.class);
            work.setAccessible(true);
            work.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Rebuilds the shadow ActivityManager's running-service list from the map's keys. App code
     * that asks which services run then sees exactly what this helper has started.
     */
    private static void setRunning() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(App.appContext, name);
            infos.add(info);
        }
        ShadowActivityManager am = shadowOf((ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE));
        am.setServices(infos);
    }

    private static String component(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        // An implicit intent is resolved through the package manager to the class name of the
        // service that declares it.
        return App.appContext.getPackageManager().resolveService(intent, 0).serviceInfo.name;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /* The row of the newest popup list that shows the given text; its parent is the list */
    public static View popupItem(Activity a, String text) {
        // Takes the last view added to the window manager as the newest popup. It then climbs from
        // the first view showing the text until that view's parent is the ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        ArrayList<View> found = new ArrayList<>();
        windows.get(windows.size() - 1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        return item;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) App.appContext.getSystemService(Context.ALARM_SERVICE));
    }

    public static Notification notification(int id) {
        return shadowOf((NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /* Forgets the running services and JobIntentService's enqueuers, which hold this test's JobScheduler */
    public static void reset() {
        running.clear();
        started.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }
}
