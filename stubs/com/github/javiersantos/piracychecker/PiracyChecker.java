/* Stand-in for PiracyChecker's licence check against the Play licence server; with no server here it always refuses. */
package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.github.javiersantos.piracychecker.enums.Display;

public class PiracyChecker {
    private final Context context;
    private Display display;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker a(String licenceKey) {
        return this;
    }

    public PiracyChecker display(Display display) {
        this.display = display;
        return this;
    }

    /**
     * The colours are ignored in this stub, unlike PiracyChecker, which keeps them for its licence
     * activity.
     */
    public PiracyChecker withActivityColors(int colorPrimary, int colorPrimaryDark, boolean lightStatusBar) {
        return this;
    }

    public PiracyChecker a() {
        return this;
    }

    public PiracyChecker a(boolean enabled) {
        return this;
    }

    public void c() {
        Log.w("PiracyChecker", "licence check failed: no licence server answered");
        if (display == Display.ACTIVITY && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
