/*
 * Shows the answered-call screen over the lock screen, with the caller name and number from the
 * launching intent, an avatar image read from external storage and a running call timer. Timer
 * ticks come from a one-thread scheduler and are handed to the UI thread, where the counters
 * change. A recording plays while the screen is up. Pressing End finishes the activity, onStop
 * stops the player and cancels notification 789654, and onDestroy stops the timer.
 */
package galtanix.apps.fakecall;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtanix.apps.fakecallpro.R;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnswerActivity extends AppCompatActivity {

    MediaPlayer player;
    TextView timeView;
    int seconds, elapsedSeconds;
    /**
     * Same value CallingActivity uses for its incoming-call notification, so stopping this screen
     * also clears that one if it is still shown.
     */
    int notificationId = 789654;
    private ScheduledExecutorService scheduler;

    ImageView avatarView;
    private void startTimer() {

        scheduler = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 shows 00:00 at once, then one tick follows each second; the view
        // itself is changed only on the UI thread.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // seconds wraps to 0 before display while elapsedSeconds keeps
                                // counting, so when elapsedSeconds reaches 60 the view shows
                                // 01:00, and at 125 it shows 02:05.
                                if(seconds==60)
                                {
                                    seconds=0;
                                }


                                int min = elapsedSeconds / 60;


                                timeView.setText(String.format("%02d"+":"+"%02d",min,seconds));
                                seconds++;
                                elapsedSeconds++;
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
    }

    private void loadAvatar(String path)
    {
        String dir = Environment.getExternalStorageDirectory().toString()+"/Fake Call/";
        File f = new File(dir+path);

        // A missing file leaves the image from the layout unchanged.
        if(f.exists())
        {
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            avatarView.setImageBitmap(bm);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win= getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_answer);

        timeView = (TextView) findViewById(R.id.txtTime);
        avatarView = (ImageView) findViewById(R.id.btnImageAvartar);
        loadAvatar("user.jpg");

        Bundle bundle = getIntent().getExtras();
        TextView name = (TextView) findViewById(R.id.txtName);
        name.setText(bundle.getString("Name"));
        TextView phone = (TextView) findViewById(R.id.txtPhone);
        phone.setText(bundle.getString("Phone"));
        startTimer();

        // Any failure, such as a missing recording, is printed and the call screen simply stays
        // silent.
        try {
            player = new MediaPlayer();
            player.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.3gp");
            player.prepare();
            player.start();

        } catch (Exception e) {
            e.printStackTrace();
        }


        final LinearLayout btnEnd = (LinearLayout)findViewById(R.id.btnEnd);
        btnEnd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Runs whenever the screen is hidden, not only after End is pressed. The player is
            // released even when stop throws because it was never prepared.
            try {
                player.stop();
            } finally {
                player.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Until this runs, ticks keep coming while the activity is stopped but not yet destroyed.
        scheduler.shutdown();
    }

}
