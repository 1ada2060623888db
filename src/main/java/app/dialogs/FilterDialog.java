/*
 * A DialogFragment that copies the repository's filter settings into its views in onCreateView,
 * keeps edits only in its own fields and views, and writes them back only when the save button is
 * pressed. updateLabels redraws the via label and the transfer-time text after every change. The
 * via stop is picked through a StopPickerDialog created on first use. onDismiss passes every
 * dismissal, saved or not, on to the activity if it implements DialogInterface.OnDismissListener.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.transit.Stop;
import app.transit.TransitRepository;

import com.prilario.wrapper.KomBus.R;

import java.util.Locale;

/**
 * Search filter: a via stop, "only KomBus", "only bicycle" and the transfer time in percent of the
 * normal one (100 to 300 in steps of 50). Saving stores them in the repository; either way the
 * dismissal is passed on to the hosting activity, as in TicketDialogFragment.
 */
public class FilterDialog extends DialogFragment {
    /**
     * One seek bar step equals this many percentage points of transfer time.
     */
    private static final int TRANSFER_STEP = 50;

    /**
     * The pending via stop, null for none; it is written to the repository only on save.
     */
    private Stop viaStop;
    private TextView viaText;
    private CheckBox kombusCheck;
    private CheckBox bicycleCheck;
    private SeekBar transferSeek;
    private TextView transferText;
    private StopPickerDialog viaDialog;

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after the dialog's window exists, to stretch the dialog to full screen
        // width while its height follows the content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TransitRepository repository = TransitRepository.getInstance(getContext());
        View v = inflater.inflate(R.layout.dialog_filter, container, false);
        viaText = v.findViewById(R.id.textVia);
        kombusCheck = v.findViewById(R.id.checkKombus);
        bicycleCheck = v.findViewById(R.id.checkBicycle);
        transferSeek = v.findViewById(R.id.seekTransferTime);
        transferText = v.findViewById(R.id.textTransferTime);

        viaStop = repository.getViaStop();
        kombusCheck.setChecked(repository.isKombusOnly());
        bicycleCheck.setChecked(repository.isBicycleOnly());
        // Maps percent to seek bar progress, e.g. 200 gives (200 - 100) / 50 = 2, and
        // getTransferTime reverses this; integer division drops any remainder, so 175 gives 1,
        // which shows as 150.
        transferSeek.setProgress((repository.getTransferTime() - 100) / TRANSFER_STEP);
        transferSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Called once here so the labels show the loaded values before any change.
        updateLabels();

        v.findViewById(R.id.viaSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built once and reused on later taps, but loadDefaultStops runs before every
                // show.
                if (viaDialog == null) {
                    viaDialog = new StopPickerDialog(getContext())
                            .setOnStopSelectedListener(new StopPickerDialog.StopSelectedListener() {
                                @Override
                                public void onStopSelected(Stop stop) {
                                    // The choice only updates the pending field and the label;
                                    // nothing is saved yet.
                                    viaStop = stop;
                                    updateLabels();
                                }
                            })
                            .setButtonText("Abbrechen")
                            .setOnCancelListener(new StopPickerDialog.CancelListener() {
                                @Override
                                public void onCancel(AlertDialog dialog) {
                                }
                            });
                }
                viaDialog.loadDefaultStops();
                viaDialog.show();
            }
        });
        v.findViewById(R.id.btnViaClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing shows "kein Zwischenhalt", and null is saved as the via stop if the
                // user then saves.
                viaStop = null;
                updateLabels();
            }
        });
        v.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The via stop is set separately from the other three settings, which go through
                // one saveSettings call.
                repository.setViaStop(viaStop);
                repository.saveSettings(kombusCheck.isChecked(), bicycleCheck.isChecked(), getTransferTime());
                dismiss();
            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving; the pending values are dropped and the repository keeps
                // its old settings.
                dismiss();
            }
        });
        return v;
    }

    private int getTransferTime() {
        return 100 + transferSeek.getProgress() * TRANSFER_STEP;
    }

    private void updateLabels() {
        viaText.setText(viaStop != null ? viaStop.getLabel() : "kein Zwischenhalt");
        // Locale.GERMAN fixes the number format, and %% prints a literal percent sign, e.g.
        // "Umsteigezeit: 150 %".
        transferText.setText(String.format(Locale.GERMAN, "Umsteigezeit: %d %%", getTransferTime()));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }
}
