package unnamed;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.cynetor.timer.application.App;

import java.io.File;

/* Content Uris for the app's cache files, through its FileProvider. */
public class FileUris {

    public static Uri fromPath(String path) {
        return FileProvider.getUriForFile(App.appContext, "com.cynetor.timer.fileprovider", new File(path));
    }
}
