/*
 * Shows a list of prices in a styled AlertDialog whose single button closes it. The inner content
 * class inflates the layout once, during construction, and wires up the title, the button and a
 * RecyclerView backed by PriceAdapter. When the list is empty it shows a placeholder view instead.
 * The outer and inner classes share the dialog and btn_neutral fields. The first show() builds the
 * dialog, and later calls re-show that same instance.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.journey.adapter.PriceAdapter;

import com.prilario.wrapper.KomBus.R;

import java.util.ArrayList;

public class PriceDialog {
    private final Context context;
    private final String title;
    private final PriceDialogContent content;
    private AlertDialog dialog;
    private Button btn_neutral;
    /**
     * Chooses between building the AlertDialog on the first show() and re-showing the existing one
     * afterwards.
     */
    private boolean shown = false;


    /**
     * A non-static inner class, so it can read the outer context and title and assign the outer
     * dialog and btn_neutral fields. Both context and title must already be set when it is
     * constructed.
     */
    private class PriceDialogContent {
        private final AlertDialog.Builder dialogBuilder;
        private final View pickerDialogView;
        private final TextView tv_title;
        private final PriceAdapter priceAdapter;

        private PriceDialogContent(ArrayList prices) {
            dialogBuilder = new AlertDialog.Builder(context);
            pickerDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_prices, null);
            tv_title = pickerDialogView.findViewById(R.id.title);
            tv_title.setText(title);

            btn_neutral = pickerDialogView.findViewById(R.id.btn_n);
            // The listener reads dialog only when clicked, so it works even though dialog stays
            // null until showDialog creates it.
            btn_neutral.setOnClickListener(createDismissListener());

            priceAdapter = new PriceAdapter(prices);

            RecyclerView priceList = pickerDialogView.findViewById(R.id.recycler_view);
            priceList.setLayoutManager(new LinearLayoutManager(context));
            priceList.setAdapter(priceAdapter);

            // Only the placeholder's visibility changes; the RecyclerView is still attached, just
            // with zero rows.
            if (prices.isEmpty()) {
                pickerDialogView.findViewById(R.id.noPriceAvailable).setVisibility(View.VISIBLE);
            } else {
                pickerDialogView.findViewById(R.id.noPriceAvailable).setVisibility(View.GONE);
            }
        }

        public void showDialog() {
            dialog = dialogBuilder.create();
            dialog.show();
            // Clearing these flags lets views inside the custom content take focus and use the
            // soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.material_dialog_window);
            // The inflated layout replaces the window's default AlertDialog content. It is set
            // after show(), because the builder was given no view.
            dialog.getWindow().setContentView(pickerDialogView);
        }

        public View.OnClickListener createDismissListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
        }
    }

    public PriceDialog(Context context, String title, ArrayList prices) {
        this.context = context;
        this.title = title;
        // Must run after context and title are assigned, because the content constructor reads
        // both.
        this.content = new PriceDialogContent(prices);
    }

    /**
     * Can be called right after construction, because the constructor has already found
     * btn_neutral. It returns this for chaining.
     */
    public PriceDialog setButtonText(String text) {
        btn_neutral.setText(text);
        return this;
    }

    public void show() {
        if (!shown) {
            content.showDialog();
        } else {
            dialog.show();
        }
        shown = true;
    }

}
