/*
 * Base for the game's fragments, which subscribes each one to EventBus from onResume until
 * onPause. Events posted while a fragment is paused or detached never reach it. The empty handlers
 * let each subclass override only the events it needs.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import kr.pe.kingori.ihatecolor.ui.event.GameEvent;
import kr.pe.kingori.ihatecolor.ui.event.PlayEvent;

/**
 * Receives events from EventBus while resumed. Subclasses override the handlers they need.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public void onEventMainThread(PlayEvent e) {
    }

    public void onEventMainThread(GameEvent e) {
    }

    /**
     * The hosting activity, or null when detached.
     */
    protected MainCallback getMainCallback() {
        // Throws ClassCastException if the host does not implement MainCallback.
        return (MainCallback) getActivity();
    }
}
