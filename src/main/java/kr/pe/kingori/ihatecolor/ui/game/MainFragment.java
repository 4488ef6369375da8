/*
 * Shows the main menu and switches its layout to match the sign-in state. When the player is
 * signed in, the logo moves to the top and the game, achievement and sign-out controls appear.
 * When signed out, the logo is centered and only sign-in is offered. The layout is rebuilt on
 * every resume and on each login or logout event. Each button only forwards to the main callback.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kr.pe.kingori.ihatecolor.R;
import kr.pe.kingori.ihatecolor.model.GameMode;
import kr.pe.kingori.ihatecolor.ui.event.PlayEvent;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private View logoView;
    private View gameButtons;
    private View signOutButton;
    private View signInButton;

    private void updateLayout() {
        // The sign-in state is read from the main callback on each call, so the layout always
        // matches it.
        boolean signedIn = getMainCallback().isSignedIn();
        if (signedIn) {
            // based on parent
            RelativeLayout.LayoutParams lp
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.main_logo_top_margin);
            logoView.setLayoutParams(lp);

            // When signed in, the game buttons and sign-out are shown and sign-in is hidden.
            gameButtons.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
        } else {

            RelativeLayout.LayoutParams lp
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // based on parent
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // When signed out, the logo is centered and only sign-in stays visible.
            logoView.setLayoutParams(lp);
            gameButtons.setVisibility(View.GONE);
            signOutButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(PlayEvent e) {
        // Base handling runs first; login and logout both rebuild the layout.
        super.onEventMainThread(e);

        if (e.eventType == PlayEvent.EventType.LOG_IN) {
            updateLayout();
        } else if (e.eventType == PlayEvent.EventType.LOG_OUT) {
            updateLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are kept in fields because updateLayout needs them after onCreateView.
        this.rootView = inflater.inflate(R.layout.f_main, container, false);
        this.logoView = rootView.findViewById(R.id.vg_logo);
        this.gameButtons = rootView.findViewById(R.id.vg_game_btns);
        this.signInButton = rootView.findViewById(R.id.bt_signin);
        this.signOutButton = rootView.findViewById(R.id.bt_sign_out);

        rootView.findViewById(R.id.bt_signin).setOnClickListener(this);
        this.signOutButton.setOnClickListener(this);
        rootView.findViewById(R.id.bt_single_6).setOnClickListener(this);
        rootView.findViewById(R.id.bt_single_4).setOnClickListener(this);
        rootView.findViewById(R.id.bt_quick).setOnClickListener(this);
        rootView.findViewById(R.id.bt_multi).setOnClickListener(this);
        rootView.findViewById(R.id.bt_achievement).setOnClickListener(this);
        rootView.findViewById(R.id.bt_leaderboard).setOnClickListener(this);
        rootView.findViewById(R.id.bt_about_us).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-in state may change while the fragment is hidden, so the layout is refreshed on
        // every resume.
        updateLayout();
    }

    @Override
    public void onClick(View v) {
        // Each button forwards to the main callback, and the two single-player buttons pass their
        // own GameMode.
        switch (v.getId()) {
            case R.id.bt_signin:
                getMainCallback().signIn();
                break;
            case R.id.bt_single_4:
                getMainCallback().startGame(GameMode.SINGLE_4);
                break;
            case R.id.bt_single_6:
                getMainCallback().startGame(GameMode.SINGLE_6);
                break;
            case R.id.bt_quick:
                getMainCallback().startQuick();
                break;
            case R.id.bt_multi:
                getMainCallback().startMulti();
                break;
            case R.id.bt_achievement:
                getMainCallback().showAchievements();
                break;
            case R.id.bt_leaderboard:
                getMainCallback().showLeaderboard();
                break;
            case R.id.bt_sign_out:
                getMainCallback().signOut();
                break;
            case R.id.bt_about_us:
                getMainCallback().showAbout();
                break;
        }
    }
}
