package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.multiplayer.Participant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the games service, held in this process. Signing in always succeeds as a local
 * player. Scores and achievements are kept while the process lives, and their screens are
 * Intents that carry them. Two-player matches pair two clients of this process: another client,
 * made with its own name and listener, plays the other phone.
 */
public class GamesClient {
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.LEADERBOARDS";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.ACHIEVEMENTS";
    // the unlocked achievement ids; the leaderboards' Intent keys each score list by its leaderboard id
    public static final String EXTRA_ACHIEVEMENTS = "achievements";

    public interface Listener {
        void onSignedIn();

        void onInvited(Participant inviter);

        void onConnected(Participant opponent);

        // no match could be made: nobody to invite, or the invitation was declined
        void onMatchError();

        void onMessage(byte[] message);
    }

    private static final ArrayList signedIn = new ArrayList();
    private static final HashMap scores = new HashMap();
    /**
     * These are shared by every client in this stub, while the real service records achievements
     * for each player's account.
     */
    private static final ArrayList achievements = new ArrayList();
    private static GamesClient waiting;

    private final Participant player;
    private final Listener listener;
    private GamesClient inviter;
    private GamesClient invited;
    private GamesClient peer;

    /**
     * Every player's picture is the system's default icon, as a resource of the calling app.
     */
    public GamesClient(Context context, String playerName, Listener listener) {
        this.player = new Participant(playerName, Uri.parse("android.resource://" + context.getPackageName()
                + "/" + android.R.drawable.sym_def_app_icon));
        this.listener = listener;
    }

    public void signIn() {
        if (!signedIn.contains(this)) {
            signedIn.add(this);
        }
        // This is called at once, and again on each call even when already signed in, while the
        // real service reports sign-in later through a callback.
        listener.onSignedIn();
    }

    public void signOut() {
        leave();
        signedIn.remove(this);
    }

    public boolean isSignedIn() {
        return signedIn.contains(this);
    }

    public void submitScore(String leaderboardId, long score) {
        ArrayList list = (ArrayList) scores.get(leaderboardId);
        if (list == null) {
            list = new ArrayList();
            scores.put(leaderboardId, list);
        }
        // The real service keeps each player's best score for a leaderboard, while this stub keeps
        // every score submitted by any client in the process, in order.
        list.add(score);
    }

    public void unlockAchievement(String achievementId) {
        if (!achievements.contains(achievementId)) {
            achievements.add(achievementId);
        }
    }

    public Intent getLeaderboardsIntent() {
        Intent intent = new Intent(ACTION_LEADERBOARDS);
        for (Iterator iter = scores.keySet().iterator(); iter.hasNext(); ) {
            String id = (String) iter.next();
            intent.putExtra(id, (Serializable) new ArrayList((ArrayList) scores.get(id)));
        }
        return intent;
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_ACHIEVEMENTS, new ArrayList(achievements));
    }

    /**
     * Pairs this client with the one already waiting, or waits for the next one that asks.
     */
    public void quickMatch() {
        leave();
        if (waiting == null) {
            waiting = this;
        } else {
            GamesClient other = waiting;
            waiting = null;
            connect(other);
        }
    }

    /**
     * Invites the first other signed-in client; with nobody to invite, the error comes at once.
     */
    public void invite() {
        leave();
        for (Iterator iter = signedIn.iterator(); iter.hasNext(); ) {
            GamesClient other = (GamesClient) iter.next();
            if (other != this) {
                invited = other;
                other.inviter = this;
                other.listener.onInvited(player);
                return;
            }
        }
        listener.onMatchError();
    }

    public void accept() {
        GamesClient from = inviter;
        if (from == null) {
            return;
        }
        leave();
        inviter = null;
        from.invited = null;
        connect(from);
    }

    public void decline() {
        GamesClient from = inviter;
        if (from == null) {
            return;
        }
        inviter = null;
        from.invited = null;
        from.listener.onMatchError();
    }

    /**
     * Ends the wait for a quick match, the invitation sent, or the match.
     */
    public void leave() {
        if (waiting == this) {
            waiting = null;
        }
        if (invited != null) {
            invited.inviter = null;
            invited = null;
        }
        if (peer != null) {
            peer.peer = null;
            peer = null;
        }
    }

    public void sendMessage(byte[] message) {
        if (peer != null) {
            // The message is delivered at once on the caller's thread, while the real service
            // sends messages over the network.
            peer.listener.onMessage(message);
        }
    }

    private void connect(GamesClient other) {
        peer = other;
        other.peer = this;
        other.listener.onConnected(player);
        listener.onConnected(other.player);
    }
}
