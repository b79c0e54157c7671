package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/* Base of the app's activities: applies the language chosen in the options. */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
