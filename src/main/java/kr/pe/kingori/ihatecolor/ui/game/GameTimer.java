package kr.pe.kingori.ihatecolor.ui.game;

import android.os.CountDownTimer;

/**
 * Round clock. Each tick shows the remaining seconds with two decimals and keeps the remaining
 * millis in timerText's tag, which restartTimer and onSaveInstanceState read.
 */
class GameTimer extends CountDownTimer {
    final GameFragment owner;

    /**
     * @param owner           GameFragment
     * @param millisInFuture    The number of millis in the future from the call
 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
 *                          is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
 */
    GameTimer(GameFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.timerText.setText("0");
        owner.finishGame(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        owner.timerText.setText(String.format("%.2f", millisUntilFinished / 1000f));
        owner.timerText.setTag(millisUntilFinished);
        // Under 10 s this is called on every tick. startAnimation starts the background only once.
        if (millisUntilFinished < 10 * 1000) {
            owner.startAnimation();
        }
    }
}
