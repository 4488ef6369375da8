/*
 * Caches one bold font from the assets in a static field and applies it to text views and paints.
 */
package kr.pe.kingori.ihatecolor.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * One Typeface for every text of the game, loaded once from the assets by the first view.
 */
public class FontHelper {
    private static final String FONT = "fonts/DejaVuSans-Bold.ttf";
    private static Typeface typeface;

    public static void applyFont(TextView view) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), FONT);
        }
        view.setTypeface(typeface);
    }

    public static void applyFont(TextPaint paint) {
        // Uses the cached typeface without loading it, so a TextView must have gone through
        // applyFont first, or the paint gets null.
        paint.setTypeface(typeface);
    }
}
