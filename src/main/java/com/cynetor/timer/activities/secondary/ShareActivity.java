/*
 * Shows a card with a share illustration and a cycle count, and shares a PNG snapshot of that card
 * through the system chooser. onCreate reads the optional message and count from the intent
 * extras, then loads the illustration with Glide; the count text is set once that load succeeds.
 * Tapping share draws the card to a bitmap on the UI thread, writes it to the cache directory in
 * the background, then opens the chooser. When the chooser returns success, onActivityResult logs
 * the share and unlocks an achievement if a Google account is signed in.
 */
package com.cynetor.timer.activities.secondary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynetor.timer.R;
import com.cynetor.timer.application.App;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import unnamed.AsyncTasks;
import unnamed.BaseActivity;
import unnamed.CycleRecord;
import unnamed.Database;
import unnamed.Analytics;
import unnamed.FileUris;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.support.v4.app.NotificationManagerCompat;
import unnamed.QueryResults;
import android.support.v4.content.ContextCompat;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.share_illo)
    protected FrameLayout shareIllo;
    @BindView(R.id.cycles_count)
    protected TextView cyclesCount;
    @BindView(R.id.illo)
    protected ImageView illo;
    @BindView(R.id.share_button)
    protected TextView shareButton;

    /**
     * Null means no message was passed, and the share intent then uses a default string resource.
     */
    protected String shareMessage = null;
    /**
     * -1 means no count was passed, and the count is then computed from the database when the
     * illustration loads.
     */
    protected int shareCycles = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            shareMessage = extras.getString("shareMsg");
            shareCycles = extras.getInt("cycles", -1);
            // The cycle count is used as the notification id, so the notification posted under
            // that number is cancelled; with no count extra, id -1 is cancelled.
            NotificationManagerCompat.from(this).cancel(shareCycles);
        }

        shareButton.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_blue));

        // The count text is filled in only from onResourceReady, so if the image fails to load the
        // count stays unset.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.illo_share)).listener(new RequestListener<Drawable>() {
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return handleDrawable(resource, model, target, dataSource, isFirstResource);
            }

            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean handleDrawable(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (shareCycles != -1) {
                    cyclesCount.setText(String.valueOf(shareCycles));
                } else {
                    // no count was passed in, so count today's completed cycles
                    QueryResults dayCycles = Database.getDefaultInstance().where(CycleRecord.class)
                            .findAll();
                    int cyclesCompleted = 0;

                    for (int i = 0; i < dayCycles.size(); i++) {
                        CycleRecord cycleRecord = dayCycles.get(i);
                        if (cycleRecord != null) {
                            // Example: three records, two completed today and one completed
                            // yesterday, give a count of 2.
                            if (cycleRecord.isCompleted() && DateUtils.isToday(cycleRecord.getTimestamp())) {
                                cyclesCompleted++;
                            }
                        }
                    }
                    cyclesCount.setText(String.valueOf(cyclesCompleted));
                }
                // Returning false lets Glide go on and set the drawable into illo itself.
                return false;
            }

        }).into(illo);
    }

    @OnClick(R.id.share_parent)
    protected void onShareParentClick(FrameLayout div) {
        // A tap on the dimmed area outside the card closes the screen.
        finish();
    }

    /**
     * Having a click listener makes the card consume its own taps, so they do not reach
     * share_parent and close the screen.
     */
    @OnClick(R.id.main_card)
    protected void onMainCardClick(CardView div) {
        // dummy click
    }

    @SuppressLint("StaticFieldLeak")
    @OnClick(R.id.share_button)
    protected void onShareClick(TextView div) {

        // The one-element array lets onPreExecute on the UI thread hand the bitmap to
        // doInBackground, since the anonymous class cannot reassign a local variable.
        final Bitmap[] shareImage = new Bitmap[1];

        AsyncTasks.execute(new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return saveBitmap(params);
            }

            @Override
            protected void onPostExecute(String result) {
                shareSavedImage(result);
            }

            @Override
            protected void onPreExecute() {
                // The view must be drawn on the UI thread, so the snapshot is taken here before
                // the background step. It uses the laid-out size, and RGB_565 drops the alpha
                // channel.
                shareImage[0] = Bitmap.createBitmap(shareIllo.getMeasuredWidth(), shareIllo.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(shareImage[0]);
                shareIllo.draw(c);
            }

            protected String saveBitmap(Void... voids) {
                FileOutputStream out = null;
                // The millisecond timestamp gives each share its own file in the cache directory.
                String fileName = App.appContext.getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
                try {
                    out = new FileOutputStream(fileName);
                    // PNG is lossless, so the quality argument of 0 has no effect. recycle frees
                    // the pixels, so the bitmap cannot be used after this point.
                    shareImage[0].compress(Bitmap.CompressFormat.PNG, 0, out);
                    shareImage[0].recycle();
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                    // A null path tells shareSavedImage that nothing was written, and then no
                    // chooser is shown.
                    fileName = null;
                }
                return fileName;
            }

            protected void shareSavedImage(String savedImagePath) {
                if (savedImagePath != null) {
                    Uri screenShotUri = FileUris.fromPath(savedImagePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenShotUri);

                    if (shareMessage != null) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    } else {
                        String message = App.appContext.getString(R.string.be_productive_and_download);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    }
                    // This flag lets the app picked in the chooser read the image Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 16678 is the request code that onActivityResult checks to recognise this
                    // chooser.
                    startActivityForResult(Intent.createChooser(shareIntent, App.appContext.getString(R.string.open_with)), 16678);
                }
            }
        }, new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with RESULT_OK counts as a completed share. A cancelled chooser
        // neither logs nor unlocks anything.
        if (requestCode == 16678 && resultCode == RESULT_OK) {
            Analytics.logEvent(new WeakReference<>(this), "share");

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                // The unlock needs a signed-in account, so it is skipped when no user is signed
                // in.
                Games.getAchievementsClient(this, account).unlock("YOUR_ACHIEVEMENT_ID");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
