/*
 * Collects a contract number and a birth date, then registers a ticket through TransitRepository.
 * Save parses the date, checks both inputs and shows one error message at a time in errorView. It
 * then calls addHandyTicket with the date re-formatted as dd.MM.yyyy. Success closes the dialog,
 * and failure shows the repository's message. On any dismissal the hosting activity is notified if
 * it implements DialogInterface.OnDismissListener.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.transit.TransitRepository;

import com.prilario.wrapper.KomBus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TicketDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView; submit relies on it, so it is only usable once the view exists.
     */
    private Context context;

    private EditText contractField;
    private EditText birthDateField;
    private TextView errorView;

    /**
     * Runs when the view is created and at the start of each submit, so an old message does not
     * stay visible.
     */
    private void clearError() {
        errorView.setText("");
        errorView.setVisibility(View.GONE);
    }

    private void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists. It widens the window to full width and lets its
        // height follow the content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // Passes the same dialog on only when the activity implements the interface; otherwise
        // nothing more happens.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        // Passes false because the fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_ticket_hinzu, container, false);
        contractField = v.findViewById(R.id.aboNr);
        birthDateField = v.findViewById(R.id.geburtsdatum);
        errorView = v.findViewById(R.id.textFehler);

        clearError();

        v.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        return v;
    }

    public void submit() {
        // Two formats are accepted with a fixed German locale, so parsing does not depend on the
        // device locale. For example, "01.02.1990" matches the first format and "01021990" falls
        // through to the second.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        SimpleDateFormat compactFormatter = new SimpleDateFormat("ddMMyyyy", Locale.GERMANY);

        TransitRepository ticketManager = TransitRepository.getInstance(context);
        String aboNumber = contractField.getText().toString();
        String birthDateText = birthDateField.getText().toString();
        Date birthDate = null;
        try {
            birthDate = formatter.parse(birthDateText);
        } catch (ParseException e) {
            Log.w("TICKET", "Geburtsdatum nicht im Format dd.MM.yyyy", e);
            try {
                birthDate = compactFormatter.parse(birthDateText);
            } catch (ParseException e2) {
                Log.w("TICKET", "Geburtsdatum nicht im Format ddMMyyyy", e2);
            }
        }
        // Cleared after parsing and before validation, so only the error found by this attempt is
        // shown.
        clearError();


        // The contract number is checked first, so an empty number is reported even when the date
        // is also invalid.
        if (aboNumber == null || aboNumber.isEmpty()) {
            showError("Bitte tragen Sie eine Auftrags / Vertragsnummer ein");
            return;
        }
        // Null here means both formats failed to parse.
        if (birthDate == null) {
            showError("Bitte tragen Sie ein g\u00fcltiges Geburtsdatum ein");
            return;
        }

        // The date is always sent in dotted form; for example, "01021990" is sent as "01.02.1990".
        // The dialog stays open until a callback arrives.
        ticketManager.addHandyTicket(aboNumber, formatter.format(birthDate), new TransitRepository.TicketCallback() {
            @Override
            public void onSuccess(ArrayList tickets) {
                // The returned tickets are not used here. Dismissing the dialog also triggers
                // onDismiss, which notifies the activity.
                getDialog().dismiss();
            }

            @Override
            public void onError(String errorMessage) {
                Log.w("TICKET", "ACHTUNG FEHLER "+errorMessage);
                // The repository's message is shown as received, and the dialog stays open for
                // another try.
                showError(errorMessage);
            }
        });
    }

    public void cancel() {
        // Closes without saving; onDismiss still notifies the activity.
        getDialog().dismiss();
    }
}
