/*
 * Wraps an AlertDialog.Builder. The constructor wires both buttons to the listener field,
 * setMessage and setConfirmListener configure the builder and listener in chained calls, and show
 * builds and displays a dialog from the builder.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Yes/no question. "Ja" reports true and "Nein" false; closing the dialog otherwise reports
 * nothing.
 */
public class ConfirmDialog {
    public interface ConfirmListener {
        void onConfirm(boolean answer);
    }

    private final AlertDialog.Builder builder;
    /**
     * Read only when a button is clicked, so setConfirmListener has to be called before show.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmListener.onConfirm(true);
            }
        });
        builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmListener.onConfirm(false);
            }
        });
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public void show() {
        // Builder.show creates a new AlertDialog on every call, so each show gives a fresh dialog
        // with the current message.
        builder.show();
    }
}
