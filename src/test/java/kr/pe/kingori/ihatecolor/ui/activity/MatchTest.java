/*
 * Plays multiplayer rounds against a second GamesClient in the same application, named Rival,
 * which acts as the other phone. The test is that client's listener, so heard records what reaches
 * the other side: "connected", "error" or each byte array message. Each test signs the activity in
 * first, then starts or answers a match from one side and checks the game screen and the dialogs
 * on the other.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.app.AlertDialog;
import android.widget.ImageView;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import kr.pe.kingori.ihatecolor.AppTest;
import kr.pe.kingori.ihatecolor.R;
import kr.pe.kingori.ihatecolor.ui.game.WaitingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Two-player games against a second client of the stand-in, which plays the other phone.
 */
public class MatchTest extends AppTest implements GamesClient.Listener {
    private final GamesClient other = new GamesClient(RuntimeEnvironment.getApplication(), "Rival", this);
    /**
     * Holds "connected", "error" or byte arrays in arrival order, so the last entry is the latest
     * message from the activity.
     */
    private final ArrayList heard = new ArrayList();

    @After
    public void otherLeaves() {
        // Ends the other client's session after each test.
        other.signOut();
    }

    @Test
    public void quickMatchPlaysAgainstTheOtherPlayer() {
        click(R.id.bt_signin);
        click(R.id.bt_quick);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WaitingFragment);

        // Both clients asking for a quick match pairs them, which calls onConnected on each side.
        other.quickMatch();
        idle(0);
        assertTrue(heard.contains("connected"));
        // The game screen names the opponent it got through getOpponent.
        assertEquals("VS\nRival", text(R.id.tv_other));
        assertNotNull(((ImageView) view(R.id.iv_other)).getDrawable());

        idle(2000);
        answer(0, 20);
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.you_win)));
        // notifyFinished sent the clear to the other side as the byte 1.
        assertEquals((byte) 1, ((byte[]) heard.get(heard.size() - 1))[0]);

        // the other's later clear does not turn the win into a loss
        other.sendMessage(new byte[]{1});
        idle(0);
        // The last message heard is still the first 1, so the activity sent nothing more in reply.
        assertEquals((byte) 1, ((byte[]) heard.get(heard.size() - 1))[0]);
    }

    @Test
    public void anInvitationAcceptedStartsTheGameThatTheOthersClearEnds() {
        click(R.id.bt_signin);
        other.signIn();
        other.invite();
        idle(0);
        assertEquals("Rival invites you to a game.", dialogMessage());

        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(heard.contains("connected"));
        assertEquals("VS\nRival", text(R.id.tv_other));
        // 3000 ms covers the 2000 ms countdown and a second of play.
        idle(3000);
        other.sendMessage(new byte[]{1});
        idle(0);
        // The other's clear ends this game as a loss.
        assertEquals(activity.getString(R.string.failed), dialogMessage());
    }

    @Test
    public void invitingNobodyShowsTheErrorAndTheMenu() {
        click(R.id.bt_signin);
        // With no other client signed in the invitation fails, which reaches onMatchError.
        click(R.id.bt_multi);
        assertEquals(activity.getString(R.string.match_error), ShadowToast.getTextOfLatestToast());
        assertTrue(menuShows());
    }

    @Test
    public void anInvitationPausesASingleGameAndCancelShowsThePause() {
        click(R.id.bt_signin);
        startRound(R.id.bt_single_4);
        idle(1000);
        other.signIn();
        other.invite();
        idle(0);
        String frozen = text(R.id.tv_timer);
        idle(2000);
        // The invitation paused the game, so the timer stands still for the two seconds.
        assertEquals(frozen, text(R.id.tv_timer));

        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        // Declining reaches the inviter as a match error.
        assertTrue(heard.contains("error"));
        assertEquals(activity.getString(R.string.paused), dialogMessage());
    }

    @Test
    public void anInvitationHoldsTheCountdownAndCancelStartsItAgain() {
        click(R.id.bt_signin);
        click(R.id.bt_single_4);
        other.signIn();
        other.invite();
        // The countdown would be over after 2000 ms, so still seeing it after 3000 ms shows it was
        // held.
        idle(3000);
        assertTrue(shows(R.id.tv_countdown));

        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cancel restarts the countdown from 3, and the 2000 ms after that finish it.
        assertEquals("3", text(R.id.tv_countdown));
        idle(2000);
        assertFalse(shows(R.id.tv_countdown));
    }

    public void onSignedIn() {
    }

    public void onInvited(Participant inviter) {
    }

    public void onConnected(Participant opponent) {
        heard.add("connected");
    }

    public void onMatchError() {
        heard.add("error");
    }

    public void onMessage(byte[] message) {
        heard.add(message);
    }
}
