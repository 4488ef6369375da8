/*
 * Base for the app tests, which drive MainActivity under Robolectric with a hand-run main looper.
 * Each helper clicks, waits or reads the screen the way a player would, and idles the looper after
 * every action so that posted fragment transactions and events run. The question and button
 * helpers read colours back from the views, so a test can answer a round correctly or wrongly
 * without knowing the random order of its questions.
 */
package kr.pe.kingori.ihatecolor;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import kr.pe.kingori.ihatecolor.model.ColorType;
import kr.pe.kingori.ihatecolor.ui.activity.MainActivity;
import kr.pe.kingori.ihatecolor.ui.view.QuestionViewGroup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the splash screen does, and plays it the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        // the host's media set-up, so that MediaPlayer.create finds the raw sounds
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup runs create, start and resume, so the menu fragment's transaction is queued and
        // the next idle attaches it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    protected void idle(long millis) {
        // Runs everything due within the given time on the main looper; 0 runs only what is
        // already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle(0);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected boolean shows(int id) {
        View v = view(id);
        // An absent view counts as hidden, as bt_5 is in a four-colour round.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Presses a menu button and waits out the 3, 2, 1, GO countdown. */
    protected void startRound(int menuButton) {
        click(menuButton);
        // The countdown shows 3 and reaches GO after 1500 ms, and GO goes after another 500 ms, so
        // 2000 ms puts the round in play.
        idle(2000);
    }

    protected TextView question(int index) {
        return (TextView) ((QuestionViewGroup) view(R.id.vg_question)).getChildAt(index);
    }

    protected ColorType ink(int index) {
        for (ColorType c : ColorType.values()) {
            // Compares the question's text colour with each colour resource, so the ink is found
            // whatever word is written.
            if (activity.getResources().getColor(c.colorRes) == question(index).getCurrentTextColor()) {
                return c;
            }
        }
        throw new AssertionError("no ink " + Integer.toHexString(question(index).getCurrentTextColor()));
    }

    protected ColorType word(int index) {
        for (ColorType c : ColorType.values()) {
            if (activity.getString(c.textRes).contentEquals(question(index).getText())) {
                return c;
            }
        }
        throw new AssertionError("no word " + question(index).getText());
    }

    protected void press(ColorType color) {
        int[] ids = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6};
        for (int id : ids) {
            // Buttons carry their ColorType as the tag, which is how the right one is found
            // whatever the layout order.
            if (view(id) != null && view(id).getTag() == color) {
                click(id);
                return;
            }
        }
        throw new AssertionError("no button for " + color);
    }

    /** Answers questions from..to-1 with their ink. */
    protected void answer(int from, int to) {
        for (int i = from; i < to; i++) {
            press(ink(i));
        }
    }

    /** Misses the current question index by pressing a colour other than its ink. */
    protected void miss(int index) {
        // Presses RED, or BLUE when the ink is RED, so the press is never the answer.
        press(ink(index) == ColorType.RED ? ColorType.BLUE : ColorType.RED);
    }

    /** Clears a round after the given misses and a second of play; returns the result message. */
    protected String clearRound(int menuButton, int misses) {
        startRound(menuButton);
        for (int i = 0; i < misses; i++) {
            // A miss does not move on to the next question, so every miss is made on question 0
            // and the full 20 answers still follow.
            miss(0);
        }
        // A second of play keeps the time left below 29 s, e.g. 30 s minus 1 s leaves about 29.00.
        idle(1000);
        answer(0, 20);
        // The message is read before OK, which closes the result dialog and goes back to the menu.
        String message = dialogMessage();
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    protected AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected void pressDialog(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    protected boolean menuShows() {
        // The signed-in menu shows bt_single_4 and the signed-out one shows bt_signin, so either
        // counts.
        return shows(R.id.bt_single_4) || shows(R.id.bt_signin);
    }

    protected Intent nextStarted() {
        // Each call removes the intent it returns, so calls see started activities in order, each
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }
}
