/*
 * Holds one ticket type's name and price from JSON, and formats the price with two decimals and a
 * euro sign.
 */
package app.transit;

import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

public class TicketPrice {
    private String name;
    private double price;

    public String getName() {
        return name;
    }

    public TicketPrice(JSONObject price){
        try {
            name = price.getString("name");
            this.price = price.getDouble("price");
        }catch (Exception ex){
            Log.e("Price", "Invalid JSON format", ex);
        }
    }

    public String getFormattedPrice() {
        // German formatting uses a decimal comma, so 2.5 becomes "2,50€".
        return String.format(Locale.GERMAN, "%.2f\u20ac", price);
    }
}
