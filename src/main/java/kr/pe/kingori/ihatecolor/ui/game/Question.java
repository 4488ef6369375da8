/*
 * Pairs the color that counts as correct (inkColor, which GameFragment.isCorrect checks) with a
 * second color, wordColor.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import kr.pe.kingori.ihatecolor.model.ColorType;

public class Question {

    public final ColorType inkColor;
    public final ColorType wordColor;

    Question(ColorType inkColor, ColorType wordColor) {
        this.inkColor = inkColor;
        this.wordColor = wordColor;
    }

}
