/*
 * Holds one mobile ticket record read from a JSON object with German field names, passes it
 * between Android components as a Parcel, and writes it back to JSON through toJson. The JSON
 * constructor and toJson use the same keys and the same yyyy-MM-dd day format, and writeToParcel
 * and the Parcel constructor share one fixed field order, so each pair must change together.
 * Display helpers build the holder name, validity texts, price level, product title and a route
 * phrase from the stored fields. createBarcodeBitmap renders the hex-coded static permission as an
 * Aztec code, and equals and hashCode depend only on serviceKey and aboNr.
 */
package app.transit;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Diese Klasse enthält die Informationen eines gelesenen Handytickets
 */
public class HandyTicket implements Parcelable {
    /**
     * Android rebuilds tickets from a Parcel through this creator, which hands the parcel to the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public HandyTicket createFromParcel(Parcel source) {
            return new HandyTicket(source);
        }

        @Override
        public HandyTicket[] newArray(int size) {
            return new HandyTicket[size];
        }
    };
    private String aboNr;
    private String productName;
    private String serviceKey;
    private String staticPermission;
    private String vtgNumber;
    private Date validFrom;
    private Date validUntil;
    private String lastName;
    private String firstName;
    private String birthday;
    private String productDisplayText;
    private String priceLevelName;
    private String priceLevelText;
    private String priceLevelPrintName;
    private String startDescription;
    private String startName;
    private String destinationDescription;
    private String destinationName;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * one on either side shifts every later read.
     */
    public HandyTicket(Parcel source) {
        this.aboNr = source.readString();
        this.productName = source.readString();
        this.serviceKey = source.readString();
        this.staticPermission = source.readString();
        this.vtgNumber = source.readString();

        // Both dates arrive as millisecond values; the 0 that writeToParcel writes for a missing
        // date, and any other value of 0 or less, come back as null.
        long dateLongValue = source.readLong();
        long dateUntil = source.readLong();
        this.validFrom = dateLongValue > 0L ? new Date(dateLongValue) : null;
        this.validUntil = dateUntil > 0L ? new Date(dateUntil) : null;
        this.lastName = source.readString();
        this.firstName = source.readString();
        this.birthday = source.readString();
        this.priceLevelName = source.readString();
        this.priceLevelText = source.readString();
        this.priceLevelPrintName = source.readString();
        this.startDescription = source.readString();
        this.startName = source.readString();
        this.destinationDescription = source.readString();
        this.destinationName = source.readString();
    }

    public HandyTicket(JSONObject ticket) {
        this(ticket, null);
    }

    /**
     * Each key is read only when present, so an absent key leaves its field null; the day format
     * is the one toJson writes.
     */
    public HandyTicket(JSONObject ticket, String otherBirthday) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);

        // A JSONException stops the remaining assignments, so every field after the failing one
        // stays null once the warning is logged.
        try {
            this.aboNr = ticket.has("aboNr") ? ticket.getString("aboNr") : null;
            this.productName = ticket.has("produktBezeichnung") ? ticket.getString("produktBezeichnung") : null;
            this.serviceKey = ticket.has("serviceKnz") ? ticket.getString("serviceKnz") : null;
            this.staticPermission = ticket.has("statischeBerechtigung") ? ticket.getString("statischeBerechtigung") : null;
            this.vtgNumber = ticket.has("vtgNummer") ? ticket.getString("vtgNummer") : null;
            // A date that fails to parse is logged and left null, and reading of the other fields
            // goes on.
            try {
                this.validFrom = ticket.has("wertmarkenbogenAb") ? dateFormat.parse(ticket.getString("wertmarkenbogenAb")) : null;
            } catch (ParseException e) {
                Log.w("VDV-KA", "Datumsformat ungültig: " + ticket.getString("wertmarkenbogenAb"));
            }
            try {
                this.validUntil = ticket.has("wertmarkenbogenBis") ? dateFormat.parse(ticket.getString("wertmarkenbogenBis")) : null;
            } catch (ParseException e) {
                Log.w("VDV-KA", "Datumsformat ungültig: " + ticket.getString("wertmarkenbogenBis"));
            }
            this.lastName = ticket.has("nachname") ? ticket.getString("nachname") : null;
            this.firstName = ticket.has("vorname") ? ticket.getString("vorname") : null;
            // The birthday falls back to otherBirthday only when the key is missing; the
            // one-argument constructor passes null for it.
            this.birthday = ticket.has("geburtstag") ? ticket.getString("geburtstag") : otherBirthday;
            this.productDisplayText = ticket.has("produktDarstellungsText") ? ticket.getString("produktDarstellungsText") : null;
            this.priceLevelText = ticket.has("preisstufeLangtext") ? ticket.getString("preisstufeLangtext") : null;
            this.priceLevelName = ticket.has("preisstufeBezeichnung") ? ticket.getString("preisstufeBezeichnung") : null;
            this.priceLevelPrintName = ticket.has("preisstufeDruckname") ? ticket.getString("preisstufeDruckname") : null;
            this.startName = ticket.has("startName") ? ticket.getString("startName") : null;
            this.startDescription = ticket.has("startBezeichnung") ? ticket.getString("startBezeichnung") : null;
            this.destinationName = ticket.has("zielName") ? ticket.getString("zielName") : null;
            this.destinationDescription = ticket.has("zielBezeichnung") ? ticket.getString("zielBezeichnung") : null;
        } catch (JSONException e) {
            Log.w("VDV-KA", "Fehler beim parsen des JSON-Objektes");
        }

    }

    public String getAboNr() {
        return this.aboNr;
    }

    public String getBirthday() {
        return this.birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns "last, first" when both are set and only the last name when the first is missing; it
     * returns null whenever the last name is missing, even if a first name exists.
     */
    public String getFullName() {
        if (lastName == null) {
            return null;
        }
        if (this.firstName == null) {
            return lastName;
        }
        return this.lastName + ", " + this.firstName;
    }

    /**
     * Two tickets are equal when serviceKey and aboNr match, whatever their other fields; equals
     * is called on the other ticket's serviceKey and aboNr, so both must be non-null.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof HandyTicket) {
            HandyTicket o = (HandyTicket) other;
            if (o.serviceKey.equals(this.serviceKey) && o.aboNr.equals(this.aboNr)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Formats the stored day as dd.MM.yyyy, so a value parsed from yyyy-MM-dd is shown day first
     * with dots; returns null when no start date is known.
     */
    public String getValidFromText() {
        if (this.validFrom == null) {
            return null;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
            return format.format(this.validFrom);
        }
    }

    public String getValidUntilText() {
        if (this.validUntil == null) {
            return null;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
            return format.format(this.validUntil);
        }
    }

    /**
     * Prefers the long price level text and falls back to the price level name, which may itself
     * be null.
     */
    public String getPriceLevelDescription() {
        return this.priceLevelText == null ? this.priceLevelName : this.priceLevelText;
    }

    /**
     * Hashes the concatenation of serviceKey and aboNr, so tickets that are equal under equals
     * share a hash; a null part is concatenated as the text "null".
     */
    @Override
    public int hashCode() {
        return (this.serviceKey + this.aboNr).hashCode();
    }

    public String getPriceLevelPrintName() {
        return this.priceLevelPrintName;
    }

    /**
     * Maps the listed service keys to fixed German titles, with some keys sharing a title, and
     * gives the generic title for any other key; serviceKey must be non-null because switching on
     * a null String throws NullPointerException.
     */
    public String getProductTitle() {
        switch (this.serviceKey) {
            case "43":
                return "Abo-Ticket Schüler";
            case "45":
                return "Abo-Ticket Solo";
            case "46":
            case "77":
                return "Abo-Ticket Plus";
            case "58":
            case "75":
                return "Abo-Ticket Job";
            case "97":
                return "Abo-Ticket 1. Klasse CR 6";
            case "9995":
                return "Deutschlandticket Schüler";
            case "9996":
                return "Deutschlandticket Semester";
            case "9997":
                return "Deutschlandticket Startkarte";
            case "9998":
                return "Deutschlandticket Job";
            case "9999":
                return "Deutschlandticket";
            default:
                return "Abo-Ticket";
        }
    }

    /**
     * Turns each pair of hex digits into one char, e.g. "4142" gives 0x41 and 0x42, that is "AB";
     * the input needs an even number of valid hex digits, otherwise substring or parseInt throws.
     */
    private static String decodeHex(String hexString) {
        StringBuilder sb = new StringBuilder();
        int i = 0;

        for (int length = hexString.length(); i < length; i += 2) {
            sb.append((char) Integer.parseInt(hexString.substring(i, i + 2), 16));
        }

        return sb.toString();
    }

    /**
     * Returns null when the static permission is null or empty; otherwise the bitmap is exactly
     * width by height pixels, each painted dotsColor or bgColor.
     */
    public Bitmap createBarcodeBitmap(int width, int height, int dotsColor, int bgColor) {
        if (this.staticPermission != null && !this.staticPermission.isEmpty()) {
            AztecWriter aztec = new AztecWriter();
            Hashtable hints = new Hashtable();
            // Requests 23 percent error correction and a fixed 13 full-size layers from the ZXing
            // Aztec encoder, so the symbol size does not depend on the payload, and a payload too
            // large for 13 layers makes encode throw IllegalArgumentException.
            hints.put(EncodeHintType.ERROR_CORRECTION, 23);
            hints.put(EncodeHintType.AZTEC_LAYERS, 13);
            // The permission is hex-decoded to one char per byte first, so the barcode carries the
            // raw byte values rather than the hex text.
            BitMatrix result = aztec.encode(decodeHex(this.staticPermission), BarcodeFormat.AZTEC, width, height, hints);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Copies the matrix one pixel at a time, with i as x and j as y; the colors are ARGB
            // ints because the bitmap uses ARGB_8888.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, result.get(i, j) ? dotsColor : bgColor);
                }
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Distinct start "A" and destination "B" give "zwischen A und B"; equal labels give just the
     * start label, a single present label gives that label, and no labels give null.
     */
    public String getRouteDescription() {
        return this.getStartLabel() != null && this.getDestinationLabel() != null && !this.getStartLabel().equals(this.getDestinationLabel()) ? "zwischen " + this.getStartLabel() + " und " + this.getDestinationLabel() : (this.getStartLabel() != null ? this.getStartLabel() : (this.getDestinationLabel() != null ? this.getDestinationLabel() : null));
    }

    /**
     * Name "N" with description "D" gives "N (D)", a description without a name gives " (D)" with
     * a leading space, and neither gives null instead of an empty string; getDestinationLabel
     * follows the same rule.
     */
    public String getStartLabel() {
        StringBuilder label = new StringBuilder();
        if (this.startName != null) {
            label.append(this.startName);
        }

        if (this.startDescription != null) {
            label.append(" (").append(this.startDescription).append(")");
        }

        return label.length() == 0 ? null : label.toString();
    }

    public String getDestinationLabel() {
        StringBuilder label = new StringBuilder();
        if (this.destinationName != null) {
            label.append(this.destinationName);
        }

        if (this.destinationDescription != null) {
            label.append(" (").append(this.destinationDescription).append(")");
        }

        return label.length() == 0 ? null : label.toString();
    }

    /**
     * Writes the fields under the same keys the JSON constructor reads; org.json drops a key whose
     * value is null, so missing fields stay absent and read back as null.
     */
    public JSONObject toJson() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        JSONObject ticket = new JSONObject();

        try {
            ticket.put("aboNr", this.aboNr);
            ticket.put("produktBezeichnung", this.productName);
            ticket.put("serviceKnz", this.serviceKey);
            ticket.put("statischeBerechtigung", this.staticPermission);
            ticket.put("vtgNummer", this.vtgNumber);
            ticket.put("wertmarkenbogenAb", this.validFrom != null ? dateFormat.format(this.validFrom) : null);
            ticket.put("wertmarkenbogenBis", this.validUntil != null ? dateFormat.format(this.validUntil) : null);
            ticket.put("nachname", this.lastName);
            ticket.put("vorname", this.firstName);
            ticket.put("geburtstag", this.birthday);
            ticket.put("preisstufeBezeichnung", this.priceLevelName);
            ticket.put("preisstufeLangtext", this.priceLevelText);
            ticket.put("preisstufeDruckname", this.priceLevelPrintName);
            ticket.put("startBezeichnung", this.startDescription);
            ticket.put("startName", this.startName);
            ticket.put("zielBezeichnung", this.destinationDescription);
            ticket.put("zielName", this.destinationName);
        } catch (Exception e) {
            Log.e("Handyticket", "Error toJSON()", e);
        }

        return ticket;
    }

    /**
     * Copies only serviceKey, staticPermission, vtgNumber and the validity dates, keeping aboNr,
     * holder and route data; because serviceKey feeds equals and hashCode, calling this on a
     * ticket held in a hash-based set or map changes its hash while it is stored.
     */
    public void updateFrom(HandyTicket newTicket) {
        this.serviceKey = newTicket.serviceKey;
        this.staticPermission = newTicket.staticPermission;
        this.vtgNumber = newTicket.vtgNumber;
        this.validFrom = newTicket.validFrom;
        this.validUntil = newTicket.validUntil;
    }

    @Override
    public String toString() {
        return "[HANDYTICKET] " + this.serviceKey + " " + this.getValidFromText() + "-" + this.getValidUntilText() + " " + this.staticPermission;
    }

    /**
     * Writes in the order the Parcel constructor reads, storing each date as epoch milliseconds
     * with 0 for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aboNr);
        dest.writeString(this.productName);
        dest.writeString(this.serviceKey);
        dest.writeString(this.staticPermission);
        dest.writeString(this.vtgNumber);
        dest.writeLong(this.validFrom != null ? this.validFrom.getTime() : 0L);
        dest.writeLong(this.validUntil != null ? this.validUntil.getTime() : 0L);
        dest.writeString(this.lastName);
        dest.writeString(this.firstName);
        dest.writeString(this.birthday);
        dest.writeString(this.priceLevelName);
        dest.writeString(this.priceLevelText);
        dest.writeString(this.priceLevelPrintName);
        dest.writeString(this.startDescription);
        dest.writeString(this.startName);
        dest.writeString(this.destinationDescription);
        dest.writeString(this.destinationName);
    }

}
