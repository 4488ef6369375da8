package kr.pe.kingori.ihatecolor.ui.game;

enum GameState {
    // 3, 2, 1, GO!!!
    COUNTDOWN,
    // enjoying play
    PLAYING,
    /**
     * Entered only from PLAYING through pauseGame, and left through resumeGame.
     */
    PAUSE,
    //after submitting, show result/record/dead by player.
    FINISH,
}
