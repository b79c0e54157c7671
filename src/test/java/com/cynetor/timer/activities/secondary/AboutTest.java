/*
 * Opens the about screen and checks the exact text of its name and version views, so a change to
 * either string, or to how the screen formats them, shows up here.
 */
package com.cynetor.timer.activities.secondary;

import android.app.Activity;
import android.widget.TextView;

import com.cynetor.timer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    // Job 16: the app's name and version
    @Test
    public void nameAndVersion() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("52/17 Timer", ((TextView) a.findViewById(R.id.about_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.about_version)).getText().toString());
    }
}
