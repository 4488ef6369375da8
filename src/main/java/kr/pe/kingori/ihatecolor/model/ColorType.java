/*
 * Pairs each colour's word, given as a string resource, with its ink, given as a colour resource,
 * and with a fixed button caption. A question writes one colour's word in some ink, and the tests
 * answer each question with its ink.
 */
package kr.pe.kingori.ihatecolor.model;

import kr.pe.kingori.ihatecolor.R;

/**
 * The six colours of the game. SINGLE_4 uses the first four.
 */
public enum ColorType {
    RED(R.string.red, R.color.red, "Red"),
    BLUE(R.string.blue, R.color.blue, "Blue"),
    GREEN(R.string.green, R.color.green, "Green"),
    ORANGE(R.string.orange, R.color.orange, "Orange"),
    PURPLE(R.string.purple, R.color.purple, "Purple"),
    BLACK(R.string.black, R.color.black, "Black");

    // the word shown in a question
    public final int textRes;
    // the ink the word is written in
    public final int colorRes;
    // the caption of the answer button
    public final String label;

    ColorType(int textRes, int colorRes, String label) {
        this.textRes = textRes;
        this.colorRes = colorRes;
        this.label = label;
    }
}
