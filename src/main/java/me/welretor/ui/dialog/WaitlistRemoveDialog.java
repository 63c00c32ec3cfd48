/*
 * Shows a confirmation dialog with Remove and Cancel buttons. Remove reports to the listener set
 * on the fragment, while Cancel only closes the dialog.
 */
package me.welretor.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import me.welretor.R;

/**
 * Asks before an item with a waitlist place leaves My Agenda.
 */
public class WaitlistRemoveDialog extends DialogFragment {

    public interface WaitlistRemoveDialogListener {
        void onRemoveItemClicked();
    }

    private WaitlistRemoveDialogListener mListener;

    /**
     * The question is the same for every item.
     */
    public static WaitlistRemoveDialog newInstance(String itemId) {
        return new WaitlistRemoveDialog();
    }

    /**
     * The listener lives only in this field, not in the arguments, so it must be set on the
     * instance before Remove can be pressed.
     */
    public void setWaitlistRemoveDialogListener(WaitlistRemoveDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.waitlist_remove_title)
                .setMessage(R.string.waitlist_remove_message)
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes after this call, because AlertDialog buttons dismiss
                        // it on click.
                        mListener.onRemoveItemClicked();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
