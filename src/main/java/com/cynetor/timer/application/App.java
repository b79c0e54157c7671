/*
 * Sets up process-wide state when the application starts and publishes it through static fields,
 * so the rest of the app can read handlers, display data, resources, the event bus and the
 * controller without a Context. onCreate fills every static field before it registers lifecycle
 * callbacks and creates notification channels, so code that reads these fields must run after it.
 * The executor is the exception: it is built lazily on its first request. getPrefs and logError
 * are static helpers that depend only on appContext and the platform log.
 */
package com.cynetor.timer.application;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.cynetor.timer.R;
import com.cynetor.timer.providers.MultiProcessSharedPreferencesProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityTracker;
import unnamed.AppConfig;
import unnamed.CycleTracker;
import unnamed.DeviceInfo;
import org.greenrobot.eventbus.EventBus;
import com.squareup.leakcanary.LeakCanary;
import unnamed.ApiLevel;
import unnamed.MainController;

public class App extends Application implements Application.ActivityLifecycleCallbacks
{
    /**
     * mainHandler posts work to the UI thread, and backgroundHandler posts to the single
     * HandlerThread started in onCreate.
     */
    public static Handler mainHandler, backgroundHandler;
    public static Point screenSize;
    public static Display display;
    public static DisplayMetrics displayMetrics;
    public static Resources resources;
    public static EventBus eventBus;
    public static MainController mainController;
    public static Context appContext;
    /**
     * Stays null until getExecutor first runs.
     */
    private static ExecutorService executor;
    private HandlerThread backgroundThread;

    /**
     * Converts through String.valueOf, so null logs as "null". The catch keeps a failing toString
     * from reaching the caller.
     */
    public static void logError(Object e)
    {
        try
        {
            Log.e("5217", String.valueOf(e));
        } catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Built on the first call and reused after that. A cached pool creates threads on demand and
     * reuses idle ones.
     */
    public static ExecutorService getExecutor()
    {
        if (executor == null)
        {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Passes appContext, so it needs onCreate to have run first. Before that, the provider
     * receives null.
     */
    public static MultiProcessSharedPreferencesProvider.Prefs getPrefs()
    {
        return MultiProcessSharedPreferencesProvider.getPrefs(appContext);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (DeviceInfo.isDebugBuild())
        {
            LeakCanary.install(this);
        }
        // The static fields are assigned before any tracker or controller is built, so those
        // constructors can already read them.
        appContext = this;
        resources = getResources();
        mainHandler = new Handler(getMainLooper());
        backgroundThread = new HandlerThread("prefs.background.provider");
        // The thread has to be started before getLooper on the next line can return its looper.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        screenSize = new Point();
        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // The size is read once, here at startup, and stored in screenSize.
        display.getSize(screenSize);
        displayMetrics = getResources().getDisplayMetrics();
        eventBus = EventBus.getDefault();
        CycleTracker.init(this);
        CycleTracker.setConfig(AppConfig.get());
        mainController = new MainController();
        // Registered after all the fields are set, so each activity callback sees fully
        // initialised statics.
        registerActivityLifecycleCallbacks(this);

        // Notification channels exist only on newer platforms. On older ones, this whole block is
        // skipped.
        if (ApiLevel.supportsNotificationChannels())
        {
            // The ids "countdown", "timer_warning" and "goals_notif" are the keys that
            // notifications must use to land in these channels.
            NotificationChannel countdown = new NotificationChannel("countdown", getString(R.string.countdown_notif_channel_id), NotificationManager.IMPORTANCE_HIGH);
            countdown.enableLights(true);
            countdown.enableVibration(true);

            NotificationChannel warning = new NotificationChannel("timer_warning", getString(R.string.timer_alert), NotificationManager.IMPORTANCE_HIGH);
            warning.enableLights(true);
            warning.enableVibration(true);

            // The goal channel uses default importance and no explicit lights or vibration, unlike
            // the two alert channels.
            NotificationChannel goal = new NotificationChannel("goals_notif", getString(R.string.goal_cycles_day_completed_summary), NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // This runs on every process start. Re-creating a channel that already exists keeps
            // the importance the user has set for it.
            if (mgr != null)
            {
                mgr.createNotificationChannel(countdown);
                mgr.createNotificationChannel(warning);
                mgr.createNotificationChannel(goal);
            }
        }
    }

    /**
     * Only activity creation is tracked. The remaining callbacks are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        ActivityTracker.track(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {

    }

    @Override
    public void onActivityPaused(Activity activity)
    {

    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }
}
