/*
 * Lets the user pick a transit stop from a searchable list shown in a custom AlertDialog. The
 * inner content class inflates the layout once and installs a text watcher on the search field.
 * The text decides what the StopAdapter shows: repository search results for three or more
 * characters, nearby or suggested stops for empty text, and nothing for one or two characters.
 * Clicking a stop passes it to the StopSelectedListener and then dismisses the dialog. Setters are
 * chained before show(). The first show() builds the dialog, and later ones clear the search and
 * reuse it.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.ListItemDecoration;
import app.journey.adapter.StopAdapter;
import app.transit.Stop;
import app.transit.TransitRepository;

import com.prilario.wrapper.KomBus.R;

import java.util.ArrayList;

public class StopPickerDialog {
    /**
     * Receives the clicked stop before the dialog is dismissed.
     */
    public interface StopSelectedListener {
        void onStopSelected(Stop stop);
    }
    /**
     * Receives the dialog before it is dismissed.
     */
    public interface CancelListener {
        void onCancel(AlertDialog dialog);
    }

    private final Context context;
    private final StopPickerContent content;
    private AlertDialog dialog;
    private Button btn_cancel;
    private StopSelectedListener stopSelectedListener;
    private CancelListener cancelListener;
    private EditText tv_search;
    /**
     * False until the first show(), which creates the AlertDialog; later calls only re-show it.
     */
    private boolean shown = false;


    /**
     * Implementing StopAdapter.StopListener routes the adapter's item clicks to onStopClick.
     */
    private class StopPickerContent implements StopAdapter.StopListener {
        private final AlertDialog.Builder dialogBuilder;
        private final View pickerDialogView;
        private final StopAdapter stopAdapter;
        /**
         * A single list object kept for the dialog's lifetime and refilled in place, so an empty
         * search can show the last nearby result again.
         */
        private final ArrayList<Stop> nearbyStops;
        private Location location;
        /**
         * Hold the values last passed to setLocation. An empty search shows nearbyStops only when
         * nearby is true and location is non-null.
         */
        private boolean nearby = false;

        /**
         * Runs inside the outer constructor after context is set. It assigns the outer tv_search
         * and btn_cancel fields, so the setters work right after construction.
         */
        private StopPickerContent() {
            dialogBuilder = new AlertDialog.Builder(context);
            pickerDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_stop_picker, null);
            pickerDialogView.setFocusable(true);
            pickerDialogView.setFocusableInTouchMode(true);
            nearbyStops = new ArrayList<>();
            tv_search = pickerDialogView.findViewById(R.id.title);
            tv_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("Stop", "search: " + s.toString());
                    // Three or more characters start a repository search. Each callback replaces
                    // the adapter's list with its result while the text is still its query.
                    if (s.length() > 2) {
                        // Captured as final so the callback can compare it with the field's text
                        // when the result arrives.
                        final String query = s.toString();
                        TransitRepository.getInstance(context).searchStops(query, new TransitRepository.StopsCallback() {
                            @Override
                            public void onResult(ArrayList<Stop> stops) {
                                // a late answer to an older query is dropped
                                if (query.equals(tv_search.getText().toString()))
                                    stopAdapter.setStops(stops);
                            }
                        });
                    } else if (s.length() == 0) {
                        // For example, erasing the text after a nearby lookup shows nearbyStops
                        // again, while with no location it shows the repository suggestions.
                        if (nearby && location != null)
                            stopAdapter.setStops(nearbyStops);
                        else
                            stopAdapter.setStops(TransitRepository.getInstance(context).getStopSuggestions());
                    } else {
                        // One or two characters empty the list. For example, "Ha" shows nothing
                        // until a third character is typed.
                        stopAdapter.clearStops();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            btn_cancel = pickerDialogView.findViewById(R.id.btn_n);


            // The adapter starts with the suggestions, the same list the empty-text branch shows
            // without a nearby location.
            stopAdapter = new StopAdapter(context, TransitRepository.getInstance(context).getStopSuggestions(), this);
            RecyclerView recyclerView = pickerDialogView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(stopAdapter);
            recyclerView.addItemDecoration(new ListItemDecoration(recyclerView.getContext(), 10));
        }

        @Override
        public void onStopClick(Stop stop) {
            // stopSelectedListener must be set before any stop can be clicked. It runs before
            // dismiss.
            stopSelectedListener.onStopSelected(stop);
            dialog.dismiss();
        }

        public void showDialog() {
            dialog = dialogBuilder.create();
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            dialog.getWindow().setContentView(pickerDialogView);
            // Resizes the window for the soft keyboard and asks for the keyboard to be shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        public View.OnClickListener createCancelListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancelListener is assigned in the same setter that installs this handler, so
                    // it is set by the time of a click.
                    cancelListener.onCancel(dialog);
                    dialog.dismiss();
                }
            };
        }

        public void loadNearbyStops(Location location, boolean nearby) {
            // Emptied at once, so an empty search before the new result arrives does not show
            // stops from an earlier location. With nearby false it stays empty and no lookup runs.
            nearbyStops.clear();
            this.location = location;
            this.nearby = nearby;
            if (nearby) {
                TransitRepository.getInstance(context).searchStopsNearLocation(location, new TransitRepository.StopsCallback() {
                    @Override
                    public void onResult(ArrayList<Stop> stops) {
                        // The result is copied into nearbyStops for later empty searches and also
                        // shown immediately.
                        nearbyStops.clear();
                        nearbyStops.addAll(stops);
                        stopAdapter.setStops(stops);
                    }
                });
            }
        }

        public void clearSearch() {
            // Setting empty text fires onTextChanged with length 0, which resets the list to
            // nearby or suggested stops.
            tv_search.setText("");
        }
    }

    public StopPickerDialog(Context context) {
        this.context = context;
        // Must come after context is assigned; the content constructor also sets tv_search and
        // btn_cancel.
        this.content = new StopPickerContent();
    }

    /**
     * Replaces the shown list with suggestions without changing the search text.
     */
    public void loadDefaultStops() {
        content.stopAdapter.setStops(TransitRepository.getInstance(context).getStopSuggestions());
    }

    public StopPickerDialog setLocation(Location location, boolean nearby) {
        content.loadNearbyStops(location, nearby);
        return this;
    }

    public StopPickerDialog setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // The cancel button gets its click handler only here. Without this call it does nothing.
        this.btn_cancel.setOnClickListener(content.createCancelListener());
        return this;
    }

    public StopPickerDialog setButtonText(String text) {
        btn_cancel.setText(text);
        return this;
    }

    public StopPickerDialog setOnStopSelectedListener(StopSelectedListener stopSelectedListener) {
        this.stopSelectedListener = stopSelectedListener;
        return this;
    }

    public void show() {
        if (!shown) {
            content.showDialog();
        } else {
            // Clearing the search also resets the list through the text watcher before the dialog
            // reappears.
            content.clearSearch();
            dialog.show();
        }
        shown = true;
        // Focus is requested on every show, so the search field is ready for typing.
        tv_search.requestFocus();
    }

}
