/*
 * Drives AnswerActivity through its lifecycle with Robolectric as the screen shown once a call is
 * answered. start posts notification 789654 first, so the tests can see the activity clear it. It
 * also passes the caller's name and phone as extras. text idles the main looper before reading a
 * TextView, so posted updates are already shown. The tests check the display, the recording player
 * and the call timer, and that ending or stopping releases the player and clears the notification.
 */
package galtanix.apps.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import galtanix.apps.fakecallpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment
            .getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Starts the screen as answering does, with the incoming-call notification still posted. */
    private ActivityController<AnswerActivity> start() {
        notifications.notify(789654, new Notification());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AnswerActivity.class)
                .putExtra("Name", "Alice")
                .putExtra("Phone", "555-0100");
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup();
    }

    private static String text(AnswerActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answeredCallPlaysTheRecordingCountsAndEnds() throws Exception {
        String recording = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.3gp";
        // The shadow media player needs media info registered for a data source before it can
        // prepare it; this one is 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CallingActivityTest.writeAvatar();
        ActivityController<AnswerActivity> controller = start();
        AnswerActivity activity = controller.get();

        assertEquals("Alice", text(activity, R.id.txtName));
        assertEquals("555-0100", text(activity, R.id.txtPhone));
        assertTrue(((ImageView) activity.findViewById(R.id.btnImageAvartar)).getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.player.isPlaying());
        // The timer shows 00:00 at once, then ticks on its own thread once a second
        Thread.sleep(1500);
        assertTrue(text(activity, R.id.txtTime).matches("00:0[1-9]"));

        activity.findViewById(R.id.btnEnd).performClick();
        assertTrue(activity.isFinishing());
        // Finishing runs no lifecycle under Robolectric, so pause and stop are driven by hand to
        // reach the cleanup.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        assertNull(shadowOf(notifications).getNotification(789654));
        // Once the screen is destroyed the timer no longer ticks
        controller.destroy();
        String shown = text(activity, R.id.txtTime);
        // 1.1 s is longer than one tick, so unchanged text shows no further tick arrived.
        Thread.sleep(1100);
        assertEquals(shown, text(activity, R.id.txtTime));
    }

    @Test
    public void missingRecordingStillShowsAndStops() {
        ActivityController<AnswerActivity> controller = start();
        // As on a device, stopping a player that was never prepared throws
        controller.get().player = new MediaPlayer() {
            @Override
            public void stop() {
                throw new IllegalStateException();
            }
        };

        assertEquals("Alice", text(controller.get(), R.id.txtName));
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().player).getState());
        assertNull(shadowOf(notifications).getNotification(789654));
    }
}
