/*
 * Posted by GameFragment.showCountdown to advance the countdown; each run asks the owner to show
 * the next lower count.
 */
package kr.pe.kingori.ihatecolor.ui.game;

class CountdownRunnable implements Runnable {
    final GameFragment owner;
    final int count;

    CountdownRunnable(GameFragment owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        owner.showCountdown(count - 1);
    }
}
