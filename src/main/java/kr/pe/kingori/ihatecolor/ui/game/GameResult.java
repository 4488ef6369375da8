package kr.pe.kingori.ihatecolor.ui.game;

enum GameResult {
    /**
     * Stays UNKOWN until an OTHER_FINISHED event arrives.
     */
    UNKOWN,
    // the other player cleared the multiplayer game
    CLEAR,
    // the other player died in the multiplayer game
    DEAD,
}
