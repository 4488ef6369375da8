/*
 * Lets fragments drive the activity without knowing its class: sign-in, switching screens, opening
 * the games service's own screens and reporting how a round ended.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import com.google.android.gms.games.multiplayer.Participant;

import kr.pe.kingori.ihatecolor.model.GameMode;

/**
 * What the fragments ask of their activity.
 */
public interface MainCallback {
    boolean isSignedIn();

    void signIn();

    void signOut();

    void startGame(GameMode mode);

    void startQuick();

    void startMulti();

    void showAchievements();

    void showLeaderboard();

    void showAbout();

    void showMainMenu();

    // tells the opponent of a multiplayer game that this player finished
    void notifyFinished(boolean cleared);

    /**
     * time is the milliseconds left at the clear, and lives is the number left, out of three.
     */
    void submitResult(boolean cleared, long time, int lives, GameMode mode);

    /**
     * Null outside a connected multiplayer match.
     */
    Participant getOpponent();
}
