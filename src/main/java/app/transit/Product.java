/*
 * Holds one transport product (line, name, number, type, operator) built from a JSON object and
 * passed between Android components as a Parcelable. The JSON constructor maps the type text onto
 * ProductType, writeToParcel and the Parcel constructor must keep the same field order, and
 * getIconRes turns the type into a drawable id for display.
 */
package app.transit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.prilario.wrapper.KomBus.R;

import org.json.JSONObject;

public class Product implements Parcelable {
    private String name, number, line;
    private ProductType type;
    private String operator;

    /**
     * Each field is set only when its key is present, so absent keys leave null; an absent "type"
     * leaves type null, while an unrecognised value such as "ferry" becomes UNKNOWN. A read
     * failure is logged and keeps the fields read so far.
     */
    public Product(JSONObject prod) {
        try {
            if (prod.has("name"))
                name = prod.getString("name");
            if (prod.has("num"))
                number = prod.getString("num");
            if (prod.has("line"))
                line = prod.getString("line");
            if (prod.has("type")) {
                String typ = prod.getString("type");
                switch (typ) {
                    case "bus": type = ProductType.BUS; break;
                    case "bus_small": type = ProductType.BUS_SMALL; break;
                    case "train_re": type = ProductType.TRAIN_RE; break;
                    case "train_ic": type = ProductType.TRAIN_IC; break;
                    case "train_ice": type = ProductType.TRAIN_ICE; break;
                    case "tram": type = ProductType.TRAM; break;
                    default: type = ProductType.UNKNOWN; break;
                }
            }
            if (prod.has("operator"))
                operator = prod.getString("operator");
        } catch (Exception ex) {
            Log.e("Product", "Wrong JSON format", ex);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: name, number, line, type
     * ordinal, operator.
     */
    public Product(Parcel par) {
        name = par.readString();
        number = par.readString();
        line = par.readString();
        // The type travels as its ordinal, so both ends must use the same ProductType constant
        // order. A missing type travels as -1.
        int typeOrdinal = par.readInt();
        type = typeOrdinal >= 0 ? ProductType.values()[typeOrdinal] : null;
        operator = par.readString();
    }

    /**
     * RE and IC trains share the slow-train icon. UNKNOWN and a missing type fall back to the bus
     * icon.
     */
    public int getIconRes() {
        switch (getType() != null ? getType() : ProductType.UNKNOWN) {
            case BUS:
            case BUS_SMALL:
                return R.drawable.ic_bus;
            case TRAIN_RE:
            case TRAIN_IC:
                return R.drawable.ic_slowtrain;
            case TRAIN_ICE:
                return R.drawable.ic_fasttrain;
            case TRAM:
                return R.drawable.ic_tram;
            default:
                return R.drawable.ic_bus;
        }
    }

    public String getLine() {
        return line;
    }

    /**
     * The line, e.g. "3"; never null, so an empty text means the long name should be shown.
     */
    public String getShortName() {
        return line != null ? line : "";
    }

    /**
     * Returns the same value as getName.
     */
    public String getLongName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public ProductType getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or fields land in the wrong members.
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(line);
        dest.writeInt(type != null ? type.ordinal() : -1);
        dest.writeString(operator);
    }

    /**
     * Android uses this to rebuild a Product from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Constants added at the end keep the ordinals of the existing ones, so parcelled values still
     * map correctly; inserting or reordering constants shifts every later ordinal.
     */
    public enum ProductType
    {
        BUS,
        BUS_SMALL,
        TRAIN_ICE,
        TRAIN_IC,
        TRAIN_RE,
        TRAM,
        UNKNOWN
    }
}
