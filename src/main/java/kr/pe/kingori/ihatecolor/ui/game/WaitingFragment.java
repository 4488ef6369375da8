/*
 * Shows a static waiting screen by inflating only the f_waiting layout, with no listeners or state
 * of its own.
 */
package kr.pe.kingori.ihatecolor.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.pe.kingori.ihatecolor.R;

public class WaitingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_waiting, container, false);
    }

}
