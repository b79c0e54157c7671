/* Stand-in for PiracyChecker's Display: how a failed licence check is shown. */
package com.github.javiersantos.piracychecker.enums;

public enum Display {
    ACTIVITY,
    DIALOG
}
