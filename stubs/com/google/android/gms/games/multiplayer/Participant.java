package com.google.android.gms.games.multiplayer;

import android.net.Uri;

/**
 * Stand-in for the games service's player of a match: its display name, and its
 * picture's Uri, null when there is none.
 */
public class Participant {
    private final String name;
    private final Uri picture;

    public Participant(String name, Uri picture) {
        this.name = name;
        this.picture = picture;
    }

    public String getDisplayName() {
        return name;
    }

    public Uri getIconImageUri() {
        return picture;
    }
}
