/*
 * Fills the about layout with the app's label and with the version name read from the package
 * manager.
 */
package com.cynetor.timer.activities.secondary;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cynetor.timer.R;

import unnamed.BaseActivity;

/* Shows the app's name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView name = findViewById(R.id.about_name);
        TextView version = findViewById(R.id.about_version);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // The lookup is of the app's own package. The checked exception is rethrown unchecked,
            // so a failure crashes the screen instead of leaving the version blank.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
