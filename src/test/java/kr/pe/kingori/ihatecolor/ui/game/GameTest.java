/*
 * Plays single rounds through the whole screen: the menu flips with sign-in, a four-colour round
 * is cleared, a six-colour round is lost to three misses and another runs out of time. It also
 * covers Back, which pauses a running round and is held across leaving the app. The timings follow
 * a 30 s round that starts after a 2000 ms countdown.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;

import kr.pe.kingori.ihatecolor.AppTest;
import kr.pe.kingori.ihatecolor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends AppTest {

    @Test
    public void signInAndOutFlipTheMenu() {
        assertTrue(shows(R.id.bt_signin));
        assertFalse(shows(R.id.vg_game_btns));
        assertFalse(shows(R.id.bt_sign_out));

        click(R.id.bt_signin);
        assertFalse(shows(R.id.bt_signin));
        assertTrue(shows(R.id.vg_game_btns));
        assertTrue(shows(R.id.bt_sign_out));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view(R.id.vg_logo).getLayoutParams();
        // Signed in, the logo sits at the top above the game buttons; signed out, it is centred.
        assertTrue(lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);

        click(R.id.bt_sign_out);
        assertTrue(shows(R.id.bt_signin));
        assertFalse(shows(R.id.vg_game_btns));
        lp = (RelativeLayout.LayoutParams) view(R.id.vg_logo).getLayoutParams();
        assertTrue(lp.getRules()[RelativeLayout.CENTER_IN_PARENT] != 0);
    }

    @Test
    public void single4ClearedByTheInks() {
        click(R.id.bt_signin);
        click(R.id.bt_single_4);
        assertEquals("3", text(R.id.tv_countdown));
        idle(1500);
        assertEquals("GO", text(R.id.tv_countdown));
        idle(500);
        assertFalse(shows(R.id.tv_countdown));

        assertTrue(shows(R.id.bt_4));
        // A four-colour round builds no fifth button at all.
        assertEquals(null, view(R.id.bt_5));
        assertTrue(shows(R.id.vg_question));
        for (int i = 1; i < 20; i++) {
            // No two neighbouring questions share an ink across all 20.
            assertNotEquals("ink repeated at " + i, ink(i - 1), ink(i));
        }
        answer(0, 10);
        // After 1230 ms of play the time left is at most 28.77 s, which is why it must be under
        // 28.8.
        idle(1230);
        answer(10, 20);

        // the time left, as the timer shows it
        String clear = activity.getString(R.string.clear);
        assertTrue(dialogMessage().startsWith(clear));
        float left = Float.parseFloat(dialogMessage().substring(clear.length()));
        // The dialog's time matches the timer to within a hundredth of a second.
        assertEquals(Float.parseFloat(text(R.id.tv_timer)), left, 0.011);
        assertTrue(left < 28.8);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menuShows());
    }

    @Test
    public void single6FailedByThreeMissesOnTheWord() {
        click(R.id.bt_signin);
        startRound(R.id.bt_single_6);
        assertTrue(shows(R.id.bt_6));
        assertFalse(shows(R.id.vg_other));

        // the word's colour is not the answer: find a word written in another ink
        int q = 0;
        // answer(q, ++q) answers question q and moves on, skipping questions whose word and ink
        // agree, where pressing the word would not be a miss.
        while (word(q) == ink(q)) {
            answer(q, ++q);
        }
        for (int miss = 1; miss <= 3; miss++) {
            // The word's colour is wrong here, so each press takes a life and does not move to
            // another question.
            press(word(q));
            // Lives are disabled in order: the first miss disables child 0 and the third disables
            // child 2.
            assertFalse(((android.view.ViewGroup) view(R.id.vg_lives)).getChildAt(miss - 1).isEnabled());
            // Each miss vibrates for 300 ms.
            assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        }
        assertEquals(activity.getString(R.string.failed), dialogMessage());
    }

    @Test
    public void timeRunningOutFails() {
        click(R.id.bt_signin);
        startRound(R.id.bt_single_4);
        idle(15000);
        // 15 s into the round, with 15 s left, the background is still.
        assertFalse(background().isRunning());
        // under 10 s left the background animates
        idle(6000);
        // At 21 s, 9 s are left, which is under 10 s, so it animates.
        assertTrue(background().isRunning());
        // 30.1 s have passed, so the time is up.
        idle(9100);
        assertEquals("0", text(R.id.tv_timer));
        assertEquals(activity.getString(R.string.failed), dialogMessage());
    }

    @Test
    public void backPausesResumeGoesOnQuitLeaves() {
        click(R.id.bt_signin);
        startRound(R.id.bt_single_4);
        idle(5000);
        activity.onBackPressed();
        idle(0);
        assertEquals(activity.getString(R.string.paused), dialogMessage());
        String frozen = text(R.id.tv_timer);
        idle(3000);
        // While paused the timer does not move.
        assertEquals(frozen, text(R.id.tv_timer));

        pressDialog(AlertDialog.BUTTON_POSITIVE);
        idle(1000);
        // OK resumes the round, and a second later the timer is one second lower, within 0.06.
        assertEquals(Float.parseFloat(frozen) - 1, Float.parseFloat(text(R.id.tv_timer)), 0.06);

        // leaving the app pauses, and coming back shows the pause dialog again
        controller.pause().stop();
        controller.start().resume();
        idle(0);
        assertTrue(dialog().isShowing());
        assertEquals(activity.getString(R.string.paused), dialogMessage());
        // The negative button quits the round and goes back to the menu.
        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(menuShows());
    }

    @Test
    public void leavingDuringTheCountdownStartsOneRound() {
        click(R.id.bt_signin);
        click(R.id.bt_single_4);
        idle(200);
        // Leaving and coming back during the countdown must not start a second round alongside the
        // first.
        controller.pause().resume();
        idle(3000);
        // By now the countdown is over, so Back pauses the round instead of leaving it.
        activity.onBackPressed();
        idle(0);
        String frozen = text(R.id.tv_timer);
        idle(1000);
        // The timer stands still, so no other round keeps running behind the paused one.
        assertEquals(frozen, text(R.id.tv_timer));
    }

    private AnimationDrawable background() {
        // The animated layer sits under bg_base in the background of the question group's parent.
        LayerDrawable layers = (LayerDrawable) ((View) view(R.id.vg_question).getParent()).getBackground();
        return (AnimationDrawable) layers.findDrawableByLayerId(R.id.bg_base);
    }
}
