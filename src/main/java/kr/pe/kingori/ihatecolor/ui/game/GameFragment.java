/*
 * Runs one round of a color quiz. After a 3-2-1-GO countdown it builds 20 questions, starts music
 * and a 30-second GameTimer, and steps through the questions as the player taps color buttons. A
 * correct tap, where the button's color equals the question's ink color, advances to the next
 * question. A wrong tap costs a life with a sound and a vibration. The round ends on the twentieth
 * correct answer, the third mistake, timer expiry, or an opponent clearing in multiplayer. The
 * state field decides what onResume restores, and the remaining time lives in timerText's tag,
 * written on each tick and read for pausing, saving and scoring.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import kr.pe.kingori.ihatecolor.R;
import kr.pe.kingori.ihatecolor.model.ColorType;
import kr.pe.kingori.ihatecolor.model.GameMode;
import kr.pe.kingori.ihatecolor.ui.GameDialogFragment;
import kr.pe.kingori.ihatecolor.ui.event.DialogEvent;
import kr.pe.kingori.ihatecolor.ui.event.GameEvent;
import kr.pe.kingori.ihatecolor.ui.view.CustomFontTextView;
import kr.pe.kingori.ihatecolor.ui.view.QuestionViewGroup;

public class GameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Color counts for the four- and six-color modes; the first this many ColorType values are
     * used for both the questions and the buttons.
     */
    private static final int TOTAL_COLOR_COUNT_4 = 4;
    private static final int TOTAL_COLOR_COUNT_6 = 6;

    /**
     * Questions per round; answering all of them correctly clears the round.
     */
    private static final int QUEST_COUNT = 20;

    /**
     * Round length in milliseconds, which is 30 seconds.
     */
    private static final long TIME_LIMIT = 30 * 1000;

    private QuestionViewGroup questionView;
    private ViewGroup livesView;
    /**
     * Package-visible so GameTimer can write the displayed seconds and store the remaining millis
     * in its tag.
     */
    TextView timerText;
    private GameMode mode;
    private ArrayList questions;
    private CountDownTimer countDownTimer;

    private AnimationDrawable backgroundAnimation;
    /**
     * Starts in COUNTDOWN so the first onResume runs the 3-2-1-GO sequence; isStarted and onResume
     * both read it.
     */
    private GameState state = GameState.COUNTDOWN;
    private int buttonSoundId;
    private SoundPool soundPool;

    /**
     * Playback position saved by releaseMedia; -1 or 0 means playback starts from the beginning.
     */
    private int resumePosition = -1;
    private MediaPlayer mediaPlayer;
    private int questionIndex = 0;
    private int lives = 3;
    private Vibrator vibrator;
    /**
     * Set when playMusic runs before the activity exists, so that onActivityCreated can start the
     * music afterwards.
     */
    private boolean pendingStart = false;
    /**
     * True between onPause and onResume; showCountdown checks it so a posted step does nothing
     * while paused.
     */
    private boolean paused = false;
    private Runnable countdownRunnable;
    private TextView countdownText;

    /**
     * Opponent's outcome from OTHER_FINISHED; only CLEAR changes the course of this round.
     */
    private GameResult result = GameResult.UNKOWN;
    private boolean cleared;

    private void loadSounds() {
        // Allows up to four simultaneous streams on the music stream; the button sound loaded here
        // is the one played on a penalty.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        buttonSoundId = soundPool.load(getActivity(), R.raw.button_33, 1);

        int rid = 0;
        // Picks one of four tracks at random on every load, so a reload after onPause may choose a
        // different track.
        switch (new Random().nextInt(4)) {
            case 0:
                rid = R.raw.walking_the_dog;
                break;
            case 1:
                rid = R.raw.tidal_wave;
                break;
            case 2:
                rid = R.raw.messiah;
                break;
            case 3:
                rid = R.raw.carmen;
                break;
        }

        mediaPlayer = MediaPlayer.create(getActivity(), rid);

    }

    private void playMusic() {
        // No MediaPlayer can be created without an activity, so the start is deferred to
        // onActivityCreated.
        if (getActivity() == null) {
            pendingStart = true;
            return;
        }

        // The players are released in onPause, so resuming after a pause recreates them here.
        if (soundPool == null || mediaPlayer == null) {
            loadSounds();
        }

        // Seeks once to the position saved by releaseMedia, then clears it so later starts do not
        // seek again.
        if (resumePosition > 0) {
            mediaPlayer.seekTo(resumePosition);
            resumePosition = -1;
        }
        mediaPlayer.start();
    }

    private void startGame() {
        state = GameState.PLAYING;

        // Questions and lives are reset before the timer begins ticking.
        resetRound();
        playMusic();
        startTimer(TIME_LIMIT);
    }

    private void resetRound() {
        questions = createQuestions();
        questionIndex = 0;
        lives = 3;

        questionView.setQuestion(questions);
        // The cast binds to TIME_LIMIT before the division, giving 30000 / 1000 = 30 as the
        // starting label.
        timerText.setText(Integer.toString((int) TIME_LIMIT / 1000));

    }

    // called by the timer when less than ten seconds remain
    final void startAnimation() {
        // The timer calls this on every 50 ms tick below ten seconds; the check keeps the
        // animation from restarting each time.
        if (!backgroundAnimation.isRunning()) {
            backgroundAnimation.start();
        }
    }

    private ArrayList createQuestions() {
        ArrayList questions = new ArrayList();
        int before = -1;
        Random rand = new Random();
        ColorType[] colors = ColorType.values();

        int colorCount;

        if (mode == GameMode.SINGLE_4) {
            colorCount = TOTAL_COLOR_COUNT_4;
        } else {
            colorCount = TOTAL_COLOR_COUNT_6;
        }

        // Draws again until the ink index differs from the previous one, so no two consecutive
        // questions share an ink color; the word color is drawn independently and may match the
        // ink. For example, ink draws 2, 2, 5 yield only two questions, with inks 2 and 5.
        while (questions.size() < QUEST_COUNT) {
            int idx = rand.nextInt(colorCount);
            if (idx != before) {
                questions.add(new Question(colors[idx], colors[rand.nextInt(colorCount)]));
                before = idx;
            }
        }
        return questions;
    }

    private void releaseMedia() {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;

        // Keeps the position before releasing, so playMusic can seek back to it after the next
        // load.
        if (mediaPlayer != null) {
            resumePosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    private void pauseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void penalize() {
        lives -= 1;

        soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
        vibrator.vibrate(300);

        // Lives go from 3 to 2 to 1 to 0, disabling child views 0, 1 and 2 of livesView in turn;
        // the check keeps the index within 0..2.
        if (lives >= 0) {
            livesView.getChildAt(2 - lives).setEnabled(false);
        }
    }

    private long getRemainingTime() {
        return getTimerMillis();
    }

    // the timer keeps the millis until it finishes in its tag
    private long getTimerMillis() {
        // Before the first tick there is no tag, which yields 0.
        return (timerText.getTag() == null) ? 0 : (Long) timerText.getTag();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    private void showResultDialog() {
        String tag = "diag";
        FragmentManager fm = getFragmentManager();
        // The pause and result dialogs share the "diag" tag, so neither opens while one is already
        // showing; onResume may call this repeatedly.
        if (fm.findFragmentByTag(tag) == null) {
            long t = getRemainingTime();
            // A win shows the win or clear text followed by the remaining seconds with two
            // decimals, so a tag of 12340 gives "12.34"; a loss shows only the failed text.
            String msg = (cleared) ?
                    (mode == GameMode.MULTI) ?
                            getString(R.string.you_win) + String.format("%.2f", t / 1000f) :
                            getString(R.string.clear) + String.format("%.2f", t / 1000f) :
                    getString(R.string.failed);
            GameDialogFragment.createDialog(DialogEvent.DialogType.GAMEOVER, false, msg, "OK", null)
                    .show(fm, tag);
        }
    }

    private void reportResult() {
        // The callback receives the outcome, the remaining millis, the lives left and the mode.
        getMainCallback().notifyFinished(cleared);
        getMainCallback().submitResult(cleared, getRemainingTime(), lives, mode);
    }

    private void nextQuestion() {
        questionIndex += 1;
        questionView.setCurrent(questionIndex);

        // A questionIndex of 20 means every question was answered, so the round ends cleared.
        if (isFinished()) {
            finishGame(true);
        }
    }

    private boolean isFinished() {
        // lives reaches 0 after the third wrong answer.
        return questionIndex >= questions.size() || lives == 0;
    }

    private void cancelCountdown() {
        // This also cancels the round's GameTimer, so pausing stops the clock; restartTimer later
        // continues from the tag.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countdownRunnable != null) {
            // Removes a pending countdown step so it cannot start the game after a pause or after
            // the view is destroyed.
            countdownText.removeCallbacks(countdownRunnable);
        }
    }

    private void showPauseDialog() {
        String tag = "diag";
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            GameDialogFragment.createDialog(DialogEvent.DialogType.PAUSE, true,
                    getString(R.string.paused), getString(R.string.resume),
                    getString(R.string.quit)).show(fm, tag);
        }
    }

    private void resumeGame() {
        playMusic();
        restartTimer();
        state = GameState.PLAYING;
    }

    private void restartTimer() {
        // Resumes from the last ticked value; if no tick has happened yet, the full 30 seconds is
        // used.
        Long lastTime = (Long) timerText.getTag();
        startTimer(lastTime == null ? TIME_LIMIT : lastTime);
    }

    private void quitGame() {
        stopMusic();
        // In multiplayer, quitting reports a loss before returning to the menu.
        if (mode == GameMode.MULTI) {
            getMainCallback().notifyFinished(false);
        }
        getMainCallback().showMainMenu();
    }

    public static GameFragment newInstance(GameMode mode) {
        GameFragment f = new GameFragment();
        Bundle args = new Bundle();
        // The mode is stored under "is_multiplayer" in every mode, and onCreate reads it back.
        args.putSerializable("is_multiplayer", mode);
        f.setArguments(args);
        return f;
    }

    private void startTimer(long time) {
        // Ticks every 50 ms; each tick updates the label and the tag, and onFinish ends the round
        // as failed.
        countDownTimer = new GameTimer(this, time, 50);
        countDownTimer.start();
    }

    private void loadParticipantImage(ImageView imgView, Participant p) {
        // A participant without an icon keeps the layout's default image.
        if (p.getIconImageUri() != null) {
            ImageManager imageManager = ImageManager.create(getActivity());
            imageManager.loadImage(imgView, p.getIconImageUri());
        }
    }

    private boolean isCorrect(ColorType pressedColor) {
        Question q = (Question) questions.get(questionIndex);
        // The answer is right when the pressed button's color matches the question's ink color;
        // the word color plays no part.
        return (q.inkColor == pressedColor);
    }

    public void showCountdown(int count) {
        // Stops the chain when the fragment is detached, has no callback or is paused; onResume
        // restarts it from 3 while the state is still COUNTDOWN.
        if (!isAdded()
                || getMainCallback() == null
                || paused) {
            return;
        }

        countdownText.setVisibility(View.VISIBLE);
        // The steps run 3, 2, 1, GO at 500 ms each, then -1 hides the text and starts the game,
        // about two seconds in all.
        if (count < 0) {
            countdownRunnable = null;
            countdownText.setVisibility(View.GONE);
            startGame();
        } else {
            String text = null;
            int rid = 0;
            switch (count) {
                case 3:
                    text = "3";
                    rid = R.color.blue;
                    break;
                case 2:
                    text = "2";
                    rid = R.color.green;
                    break;
                case 1:
                    text = "1";
                    rid = R.color.orange;
                    break;
                case 0:
                    text = "GO";
                    rid = R.color.red;
                    break;
            }
            countdownText.setText(text);
            countdownText.setTextColor(getResources().getColor(rid));

            // Kept in a field so cancelCountdown can remove it; the runnable calls back with count
            // - 1.
            countdownRunnable = new CountdownRunnable(this, count);
            countdownText.postDelayed(countdownRunnable, 500);
        }
    }

    void finishGame(boolean cleared) {
        // The result is reported and the dialog built before the timer is cancelled, so the
        // remaining time comes from the last tick's tag.
        this.cleared = cleared;
        state = GameState.FINISH;
        reportResult();
        showResultDialog();
        cancelTimer();
        stopMusic();
        backgroundAnimation.stop();
    }

    public boolean isStarted() {
        // True once the countdown has ended, including rounds that are paused or finished.
        return state != GameState.COUNTDOWN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.f_game, container, false);

        questionView = (QuestionViewGroup) rootView.findViewById(R.id.vg_question);
        livesView = (ViewGroup) rootView.findViewById(R.id.vg_lives);

        this.timerText = (TextView) rootView.findViewById(R.id.tv_timer);
        this.countdownText = (TextView) rootView.findViewById(R.id.tv_countdown);

        // Four-color mode inflates the four-button stub; every other mode inflates six buttons.
        if (mode == GameMode.SINGLE_4) {
            ((ViewStub) rootView.findViewById(R.id.vs_btn_4)).inflate();
        } else {
            ((ViewStub) rootView.findViewById(R.id.vs_btn_6)).inflate();

            // Only multiplayer shows the opponent's name and icon; the other six-color mode hides
            // that group.
            if (mode == GameMode.MULTI) {
                Participant p = getMainCallback().getOpponent();
                if (p != null) {
                    ((TextView) rootView.findViewById(R.id.tv_other))
                            .setText("VS\n" + p.getDisplayName());

                    ImageView imgView = (ImageView) rootView.findViewById(R.id.iv_other);
                    loadParticipantImage(imgView, p);
                }
            } else {
                rootView.findViewById(R.id.vg_other).setVisibility(View.GONE);
            }
        }
        int[] btIds = {
                R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6
        };

        int btnCount;

        if (mode == GameMode.SINGLE_4) {
            btnCount = TOTAL_COLOR_COUNT_4;
        } else {
            btnCount = TOTAL_COLOR_COUNT_6;
        }

        // values() returns a fresh array, so the shuffle reorders only this copy; each button then
        // gets a random color as both its label and its tag, and onClick reads the tag.
        List<ColorType> colors = Arrays.asList(ColorType.values()).subList(0, btnCount);
        Collections.shuffle(colors);

        for (int i = 0; i < btnCount; i++) {
            CustomFontTextView bt = (CustomFontTextView) rootView.findViewById(btIds[i]);
            ColorType color = colors.get(i);

            bt.setOnClickListener(this);
            bt.setText(color.label);
            bt.setTag(color);
        }
        LayerDrawable bgDrawable = (LayerDrawable) rootView.getBackground();
        // This animation runs during the last ten seconds and is stopped on pause and on finish.
        backgroundAnimation = (AnimationDrawable) bgDrawable.findDrawableByLayerId(R.id.bg_base);

        if (savedInstanceState != null) {
            // Restores the remaining millis saved by onSaveInstanceState, so restartTimer
            // continues from that point.
            this.timerText.setTag(savedInstanceState.getLong("played_time", 0));
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the mode is already set when the buttons are
        // built.
        mode = (GameMode) getArguments().getSerializable("is_multiplayer");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sounds load here because loadSounds needs the activity.
        loadSounds();
        // music was requested before the activity was available
        if (pendingStart) {
            playMusic();
            pendingStart = false;
        }
    }

    public void pauseGame(boolean inputs) {
        pauseMusic();
        cancelCountdown();

        // Only pauses the user starts show the dialog; lifecycle and event pauses pass false.
        if (inputs) {
            showPauseDialog();
        }
        backgroundAnimation.stop();

        // The countdown and finished states are kept, so onResume restarts the countdown or
        // reshows the result instead.
        if (state == GameState.PLAYING) {
            state = GameState.PAUSE;
        }
    }

    public boolean isPaused() {
        return state == GameState.PAUSE;
    }

    @Override
    public void onDestroyView() {
        // Stops a pending countdown step from touching views that are being torn down.
        cancelCountdown();

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the remaining millis read from the timer's tag.
        outState.putLong("played_time", getTimerMillis());
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
        // The vibrator is fetched on every resume, and penalize uses it.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        //resume case
        if (state == GameState.COUNTDOWN) {
            showCountdown(3);
        } else if (state == GameState.PAUSE) {
            showPauseDialog();
        } else if (state == GameState.FINISH) {
            showResultDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the six color buttons have this listener, and each carries its ColorType in its
        // tag.
        ColorType color = null;
        switch (v.getId()) {
            case R.id.bt_1:
            case R.id.bt_2:
            case R.id.bt_3:
            case R.id.bt_4:
            case R.id.bt_5:
            case R.id.bt_6:
                color = (ColorType) v.getTag();
                break;

        }

        if (isCorrect(color)) {
            nextQuestion();
        } else {
            penalize();

            // Being finished here means the last life was just lost, so the round ends failed.
            if (isFinished()) {
                finishGame(false);
            }
        }
    }

    public void onEventMainThread(DialogEvent e) {
        if (e.dialogType == DialogEvent.DialogType.GAMEOVER) {
            // Any other button on the result dialog does nothing here.
            if (e.buttonType == DialogEvent.ButtonType.OK) {
                getMainCallback().showMainMenu();
            }
        } else if (e.dialogType == DialogEvent.DialogType.PAUSE) {
            switch (e.buttonType) {
                case OK:
                    // OK resumes the music and restarts the timer from the saved remaining time,
                    // and CANCEL quits to the menu.
                    resumeGame();
                    break;
                case CANCEL:
                    quitGame();
                    break;
            }
        }
    }

    /**
     * If the opponent cleared, this player loses, unless this round is already over. If the
     * opponent died, play goes on.
     */
    @Override
    public void onEventMainThread(GameEvent e) {
        switch (e.eventType) {
            case OTHER_FINISHED:
                // eventVal is a Boolean: true records the opponent as CLEAR, and false records it
                // as DEAD.
                this.result = (Boolean) e.eventVal ? GameResult.CLEAR : GameResult.DEAD;
                if (result == GameResult.CLEAR && state != GameState.FINISH) {
                    finishGame(false);
                }
                // still alive don't care
                break;
            case PAUSE_GAME:
                // Pauses driven by this event show no dialog.
                pauseGame(false);
                break;
        }
    }

    @Override
    public void onPause() {
        // Set before pauseGame so no countdown step runs during the pause.
        paused = true;
        super.onPause();

        pauseGame(false);
        // Frees both players after pausing and saves the music position for the next playMusic.
        releaseMedia();
    }
}
