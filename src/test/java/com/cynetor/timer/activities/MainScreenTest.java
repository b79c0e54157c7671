package com.cynetor.timer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetor.timer.R;
import com.cynetor.timer.application.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> c;

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    private static void plug(int plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        ShadowLooper.idleMainLooper();
    }

    private boolean keepsScreenOn() {
        return (c.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    // Job 11: the display stays on while charging, when chosen
    @Test
    public void keepDisplayOn() {
        App.getPrefs().edit().putBoolean("keep_display_on", true).apply();
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(keepsScreenOn());
        plug(0);
        assertFalse(keepsScreenOn());
        App.getPrefs().edit().putBoolean("keep_display_on", false).apply();
        plug(BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(keepsScreenOn());
        App.getPrefs().edit().putBoolean("keep_display_on", true).apply();
        plug(BatteryManager.BATTERY_PLUGGED_USB);
        assertTrue(keepsScreenOn());
    }

    // Job 17: the doze dialog shows while the app is not exempt from battery optimisation
    @Test
    public void dozeDialog() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settings);
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        shadowOf(power).setIgnoringBatteryOptimizations("com.cynetor.timer", true);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        c.pause().stop().destroy();
        shadowOf(power).setIgnoringBatteryOptimizations("com.cynetor.timer", false);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(c.get().getString(R.string.doze_title), d.getTitleView().getText().toString());
    }
}
