/*
 * Builds a date dialog from a custom layout. The constructor inflates the view and wires the
 * picker and both buttons, the setters configure locale, labels, date and listeners in chained
 * calls, and show puts the view into an AlertDialog. Every date change, from the picker or from
 * setDate, re-renders the title through updateTitle, which reads the picker through getPickedDate
 * just as the confirm button does. Both buttons close the dialog themselves, so the dismiss
 * listener runs after either one.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prilario.wrapper.KomBus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date dialog in the style of TimePickerDialog: the title shows the picked day in the chosen
 * locale, the confirm button reports the day and the cancel button only closes. Later shows reuse
 * the same AlertDialog.
 */
public class DatePickerDialog {
    /**
     * DAY picks a whole day; the reported date is that day at 00:00.
     */
    public enum Mode {
        DAY
    }

    public interface DateSetListener {
        void onDateSet(Date date);
    }

    public interface DismissListener {
        void onDismiss(AlertDialog dialog);
    }

    public interface CancelListener {
        void onCancel(AlertDialog dialog);
    }

    private final Context context;
    private final View pickerDialogView;
    private final DatePicker datePicker;
    private final TextView tv_title;
    private final Button btn_confirm;
    private final Button btn_cancel;
    /**
     * Stays null until the first show; the button handlers dismiss it, and they can only be
     * clicked once it is shown.
     */
    private AlertDialog dialog;
    /**
     * Used both for the calendar that getPickedDate builds and for the weekday names in the title.
     */
    private Locale locale = Locale.getDefault();
    private DateSetListener dateSetListener;
    private DismissListener dismissListener;
    private CancelListener cancelListener;

    public DatePickerDialog(Context context, Mode mode) {
        this.context = context;
        pickerDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        datePicker = pickerDialogView.findViewById(R.id.datePicker);
        tv_title = pickerDialogView.findViewById(R.id.title);
        btn_confirm = pickerDialogView.findViewById(R.id.btn_p);
        btn_cancel = pickerDialogView.findViewById(R.id.btn_n);
        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                updateTitle();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateSetListener != null) {
                    // The listener gets the date before dismiss, so it runs ahead of the dismiss
                    // listener.
                    dateSetListener.onDateSet(getPickedDate().getTime());
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    // Cancel reports to the cancel listener and then dismisses, so a cancel also
                    // reaches the dismiss listener.
                    cancelListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });
        updateTitle();
    }

    private Calendar getPickedDate() {
        Calendar c = Calendar.getInstance(locale);
        // clear zeroes every field, including the time, so the result is the picked day at
        // 00:00:00.000 in the default time zone; DatePicker and Calendar both count months from 0,
        // so getMonth passes through unchanged.
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return c;
    }

    private void updateTitle() {
        // The pattern gives the full weekday name in the locale's language, then the day, month
        // and four-digit year separated by dots; a new formatter is built on each call.
        tv_title.setText(new SimpleDateFormat("EEEE, dd.MM.yyyy", locale).format(getPickedDate().getTime()));
    }

    public DatePickerDialog setLocale(Locale locale) {
        this.locale = locale;
        // Re-rendered here because the weekday name depends on the locale.
        updateTitle();
        return this;
    }

    public DatePickerDialog setCancelText(String text) {
        btn_cancel.setText(text);
        return this;
    }

    public DatePickerDialog setConfirmText(String text) {
        btn_confirm.setText(text);
        return this;
    }

    public DatePickerDialog setDate(Date date) {
        Calendar c = Calendar.getInstance(locale);
        c.setTime(date);
        // Only the year, month and day of date are taken; its time of day is dropped, because
        // getPickedDate rebuilds the day at midnight.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        updateTitle();
        return this;
    }

    public DatePickerDialog setOnDateSetListener(DateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
        return this;
    }

    public DatePickerDialog setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DatePickerDialog setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The first call builds and shows the dialog. Later calls show it again with the picked day
     * kept.
     */
    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            dialog.show();
            // The content view is set after dialog.show, so it replaces the layout that
            // AlertDialog puts into its window when first shown; the window background then comes
            // from the drawable resource.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            dialog.getWindow().setContentView(pickerDialogView);
        } else {
            // The same dialog and view are shown again, so the picked date and title stay as they
            // were.
            dialog.show();
        }
    }
}
