/*
 * Two JUnit entry points boot the app under Robolectric and dump the resulting screen to standard
 * output. The phone one launches whatever activity the manifest's launcher intent names; the watch
 * one opens WearMainActivity under the watch qualifier. The dump walks the content view's tree
 * depth first, printing each visible view's class, resource entry name and text, indented two
 * spaces per level. It ends by printing whether the activity is finishing.
 */
package com.cynetor.timer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetor.timer.activities.WearMainActivity;
import com.cynetor.timer.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/* The app's start, not a test: Robolectric creates the real App from the manifest and opens a screen, which is printed */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void phone() throws Exception {
        Intent launcher = App.appContext.getPackageManager().getLaunchIntentForPackage(App.appContext.getPackageName());
        // The class comes from the resolved launcher intent, so changing the manifest's launcher
        // changes which screen is printed.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        print(Robolectric.buildActivity(screen, launcher).setup().get());
    }

    @Test
    @Config(qualifiers = "watch")
    public void watch() {
        print(Robolectric.buildActivity(WearMainActivity.class).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
        System.out.println(activity.isFinishing() ? "finishing: the licence check refused the app" : "running");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped, and so are all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id print an empty name rather than looking one up.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
