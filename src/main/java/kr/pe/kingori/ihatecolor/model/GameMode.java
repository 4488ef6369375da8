/*
 * The three kinds of round, whose order also indexes MainActivity's leaderboard array.
 */
package kr.pe.kingori.ihatecolor.model;

public enum GameMode {
    SINGLE_4, SINGLE_6, MULTI
}
