/*
 * Binds the e-ticket database file and its schema version to SQLiteOpenHelper and leaves every
 * look-up abstract, so a subclass supplies the queries that turn products, organisation numbers,
 * zones, price levels and relations into display texts and reports the last update time.
 */
package datasource;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

import organisation.OrganisationInfo;
import ticket.Identifier;
import ticket.Product;

/**
 * The e-ticket master data database (schema version 5) and the look-ups that the ticket texts use.
 */
public abstract class TicketDataSource extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "eticket.db";
    public static final int DATABASE_VERSION = 5;

    public TicketDataSource(Context context) {
        // A null cursor factory means default cursors; raising DATABASE_VERSION makes the helper
        // upgrade an existing file the next time it is opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public abstract String getProductName(Product product);

    public abstract String getHintShort(Product product);

    public abstract OrganisationInfo getOrganisation(int number);

    public abstract String getAreaName(int zone, Identifier organisationID, int status, Date validationTime);

    public abstract String getPriceLevelField(Product product, int pricelevel);

    public abstract String getRelation(int relation, Identifier organisationID, Date validationTime);

    public abstract Date getUpdatedTs();
}
