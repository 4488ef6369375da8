/*
 * Builds an alert from values stored in the fragment's arguments and turns every way of closing it
 * into a DialogEvent on EventBus. Each event carries the dialog's type, so a subscriber can tell
 * its own dialog from the others. Create it through createDialog, because onCreateDialog and post
 * both read the arguments that method stores.
 */
package kr.pe.kingori.ihatecolor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.greenrobot.event.EventBus;
import kr.pe.kingori.ihatecolor.ui.event.DialogEvent;

/**
 * A message with OK and, unless cancel is null, Cancel. Each button posts a DialogEvent; Back,
 * where cancelable, counts as CANCEL.
 */
public class GameDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static GameDialogFragment createDialog(DialogEvent.DialogType type, boolean cancelable,
                                                  String message, String ok, String cancel) {
        GameDialogFragment f = new GameDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in fields, so the fragment manager can rebuild the
        // dialog with the same values when it recreates the fragment.
        args.putSerializable("type", type);
        args.putString("message", message);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        f.setArguments(args);
        // With false, Back and touches outside the dialog do nothing, so onCancel never posts.
        f.setCancelable(cancelable);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("ok"), this);
        if (args.getString("cancel") != null) {
            builder.setNegativeButton(args.getString("cancel"), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one counts as CANCEL.
        post(which == DialogInterface.BUTTON_POSITIVE ? DialogEvent.ButtonType.OK : DialogEvent.ButtonType.CANCEL);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached by Back or an outside touch on a cancelable dialog, so those close it the same
        // way the Cancel button does.
        post(DialogEvent.ButtonType.CANCEL);
    }

    private void post(DialogEvent.ButtonType button) {
        // The type is read back from the arguments at posting time, so it is always the one given
        // to createDialog.
        EventBus.getDefault().post(new DialogEvent((DialogEvent.DialogType) getArguments().getSerializable("type"), button));
    }
}
