/* Stand-in for the Wear data layer's MessageClient: the watch's message to the phone. */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.cynetor.timer.application.App;

public class PhoneMessenger {
    public static void send(String path) {
        App.appContext.startService(new Intent(WearListenerService.ACTION_MESSAGE_RECEIVED)
                .setPackage(App.appContext.getPackageName())
                .setData(Uri.parse("wear://local" + path)));
    }
}
