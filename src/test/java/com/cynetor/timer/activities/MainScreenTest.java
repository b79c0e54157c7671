/*
 * Tests how MainActivity reacts to its surroundings under Robolectric. A sticky battery broadcast
 * toggles the keep-screen-on window flag, the battery-optimisation state decides whether the doze
 * dialog appears, and the purchase flag decides whether the options popup offers Unlock. Each test
 * builds its own activity into c, which tearDown destroys. tearDown also clears the purchase so it
 * does not leak into later tests.
 */
package com.cynetor.timer.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetor.timer.Android;
import com.cynetor.timer.R;
import com.cynetor.timer.activities.secondary.OptionsActivity;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.Billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> c;

    @After
    public void tearDown() {
        c.pause().stop().destroy();
        Billing.setPurchased("unlock", false);
    }

    private static void plug(int plugged) {
        // A sticky ACTION_BATTERY_CHANGED carrying EXTRA_PLUGGED stands for the charger, and 0
        // means unplugged. Because the broadcast is sticky, a receiver registered after it still
        // gets the last value.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        ShadowLooper.idleMainLooper();
    }

    private boolean keepsScreenOn() {
        // Reads the live window flags, so the result reflects the activity's most recent change.
        return (c.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    // Job 11: the display stays on while charging, when chosen
    @Test
    public void keepDisplayOn() {
        // The preference is stored before the activity is built, so the first check covers the
        // state read at creation. The later checks cover changes while it runs, both to the plug
        // and to the preference.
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
        // Registers an activity for the battery-optimisation settings intent, so the app's check
        // for that settings screen finds one.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settings);
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        // First build: the app is exempt, so no dialog may appear. Second build, after flipping
        // the exemption off: the dialog must show, with its title in the primary colour.
        shadowOf(power).setIgnoringBatteryOptimizations("com.cynetor.timer", true);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        c.pause().stop().destroy();
        shadowOf(power).setIgnoringBatteryOptimizations("com.cynetor.timer", false);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(c.get().getString(R.string.doze_title), d.getTitleView().getText().toString());
        assertEquals(c.get().getColor(R.color.primary), d.getTitleView().getCurrentTextColor());
    }

    /* The titles the options popup lists, once shown from the options button */
    private List<String> popup() {
        c.get().findViewById(R.id.options).performClick();
        ShadowLooper.idleMainLooper();
        // Finds the ListView through the row showing Options, then reads each MenuItem's title in
        // list order.
        ListView list = (ListView) Android.popupItem(c.get(), "Options").getParent();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        return titles;
    }

    // Job 20: unpaid, the popup offers Unlock, whose Upgrade buys nothing; once bought, the item is gone
    @Test
    public void unlock() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> titles = popup();
        // The exact order expected while nothing is bought.
        assertEquals(List.of("Statistics", "Unlock", "Options", "About"), titles);
        ListView list = (ListView) Android.popupItem(c.get(), "Unlock").getParent();
        list.performItemClick(null, titles.indexOf("Unlock"), 0);
        ShadowLooper.idleMainLooper();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(c.get().getString(R.string.upgrade_title), d.getTitleView().getText().toString());
        // Pressing the positive button is expected not to buy anything: the options screen still
        // hides the work-length item afterwards.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ActivityController<OptionsActivity> o = Robolectric.buildActivity(OptionsActivity.class).setup();
        assertEquals(View.GONE, o.get().findViewById(R.id.work_timer_item).getVisibility());
        o.destroy();
        c.pause().stop().destroy();
        // The purchase is set before the activity is rebuilt, so the popup is built with the
        // unlock already owned.
        Billing.setPurchased("unlock", true);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(popup().contains("Unlock"));
    }
}
