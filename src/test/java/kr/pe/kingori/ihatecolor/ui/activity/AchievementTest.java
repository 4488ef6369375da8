/*
 * Checks that the no-miss achievement is unlocked by a clean clear and not by a clear with a miss.
 * It reads the unlocked list from the intent that the achievements button starts.
 */
package kr.pe.kingori.ihatecolor.ui.activity;

import android.content.Intent;

import com.google.android.gms.games.GamesClient;

import org.junit.Test;

import kr.pe.kingori.ihatecolor.AppTest;
import kr.pe.kingori.ihatecolor.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AchievementTest extends AppTest {

    @Test
    public void aClearWithoutAMissUnlocksTheAchievement() {
        String id = activity.getString(R.string.achievement_no_miss);
        click(R.id.bt_signin);
        // One miss leaves two lives, so this clear must not unlock anything.
        clearRound(R.id.bt_single_4, 1);
        assertFalse(achievements().getStringArrayListExtra(GamesClient.EXTRA_ACHIEVEMENTS).contains(id));

        // A clean six-colour clear keeps all three lives and unlocks the achievement.
        clearRound(R.id.bt_single_6, 0);
        Intent shown = achievements();
        assertEquals(GamesClient.ACTION_ACHIEVEMENTS, shown.getAction());
        assertTrue(shown.getStringArrayListExtra(GamesClient.EXTRA_ACHIEVEMENTS).contains(id));
    }

    private Intent achievements() {
        click(R.id.bt_achievement);
        return nextStarted();
    }
}
