package unnamed;

import android.view.ContextThemeWrapper;

import com.cynetor.timer.R;

/* Applies the popup menu style to a themed context. */
public class PopupStyle {

    public static void apply(ContextThemeWrapper wrapper) {
        wrapper.getTheme().applyStyle(R.style.PopupMenuStyle, true);
    }
}
