/*
 * Shows a simulated incoming-call screen that appears over the lock screen. onCreate posts an
 * incoming-call notification, shows the caller name and number from the intent extras, plays the
 * ringtone whose URI arrives in the Ringtone extra and schedules a 7-second missed-call task on a
 * UI-thread handler. Swiping right on the answer button opens AnswerActivity with the same name
 * and number; swiping left on the reject button just finishes. Both remove the pending task first.
 * Otherwise the task posts a missed-call notification and finishes, and onStop then stops the
 * ringtone and clears the incoming notification.
 */
package galtanix.apps.fakecall;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import galtanix.apps.fakecallpro.R;

import java.io.File;

public class CallingActivity extends AppCompatActivity {

    ImageView avatarView;
    ImageView answerButton, rejectButton;
    AnimationDrawable answerAnimation, rejectAnimation, comAnimation;

    MediaPlayer ringtonePlayer;
    String callerName, callerPhone;
    Handler handler;
    Runnable missedCallTask;
    /**
     * Same value AnswerActivity uses, so the onStop of either screen removes the incoming-call
     * notification.
     */
    int notificationId = 789654;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win= getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calling);
        // Created on the UI thread, so the missed-call task runs there and the swipe handlers can
        // cancel it with removeCallbacks.
        handler = new Handler();
        avatarView = (ImageView) findViewById(R.id.btnImageAvartar);
        answerButton = (ImageView)findViewById(R.id.btnAnswer);
        rejectButton = (ImageView) findViewById(R.id.btnReject);

        showIncomingCallNotification();
        // callerName and callerPhone are set further down in onCreate, but a swipe can only be
        // delivered after onCreate returns, so they are filled by then.
        answerButton.setOnTouchListener(new SwipeListener(CallingActivity.this)
        {
            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeRight() {
                // A posted task still runs after finish, so without this removal an answered call
                // would later also post a missed-call notification.
                handler.removeCallbacks(missedCallTask);
                Intent in = new Intent(CallingActivity.this,AnswerActivity.class);
                in.putExtra("Name",callerName);
                in.putExtra("Phone",callerPhone);
                startActivity(in);
                finish();
            }

            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeDown() {

            }
        });
        rejectButton.setOnTouchListener(new SwipeListener(CallingActivity.this)
        {
            @Override
            public void onSwipeUp() {

            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeLeft() {
                // Removed for the same reason, so a rejected call does not also show up as missed.
                handler.removeCallbacks(missedCallTask);
                finish();
            }

            @Override
            public void onSwipeDown() {

            }
        });


        loadAvatar("user.jpg");
        Bundle bundle = getIntent().getExtras();
        TextView name = (TextView) findViewById(R.id.txtName);
        callerName = bundle.getString("Name");
        name.setText(callerName);

        TextView phone = (TextView) findViewById(R.id.txtPhone);
        callerPhone = bundle.getString("Phone");
        phone.setText(callerPhone);
        try {
            Log.i("Ringtone",bundle.getString("Ringtone"));
            ringtonePlayer = new MediaPlayer();
            // Any URI string is accepted and resolved against the application context; if the
            // extra is absent or cannot be played, the exception is printed and the screen stays
            // silent.
            Uri ringtoneUri = Uri.parse(bundle.getString("Ringtone"));
            ringtonePlayer.setDataSource(getApplicationContext(), ringtoneUri);
            ringtonePlayer.prepare();
            ringtonePlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setBackgroundResource(R.drawable.com_anim);
        ImageView imageAnswer = (ImageView) findViewById(R.id.imageView4);
        imageAnswer.setBackgroundResource(R.drawable.answer_anim);
        ImageView imageReject = (ImageView) findViewById(R.id.imageView5);
        imageReject.setBackgroundResource(R.drawable.reject_anim);


        // These casts hold only while the three background resources are animation lists; the
        // animations are started later in onWindowFocusChanged.
        comAnimation = (AnimationDrawable) imageView.getBackground();
        answerAnimation = (AnimationDrawable) imageAnswer.getBackground();
        rejectAnimation = (AnimationDrawable) imageReject.getBackground();

        // Unanswered call turns into a missed call after 7 seconds
        missedCallTask = new Runnable() {
            @Override
            public void run() {
                showMissedCallNotification();
                finish();
            }
        };
        // Delay is in milliseconds, and the two swipe handlers cancel it.
        handler.postDelayed(missedCallTask, 7000);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called both when focus is gained and when it is lost, and each call starts all three
        // animations.
        super.onWindowFocusChanged(hasFocus);
        comAnimation.start();
        answerAnimation.start();
        rejectAnimation.start();
    }

    private void showIncomingCallNotification()
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(android.R.drawable.ic_menu_call);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mBuilder.setTicker("You can answer or reject calls with the voice commands Answer and Reject. Speaker will turn on when you answer a call using voice command.");
        mBuilder.setContentTitle("Incoming call");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, mBuilder.build());
    }

    private void loadAvatar(String path)
    {
        String dir = Environment.getExternalStorageDirectory().toString()+"/Fake Call/";

        File f = new File(dir+path);

        if(f.exists())
        {
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            avatarView.setImageBitmap(bm);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Runs whenever this screen is hidden, whether the call was answered, rejected or
            // missed. It stops the ringtone and removes the incoming-call notification, also when
            // the ringtone is missing or never prepared.
            try {
                ringtonePlayer.stop();
            } finally {
                ringtonePlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
    private void showMissedCallNotification()
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.missed));
        mBuilder.setSmallIcon(R.drawable.missed);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The ticker shows the caller's number, not the name.
        mBuilder.setTicker(callerPhone);
        mBuilder.setContentTitle("Missed call");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Own id, so that onStop, which cancels the incoming-call notification, keeps this one
        notificationManager.notify(notificationId + 1, mBuilder.build());
    }
}
