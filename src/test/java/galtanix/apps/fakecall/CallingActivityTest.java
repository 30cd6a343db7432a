/*
 * Exercises the incoming-call screen, CallingActivity, with Robolectric: what it shows, the
 * ringtone, notification 789654, and how swipes on the answer and reject buttons or a timeout end
 * it. start registers the ringtone URI with the shadow media player and passes the caller as
 * extras. swipe feeds a synthetic drag straight to a button. waitOutAndStop advances fake time and
 * then drives pause and stop, since finishing alone runs no lifecycle here. A timeout leads to
 * missed-call notification 789655, which answering or rejecting must prevent.
 */
package galtanix.apps.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galtanix.apps.fakecallpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {

    private static final String RINGTONE = "content://media/internal/audio/media/7";

    private ActivityController<CallingActivity> start(boolean withRingtone) {
        Context app = RuntimeEnvironment.getApplication();
        // Registered on every start, even when the extra is left out; 30000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = new Intent(app, CallingActivity.class)
                .putExtra("Name", "Alice")
                .putExtra("Phone", "555-0100");
        // Only the extra is conditional, which is how a test gets a screen with no ringtone to
        // play.
        if (withRingtone) {
            intent.putExtra("Ringtone", RINGTONE);
        }
        return Robolectric.buildActivity(CallingActivity.class, intent).setup();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 60, y = 60;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at (60, 60), then halfway, then the end point, lifted 25 ms after the down. A 300
        // px move in that time is fast enough to fling, while a 4 px move is too short to be a
        // swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The pending missed-call delay runs out, then the screen is stopped as finishing does. */
    private static void waitOutAndStop(ActivityController<CallingActivity> controller) {
        // Seven seconds of fake time run any main-looper callback delayed that long, including the
        // missed-call timeout the tests expect.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        controller.pause().stop();
    }

    /** Puts a caller's picture where both screens look for it. */
    static void writeAvatar() throws Exception {
        File avatar = new File(Environment.getExternalStorageDirectory(), "Fake Call/user.jpg");
        // The folder is created first so the file can be written; try-with-resources closes the
        // stream so the JPEG is complete before a screen reads it.
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void incomingCallShowsCallerRingsAndAnimates() throws Exception {
        writeAvatar();
        CallingActivity activity = start(true).get();

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        assertEquals("555-0100", ((TextView) activity.findViewById(R.id.txtPhone)).getText().toString());
        assertTrue(activity.ringtonePlayer.isPlaying());
        Notification incoming = shadowOf(notifications()).getNotification(789654);
        assertEquals("Incoming call", incoming.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(((ImageView) activity.findViewById(R.id.btnImageAvartar)).getDrawable() instanceof BitmapDrawable);

        // Window focus is given by hand, and only then are the three backgrounds expected to be
        // running animations.
        activity.onWindowFocusChanged(true);
        for (int id : new int[] {R.id.imageView, R.id.imageView4, R.id.imageView5}) {
            assertTrue(((AnimationDrawable) activity.findViewById(id).getBackground()).isRunning());
        }
    }

    @Test
    public void missingRingtoneAndAvatarStillShowTheScreen() {
        CallingActivity activity = start(false).get();

        assertEquals("Alice", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        // With no picture file, the image keeps a GradientDrawable instead of the decoded
        // BitmapDrawable seen after writeAvatar.
        assertTrue(((ImageView) activity.findViewById(R.id.btnImageAvartar)).getDrawable() instanceof GradientDrawable);
        assertNotNull(shadowOf(notifications()).getNotification(789654));
    }

    @Test
    public void rightSwipeOnAnswerOpensTheAnsweredCall() {
        ActivityController<CallingActivity> controller = start(true);
        CallingActivity activity = controller.get();

        swipe(activity.findViewById(R.id.btnAnswer), 300, 20);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Running out the timeout after answering checks that the missed-call timer was cancelled,
        // that neither notification is left posted and that the ringtone player was released.
        waitOutAndStop(controller);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.ringtonePlayer).getState());
        assertNull(shadowOf(notifications()).getNotification(789654));
        assertNull(shadowOf(notifications()).getNotification(789655));

        // The captured intent is launched as is, so the name and phone shown prove the extras were
        // forwarded.
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, next).setup().get();
        assertEquals("Alice", ((TextView) answer.findViewById(R.id.txtName)).getText().toString());
        assertEquals("555-0100", ((TextView) answer.findViewById(R.id.txtPhone)).getText().toString());
    }

    @Test
    public void leftSwipeOnRejectEndsTheCall() {
        ActivityController<CallingActivity> controller = start(true);
        CallingActivity activity = controller.get();

        swipe(activity.findViewById(R.id.btnReject), -300, 20);

        assertTrue(activity.isFinishing());
        // Rejecting finishes without starting another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitOutAndStop(controller);
        assertNull(shadowOf(notifications()).getNotification(789655));
    }

    @Test
    public void otherSwipesDoNothing() {
        CallingActivity activity = start(true).get();
        View answer = activity.findViewById(R.id.btnAnswer);
        View reject = activity.findViewById(R.id.btnReject);

        // These are the opposite directions from the ones that act, so neither may finish the
        // screen.
        swipe(answer, -300, 20);
        swipe(reject, 300, 20);
        // Taller than wide, and too short to be a swipe
        swipe(answer, 60, -300);
        swipe(reject, -60, 300);
        swipe(answer, 4, 0);

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unansweredCallBecomesMissed() {
        ActivityController<CallingActivity> controller = start(true);
        CallingActivity activity = controller.get();

        waitOutAndStop(controller);

        // Nothing was swiped, so after the timeout the screen finishes by itself and swaps the
        // incoming notification for the missed one.
        assertTrue(activity.isFinishing());
        Notification missed = shadowOf(notifications()).getNotification(789655);
        assertEquals("Missed call", missed.extras.getString(Notification.EXTRA_TITLE));
        // The ticker carries the phone number rather than the name.
        assertEquals("555-0100", missed.tickerText.toString());
        assertEquals(R.drawable.missed, missed.getSmallIcon().getResId());
        assertNotNull(missed.getLargeIcon());
        assertNull(shadowOf(notifications()).getNotification(789654));
    }
}
