/*
 * Builds a time dialog whose content lives in the inner TimePickerContent. That class inflates the
 * layout, holds the picker and the departure/arrival tabs, and also fills the outer class's button
 * fields. The outer setters forward to it in chained calls, and only setOnCancelListener and
 * setOnTimeSetListener attach the button click handlers. The first show creates an AlertDialog
 * from the builder and puts the view into its window. Later shows reuse that dialog and view, so
 * the picker and tab state carry over.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

/**
 * Time dialog with a departure/arrival tab. Minutes snap to steps of 5, and later shows reuse the
 * same AlertDialog.
 */
public class TimePickerDialog {
    public interface CancelListener {
        void onCancel(AlertDialog dialog);
    }

    public interface TimeSetListener {
        /**
         * The hour comes from the picker on the 0 to 23 scale, and timeType comes from the
         * selected tab.
         */
        void onTimeSet(TimePicker view, int hour, int minute, TimeType timeType);
    }

    public enum TimeType {
        DEPARTURE, ARRIVAL
    }

    private final Context context;
    /**
     * Created in the constructor, which also sets btn_cancel and btn_confirm, so the setters that
     * use those buttons can run right after construction.
     */
    private final TimePickerContent content;
    private AlertDialog dialog;
    private Button btn_cancel;
    private Button btn_confirm;
    private TimeSetListener timeSetListener;
    private CancelListener cancelListener;
    /**
     * Set by the first show; it chooses between building the dialog and showing the existing one
     * again.
     */
    private boolean shown = false;


    /**
     * Non-static, so it reads context and writes dialog, btn_confirm and btn_cancel of the
     * enclosing instance.
     */
    private class TimePickerContent {
        private final Locale locale;
        private final AlertDialog.Builder dialogBuilder;
        private final View pickerDialogView;
        private final TimePicker timePicker;
        private final TabLayout typeTab;

        private TimePickerContent() {
            locale = Locale.ENGLISH;
            dialogBuilder = new AlertDialog.Builder(context);
            pickerDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null);
            pickerDialogView.setFocusable(true);
            pickerDialogView.setFocusableInTouchMode(true);
            timePicker = pickerDialogView.findViewById(R.id.timePicker);
            typeTab = pickerDialogView.findViewById(R.id.typeTab);
            btn_confirm = pickerDialogView.findViewById(R.id.btn_p);
            btn_cancel = pickerDialogView.findViewById(R.id.btn_n);

            // Snap the chosen minute to 5-minute steps
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Rounds to the nearest step: 7 gives 1.4, which rounds to 1, so 5. 8 gives
                    // 1.6, which rounds to 2, so 10. Setting it fires this listener again, but a
                    // multiple of 5 maps to itself, so it settles.
                    int rounded = Math.round(((float) minute) / 5) * 5;
                    setMinute(rounded);
                }
            });
        }

        public void showDialog() {
            // Creates the dialog from the builder on each call; the outer show calls this only
            // once.
            dialog = dialogBuilder.create();
            dialog.show();
            // Clearing both flags lets the window take focus and keyboard input, so the picker can
            // receive typed entry.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            // Set after show so the custom view replaces the layout that the AlertDialog installs
            // when first shown.
            dialog.getWindow().setContentView(pickerDialogView);
        }

        public View.OnClickListener createCancelListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancelListener is called before dismiss, with the dialog as its argument.
                    cancelListener.onCancel(dialog);
                    dialog.dismiss();
                }
            };
        }

        public View.OnClickListener createTimeSetListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tab 0 means departure. Any other position means arrival.
                    TimeType timeType = typeTab.getSelectedTabPosition() == 0 ? TimeType.DEPARTURE : TimeType.ARRIVAL;
                    // getHour/getMinute exist from API 23. Older versions use
                    // getCurrentHour/getCurrentMinute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timeSetListener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute(), timeType);
                    } else {
                        timeSetListener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timeType);
                    }
                    // Dismissed after the listener runs; the dialog is closed but kept for the
                    // next show.
                    dialog.dismiss();
                }
            };
        }

        public void setHour(int hour) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                timePicker.setHour(hour);
            }else{
                // Pre-API-23 setter for the same value; setCurrentHour takes an Integer, so the
                // int is boxed.
                timePicker.setCurrentHour(hour);
            }
        }

        public void setIs24HourView(boolean is24HourView) {
            timePicker.setIs24HourView(is24HourView);
        }

        public void setMinute(int minute) {
            // Rounds up, unlike the listener: 7 gives 10, 10 stays 10, 0 stays 0.
            int rounded = (int) Math.ceil(((float) minute) / 5) * 5;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setMinute(rounded);
            } else {
                timePicker.setCurrentMinute(rounded);
            }
        }

        public void setTime(int hour, int minute) {
            setHour(hour);
            // The hour is set first, then the minute is rounded up, e.g. setTime(9, 7) shows 9:10.
            setMinute(minute);
        }

        public void selectTab(int tabPos) {
            // Only positions 0 to count-1 are selected.
            if(tabPos >= 0 && tabPos < typeTab.getTabCount()) {
                // getTabAt cannot return null here because the index was range-checked.
                typeTab.getTabAt(tabPos).select();
            }
        }
    }

    public TimePickerDialog(Context context) {
        this.context = context;
        this.content = new TimePickerContent();
    }

    public TimePickerDialog setIs24HourView(boolean is24HourView) {
        // Changes only how the picker displays the time; the time-set listener still gets the hour
        // on the 24-hour scale.
        content.setIs24HourView(is24HourView);
        return this;
    }

    public TimePickerDialog setOnCancelListener(CancelListener cancelListener) {
        // Stored before the handler is built, and the handler reads the field on click, so a later
        // call replaces the listener that is used.
        this.cancelListener = cancelListener;
        // The cancel button gets its handler only here.
        this.btn_cancel.setOnClickListener(content.createCancelListener());
        return this;
    }

    /**
     * Labels the button that applies the chosen time.
     */
    public TimePickerDialog setConfirmText(String text) {
        btn_confirm.setText(text);
        return this;
    }

    /**
     * Labels the button that only closes the dialog, through the cancel listener.
     */
    public TimePickerDialog setCancelText(String text) {
        btn_cancel.setText(text);
        return this;
    }

    public TimePickerDialog setOnTimeSetListener(TimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
        // The time-set button gets its handler only here. timeSetListener must be set before the
        // click.
        this.btn_confirm.setOnClickListener(content.createTimeSetListener());
        return this;
    }

    public TimePickerDialog setButtonText(String text) {
        // Sets the same button label as setConfirmText.
        btn_confirm.setText(text);
        return this;
    }

    public TimePickerDialog setTime(int hour, int minute) {
        content.setTime(hour, minute);
        return this;
    }


    public TimePickerDialog setTimeType(TimeType timeType) {
        // DEPARTURE selects tab 0 and ARRIVAL tab 1, which matches the position check in
        // createTimeSetListener.
        content.selectTab(timeType == TimeType.DEPARTURE ? 0 : 1);
        return this;
    }

    /**
     * The first call builds and shows the dialog. Later calls reshow it with the picker and tab
     * state kept.
     */
    public void show() {
        if (!shown) {
            content.showDialog();
        } else {
            dialog.show();
        }
        shown = true;
    }

}
