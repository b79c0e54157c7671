/* Stand-in for the Wear data layer's WearableListenerService: on one device the link is an Intent to this service. */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

public abstract class WearListenerService extends Service {
    public static final String ACTION_DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";
    public static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    public static void putDataItem(Context context, String path, Bundle data) {
        context.startService(new Intent(ACTION_DATA_CHANGED)
                .setPackage(context.getPackageName())
                .setData(Uri.parse("wear://local" + path))
                .putExtras(data));
    }

    /**
     * Unlike WearableListenerService, binding yields null here; events arrive only as startService
     * intents, such as those built by putDataItem.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_DATA_CHANGED.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onDataChanged(new DataChanges(new DataChange(1, intent.getData(), extras != null ? extras : new Bundle())));
        } else if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            onMessageReceived(intent.getData().getPath());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onDataChanged(DataChanges dataEvents) {
    }

    public void onMessageReceived(String path) {
    }
}
