/*
 * Robolectric test of ShareActivity. Cycle records written to the default Database set the count
 * that is shown when no count is passed, and a "cycles" extra replaces that count. The share
 * button must then start a chooser that wraps an ACTION_SEND carrying a PNG content URI. The test
 * decodes that PNG and checks that it has more than one pixel colour.
 */
package com.cynetor.timer.activities.secondary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import com.cynetor.timer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import unnamed.CycleRecord;
import unnamed.Database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    /**
     * Polls up to 2000 times with a 10 ms sleep each, so about 20 seconds in all, and fails if the
     * condition is still false at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs whatever has been posted to the main looper, so results that background work
            // hands back to the UI thread reach the views between polls.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start and resume, then the helper waits until
     * cycles_count shows exactly the expected text.
     */
    private static ActivityController<ShareActivity> open(Intent intent, String count) throws InterruptedException {
        ActivityController<ShareActivity> c = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        TextView cycles = c.get().findViewById(R.id.cycles_count);
        await(() -> cycles.getText().toString().equals(count));
        return c;
    }

    // Job 8: the count given, else today's cycles; the button shares a readable PNG
    @Test
    public void share() throws Exception {
        long now = System.currentTimeMillis();
        // Sets SystemClock to the same moment that the record timestamps use, so code reading
        // SystemClock agrees with them about what "now" and "today" are.
        SystemClock.setCurrentTimeMillis(now);
        try (Database db = Database.getDefaultInstance()) {
            db.executeTransaction(d -> {
                d.createObject(CycleRecord.class, now);
                d.createObject(CycleRecord.class, now - 1);
                // Two records are from now and one is from two days back, so the day count
                // expected below is "2".
                d.createObject(CycleRecord.class, now - 86400000L * 2);
            });
        }
        // With no intent, the count comes from the stored records; the activity is destroyed
        // before a second one is opened.
        open(null, "2").destroy();
        ActivityController<ShareActivity> c = open(new Intent().putExtra("cycles", 5), "5");
        ShareActivity a = c.get();
        a.findViewById(R.id.share_button).performClick();
        // The chooser may be started only after asynchronous work, so the test waits for it before
        // taking it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        // Opening the URI through the content resolver proves that it resolves to data
        // BitmapFactory can decode.
        Bitmap shared = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(png));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < shared.getWidth(); x++) {
            for (int y = 0; y < shared.getHeight(); y++) colours.add(shared.getPixel(x, y));
        }
        // More than one colour shows the image is not a blank single fill.
        assertTrue(colours.size() > 1);
        c.destroy();
    }
}
