/*
 * Checks what a round's end sends to the games service: clears go to their own mode's leaderboard
 * and a failed round adds nothing. It also checks that each row of the about dialog opens a
 * profile page.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import kr.pe.kingori.ihatecolor.AppTest;
import kr.pe.kingori.ihatecolor.R;

import static org.junit.Assert.assertEquals;

public class ResultTest extends AppTest {

    @Test
    public void clearsReachTheirModesLeaderboards() {
        click(R.id.bt_signin);
        String four = clearRound(R.id.bt_single_4, 1);
        String six = clearRound(R.id.bt_single_6, 0);
        // a failed round posts nothing
        startRound(R.id.bt_single_4);
        // 31000 ms is past the 30 s round, so this round fails and OK closes its dialog.
        idle(31000);
        pressDialog(AlertDialog.BUTTON_POSITIVE);

        click(R.id.bt_leaderboard);
        Intent shown = nextStarted();
        assertEquals(GamesClient.ACTION_LEADERBOARDS, shown.getAction());
        // Each board holds exactly one score, which shows that the failed round added none, and
        // that score matches the time the clear's dialog showed.
        assertEquals(four, activity.getString(R.string.clear) + times(shown, R.string.leaderboard_single_4));
        assertEquals(six, activity.getString(R.string.clear) + times(shown, R.string.leaderboard_single_6));
    }

    @Test
    public void aboutRowsOpenTheirProfiles() {
        click(R.id.bt_about_us);
        Dialog about = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.vg_josh, R.id.vg_kingori, R.id.vg_ben};
        String[] links = {"+ExampleProfileOne", "+ExampleProfileTwo", "+ExampleProfileThree"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://plus.google.com/" + links[i], view.getDataString());
        }
    }

    private String times(Intent leaderboards, int id) {
        // The leaderboards intent carries each board's scores as a list under the board's id.
        ArrayList scores = (ArrayList) leaderboards.getSerializableExtra(activity.getString(id));
        assertEquals(1, scores.size());
        // Shows milliseconds as seconds with two decimals, as the dialog does: 28770 gives
        // "28.77".
        return String.format("%.2f", (Long) scores.get(0) / 1000f);
    }
}
