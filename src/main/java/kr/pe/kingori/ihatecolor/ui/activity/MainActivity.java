/*
 * Hosts one screen at a time in a single container and sits between the fragments and the games
 * client. Fragments call in through MainCallback, and the client calls back through
 * GamesClient.Listener. Dialog answers arrive as EventBus events, which the activity receives only
 * between onResume and onPause. The state field records the screen last requested and decides what
 * Back and an incoming invitation do. opponent is set only while a multiplayer match is connected,
 * so it also decides whether finishes are sent to the other phone.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.Participant;

import de.greenrobot.event.EventBus;
import kr.pe.kingori.ihatecolor.R;
import kr.pe.kingori.ihatecolor.model.GameMode;
import kr.pe.kingori.ihatecolor.ui.GameDialogFragment;
import kr.pe.kingori.ihatecolor.ui.event.DialogEvent;
import kr.pe.kingori.ihatecolor.ui.event.GameEvent;
import kr.pe.kingori.ihatecolor.ui.event.PlayEvent;
import kr.pe.kingori.ihatecolor.ui.game.GameFragment;
import kr.pe.kingori.ihatecolor.ui.game.MainCallback;
import kr.pe.kingori.ihatecolor.ui.game.MainFragment;
import kr.pe.kingori.ihatecolor.ui.game.WaitingFragment;

/**
 * Holds one screen at a time, as ScreenState says, and speaks to the games service for the
 * fragments.
 */
public class MainActivity extends FragmentActivity implements MainCallback, GamesClient.Listener {
    // one leaderboard a GameMode, in the order of its values
    private static final int[] LEADERBOARDS = {
            R.string.leaderboard_single_4, R.string.leaderboard_single_6, R.string.leaderboard_multi
    };

    /**
     * Set by showScreen before the transaction runs, so it names the requested screen even before
     * that fragment is attached; the GAME checks below rely on it before casting the container's
     * fragment.
     */
    private ScreenState state;
    private GamesClient gamesClient;
    /**
     * Non-null only from onConnected until showMainMenu; while it is null, notifyFinished sends
     * nothing.
     */
    private Participant opponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        // the device stands for the local player's name
        gamesClient = new GamesClient(this, Build.MODEL, this);
        showScreen(ScreenState.MAIN, new MainFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so invitation answers reach onEventMainThread
        // only then.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        gamesClient.signOut();
        super.onDestroy();
    }

    private void showScreen(ScreenState state, Fragment fragment) {
        this.state = state;
        // replace drops whatever fragment was in the container, which keeps one screen at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private GameFragment getGameFragment() {
        // The cast holds only while state is GAME, and every caller checks that first; any other
        // fragment in the container would throw ClassCastException.
        return (GameFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * During a game Back pauses it, or leaves it during the countdown; while waiting it leaves the
     * match.
     */
    @Override
    public void onBackPressed() {
        // isStarted is false during the countdown, so Back then falls through to leaving the game
        // instead of pausing it.
        if (state == ScreenState.GAME && getGameFragment().isStarted()) {
            getGameFragment().pauseGame(true);
        } else if (state == ScreenState.GAME || state == ScreenState.WAITING) {
            showMainMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isSignedIn() {
        return gamesClient.isSignedIn();
    }

    @Override
    public void signIn() {
        gamesClient.signIn();
    }

    @Override
    public void onSignedIn() {
        EventBus.getDefault().post(PlayEvent.newEvent(PlayEvent.EventType.LOG_IN));
    }

    @Override
    public void signOut() {
        gamesClient.signOut();
        // LOG_OUT is posted at once, while LOG_IN waits for the client's onSignedIn.
        EventBus.getDefault().post(PlayEvent.newEvent(PlayEvent.EventType.LOG_OUT));
    }

    @Override
    public void startGame(GameMode mode) {
        showScreen(ScreenState.GAME, GameFragment.newInstance(mode));
    }

    @Override
    public void startQuick() {
        showScreen(ScreenState.WAITING, new WaitingFragment());
        // The waiting screen goes up first, and the match comes back through onConnected or
        // onMatchError.
        gamesClient.quickMatch();
    }

    @Override
    public void startMulti() {
        showScreen(ScreenState.WAITING, new WaitingFragment());
        gamesClient.invite();
    }

    @Override
    public void showAchievements() {
        startActivity(gamesClient.getAchievementsIntent());
    }

    @Override
    public void showLeaderboard() {
        startActivity(gamesClient.getLeaderboardsIntent());
    }

    @Override
    public void showAbout() {
        Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.about_us);
        dialog.setContentView(R.layout.d_about);
        SocialLinkListener listener = new SocialLinkListener(this);
        dialog.findViewById(R.id.vg_josh).setOnClickListener(listener);
        dialog.findViewById(R.id.vg_kingori).setOnClickListener(listener);
        dialog.findViewById(R.id.vg_ben).setOnClickListener(listener);
        dialog.show();
    }

    @Override
    public void showMainMenu() {
        // Leaves any match and clears opponent before the menu returns, so a game's later
        // notifyFinished sends nothing.
        gamesClient.leave();
        opponent = null;
        showScreen(ScreenState.MAIN, new MainFragment());
    }

    @Override
    public void notifyFinished(boolean cleared) {
        if (opponent != null) {
            // One byte, 1 for a clear and 0 for a failure, which onMessage on the other phone
            // reads back.
            gamesClient.sendMessage(new byte[]{(byte) (cleared ? 1 : 0)});
        }
    }

    @Override
    public void onMessage(byte[] message) {
        // Only the first byte counts: 1 becomes true in OTHER_FINISHED and anything else becomes
        // false.
        EventBus.getDefault().post(GameEvent.newEvent(GameEvent.EventType.OTHER_FINISHED, message[0] == 1));
    }

    /**
     * A clear posts its time to its mode's leaderboard, and a clear without a miss unlocks the
     * achievement. A failed round posts nothing.
     */
    @Override
    public void submitResult(boolean cleared, long time, int lives, GameMode mode) {
        if (cleared) {
            // time is the milliseconds left, which the result dialog shows in seconds. SINGLE_6
            // has ordinal 1, so its clear goes to leaderboard_single_6.
            gamesClient.submitScore(getString(LEADERBOARDS[mode.ordinal()]), time);
            // Every miss takes a life, so three lives left means the round was cleared without
            // one.
            if (lives == 3) {
                gamesClient.unlockAchievement(getString(R.string.achievement_no_miss));
            }
        }
    }

    @Override
    public Participant getOpponent() {
        return opponent;
    }

    @Override
    public void onConnected(Participant opponent) {
        // Stored before the game starts, so the new GameFragment can read the opponent through
        // getOpponent.
        this.opponent = opponent;
        startGame(GameMode.MULTI);
    }

    @Override
    public void onMatchError() {
        state = ScreenState.ERROR;
        Toast.makeText(this, R.string.match_error, Toast.LENGTH_LONG).show();
        showMainMenu();
    }

    /**
     * A game under the invitation is paused first.
     */
    @Override
    public void onInvited(Participant inviter) {
        if (state == ScreenState.GAME) {
            // Only the game screen is paused, and the event reaches its fragment through EventBus.
            EventBus.getDefault().post(GameEvent.newEvent(GameEvent.EventType.PAUSE_GAME, null));
        }
        // Cancelable, so Back on this dialog also declines the invitation through onCancel.
        GameDialogFragment.createDialog(DialogEvent.DialogType.INVITATION, true,
                getString(R.string.invitation, inviter.getDisplayName()), getString(android.R.string.ok),
                getString(android.R.string.cancel)).show(getSupportFragmentManager(), "invitation");
    }

    /**
     * OK joins the inviter, leaving any game for the new one; CANCEL declines, and a game paused
     * for the invitation shows its pause dialog, or counts down again from 3.
     */
    public void onEventMainThread(DialogEvent e) {
        // Other dialog types belong to other subscribers.
        if (e.dialogType != DialogEvent.DialogType.INVITATION) {
            return;
        }
        if (e.buttonType == DialogEvent.ButtonType.OK) {
            // An accepted invitation comes back through onConnected, which replaces any game with
            // a MULTI one.
            gamesClient.accept();
        } else {
            gamesClient.decline();
            // isPaused is checked before isStarted, so a running game that the invitation paused
            // gets its pause dialog back rather than a new countdown.
            if (state == ScreenState.GAME && getGameFragment().isPaused()) {
                getGameFragment().pauseGame(true);
            } else if (state == ScreenState.GAME && !getGameFragment().isStarted()) {
                // A game still in its countdown when the invitation came restarts from 3 instead
                // of going on mid-count.
                getGameFragment().showCountdown(3);
            }
        }
    }
}
