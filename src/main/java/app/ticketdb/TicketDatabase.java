/*
 * Stores ticket reference data in a local SQLite database and answers the lookups a ticket data
 * source needs: product names and hints, organisations, area names, price levels and route
 * relations. One shared instance is obtained through getInstance. onCreate builds the seven
 * tables, and onUpgrade rebuilds some of them step by step for older schema versions. The pkmData
 * table keeps one bookkeeping row per data table, holding its change and update timestamps;
 * getLastField and updateLast read and write it. insertTicketTypes replaces all ticket types of
 * the affected organisations inside one transaction.
 */
package app.ticketdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import datasource.TicketDataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import organisation.OrganisationInfo;

import ticket.Identifier;
import ticket.Product;

import tickettype.TicketType;

import tickettype.TicketTypeList;

import app.util.DateUtils;
import app.util.StringUtils;

public class TicketDatabase extends TicketDataSource {
	
	/**
	 * Lazily created shared instance; getInstance is the intended way to obtain it.
	 */
	public static TicketDatabase instance;
	/**
	 * Tag used by every Log call in this class.
	 */
	public static final String logTag = "b";

	
	public TicketDatabase(Context context) {
		super(context);
	}

	/**
	 * Builds the instance with the application context rather than the caller's context, so the
	 * long-lived singleton does not hold on to an Activity; later calls ignore their context
	 * argument.
	 */
	public static TicketDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new TicketDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Creates all seven tables at the current schema; the statements match the CREATE statements
	 * in onUpgrade, so a fresh install and an upgraded one end up with the same layout. Unlike the
	 * others, the certificate table has no _id column.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create pkmData table:
        db.execSQL("CREATE TABLE "
				+ "pkmData "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " organisation_id INTEGER DEFAULT 0,"
				+ " table_name TEXT,"
				+ " changed_ts TEXT,"
				+ " count INTEGER,"
				+ " updated_ts TEXT,"
				+ " subscription INTEGER);");
		// Create the area table:
		db.execSQL("CREATE TABLE "
				+ "area "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number INTEGER,"
				+ " organisation_id INTEGER,"
				+ " name_short TEXT,"
				+ " name_long TEXT,"
				+ " type INTEGER,"
				+ " status INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");
		// Create the relation table:
		db.execSQL("CREATE TABLE "
				+ "relation "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number INTEGER,"
				+ " organisation_id INTEGER,"
				+ " origin TEXT,"
				+ " destination TEXT,"
				+ " via TEXT,"
				+ " area_list TEXT,"
				+ " type INTEGER,"
				+ " status INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");
		// Create the organisation table:
		db.execSQL("CREATE TABLE "
				+ "organisation "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " organisation_id INTEGER,"
				+ " number INTEGER,"
				+ " org_type TEXT,"
				+ " name_short TEXT,"
				+ " name_long TEXT,"
				+ " is_pv TEXT,"
				+ " is_kvp TEXT,"
				+ " is_dl TEXT,"
				+ " pv_id INTEGER,"
				+ " type INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");
		// Create the pricelevel table:
		db.execSQL("CREATE TABLE "
				+ "pricelevel "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number INTEGER,"
				+ " organisation_id INTEGER,"
				+ " name_short TEXT,"
				+ " name_long TEXT,"
				+ " type INTEGER,"
				+ " status INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");
		// Create the tickettype table:
		db.execSQL("CREATE TABLE "
				+ "tickettype "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number INTEGER,"
				+ " organisation_id INTEGER,"
				+ " name_short TEXT,"
				+ " name_long TEXT,"
				+ " displaytext_short TEXT,"
				+ " displaytext_long TEXT,"
				+ " hint_short TEXT,"
				+ " hint_long TEXT,"
				+ " type INTEGER,"
				+ " status INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");
		// Create the certificate table:
		db.execSQL("CREATE TABLE "
				+ "certificate "
				+ "(number INTEGER,"
				+ " name_short TEXT,"
				+ " name_long TEXT,"
				+ " ca_type TEXT,"
				+ " car TEXT,"
				+ "org_level INTEGER,"
				+ " cert_data TEXT,"
				+ "valid_from TEXT,"
				+ "valid_to TEXT,"
				+ "type INTEGER,"
				+ " status INTEGER,"
				+ " due_date INTEGER,"
				+ " changed_ts TEXT);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade blocks are cumulative: going from version 2 to 5 runs the version 3, 4 and 5
		// blocks in that order, each guarded by oldVersion below and newVersion at or above its
		// target.
		Log.i(logTag, "Upgrade of database from version " + oldVersion + " to "
				+ newVersion + ";");
		// Upgrade to version 3:
		if ((oldVersion < 3) && (newVersion >= 3)) {
			Log.i(logTag, "Dropping tables version 3 ...");
			// Version 3 drops the old updatestatus and organisation tables, then creates pkmData
			// and a new organisation table; existing organisation rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "updatestatus");
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "organisation");
			Log.i(logTag, "Recreating tables version 3 ...");
			// Create pkmData table:
			db.execSQL("CREATE TABLE "
					+ "pkmData "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " organisation_id INTEGER DEFAULT 0,"
					+ " table_name TEXT,"
					+ " changed_ts TEXT,"
					+ " count INTEGER,"
					+ " updated_ts TEXT,"
					+ " subscription INTEGER);");
			// Create the organisation table:
			db.execSQL("CREATE TABLE "
					+ "organisation "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " organisation_id INTEGER,"
					+ " number INTEGER,"
					+ " org_type TEXT,"
					+ " name_short TEXT,"
					+ " name_long TEXT,"
					+ " is_pv TEXT,"
					+ " is_kvp TEXT,"
					+ " is_dl TEXT,"
					+ " pv_id INTEGER,"
					+ " type INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
		}
		// Upgrade to version 4:
		if ((oldVersion < 4) && (newVersion >= 4)) {
			Log.i(logTag, "Dropping tables version 4 ...");
			// Dropping and recreating these four tables empties them, so their contents must be
			// loaded again after the upgrade.
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "area");
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "relation");
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "pricelevel");
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "tickettype");
			Log.i(logTag, "Recreating tables version 4 ...");
			// Create the area table:
			db.execSQL("CREATE TABLE "
					+ "area "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number INTEGER,"
					+ " organisation_id INTEGER,"
					+ " name_short TEXT,"
					+ " name_long TEXT,"
					+ " type INTEGER,"
					+ " status INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
			// Create the relation table:
			db.execSQL("CREATE TABLE "
					+ "relation "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number INTEGER,"
					+ " organisation_id INTEGER,"
					+ " origin TEXT,"
					+ " destination TEXT,"
					+ " via TEXT,"
					+ " area_list TEXT,"
					+ " type INTEGER,"
					+ " status INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
			// Create the pricelevel table:
			db.execSQL("CREATE TABLE "
					+ "pricelevel "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number INTEGER,"
					+ " organisation_id INTEGER,"
					+ " name_short TEXT,"
					+ " name_long TEXT,"
					+ " type INTEGER,"
					+ " status INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
			// Create the tickettype table:
			db.execSQL("CREATE TABLE "
					+ "tickettype "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number INTEGER,"
					+ " organisation_id INTEGER,"
					+ " name_short TEXT,"
					+ " name_long TEXT,"
					+ " displaytext_short TEXT,"
					+ " displaytext_long TEXT,"
					+ " hint_short TEXT,"
					+ " hint_long TEXT,"
					+ " type INTEGER,"
					+ " status INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
			// Sets updated_ts to NULL on every pkmData row, so getLastField and getUpdatedTs no
			// longer return a stored update time once the data has been wiped.
			ContentValues values = new ContentValues();
			values.putNull("updated_ts");
			db.update("pkmData", values, null, null);
		}
		// Upgrade to version 5:
		if ((oldVersion < 5) && (newVersion >= 5)) {
			Log.i(logTag, "Dropping table certificate if exists ...");
			db.execSQL("DROP TABLE IF EXISTS " 
					+ "certificate");
			Log.i(logTag, "Create table certificate;");
			// Create the certificate table:
			db.execSQL("CREATE TABLE "
					+ "certificate "
					+ "(number INTEGER,"
					+ " name_short TEXT,"
					+ " name_long TEXT,"
					+ " ca_type TEXT,"
					+ " car TEXT,"
					+ "org_level INTEGER,"
					+ " cert_data TEXT,"
					+ "valid_from TEXT,"
					+ "valid_to TEXT,"
					+ "type INTEGER,"
					+ " status INTEGER,"
					+ " due_date INTEGER,"
					+ " changed_ts TEXT);");
			// Removes the bookkeeping row for certificate, so getChangedTs("certificate") returns
			// null for the recreated, empty table.
			int d = db.delete("pkmData", "table_name = 'certificate' ", null);
			Log.i(logTag, "Deleted " + d + " rows from table pkmData;");
		}
	}

	/**
	 * Takes name_long from the first ticket type row matching the product's organisation and
	 * sequence number, and closes the cursor whether or not a row was found.
	 */
	@Override
	public String getProductName(Product product) {
		int productnumber = product.getSequence();
		String productName = null;
		Cursor c = getTicketTypeCursor(product);
		if ((c != null) && (c.moveToFirst())) {
			int columnIndex = c.getColumnIndex("name_long");
			productName = c.getString(columnIndex);
		}
		if (c != null)
			c.close();
		// Falls back when there is no row or the name is null or empty; for example, sequence 42
		// gives "Produktnummer 42".
		if ((productName == null) || (productName.isEmpty()))
			productName = String.format(Locale.GERMAN, "Produktnummer %d",
					productnumber);

		return productName;
	}

	/**
	 * Same lookup as getProductName but returns hint_short, and returns null when no row matches;
	 * there is no fallback text.
	 */
	@Override
	public String getHintShort(Product product) {
		String field = null;
		Cursor c = getTicketTypeCursor(product);
		if ((c != null) && (c.moveToFirst())) {
			int columnIndex = c.getColumnIndex("hint_short");
			field = c.getString(columnIndex);
		}
		if (c != null)
			c.close();
		return field;
	}

    /**
     * Selects ticket types by the organisation's masked code and the product's sequence number.
     * The caller owns the returned cursor and must close it; null is returned if the query throws
     * SQLiteException.
     */
    public final Cursor getTicketTypeCursor(Product product) {
        int productnumber = product.getSequence();
        Identifier organisationID = product.getIdentifier();

        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String selectQuery = "organisation_id = ? and "
                    + "number = ? ";
            c = db.query("tickettype", null, selectQuery, new String[] {
                            Integer.toString(organisationID.getMaskedCode()),
                            Integer.toString(productnumber) }, null, null,
                    null);
        } catch (SQLiteException ex) {
            Log.e(logTag, "getTicketTypeCursor()", ex);
        }
        return c;
    }

	/**
	 * Precondition: the cursor is positioned on a row with the organisation table's columns. The
	 * is_pv, is_kvp and is_dl columns are declared TEXT but are read as ints.
	 */
	public static OrganisationInfo cursorToOrganisation(Cursor c) {
		int organisationId = c
				.getInt(c.getColumnIndex("organisation_id"));
		int nummer = c.getInt(c.getColumnIndex("number"));
		String orgtype = c.getString(c.getColumnIndex("org_type"));
		String nameshort = c.getString(c.getColumnIndex("name_short"));
		String namelong = c.getString(c.getColumnIndex("name_long"));
		int ispv = c.getInt(c.getColumnIndex("is_pv"));
		int iskvp = c.getInt(c.getColumnIndex("is_kvp"));
		int isdigilines = c.getInt(c.getColumnIndex("is_dl"));
		int pvid = c.getInt(c.getColumnIndex("pv_id"));
		int type = c.getInt(c.getColumnIndex("type"));
		String changedTs = c.getString(c.getColumnIndex("changed_ts"));
        return new OrganisationInfo(organisationId, nummer, orgtype, nameshort, namelong,
				ispv, iskvp, isdigilines, pvid, type, changedTs);
	}

	/**
	 * Matches the argument against both organisation_id and number, limited to rows whose org_type
	 * is VDV; if several rows match, the first one returned is used. Returns null when nothing
	 * matches or the query fails.
	 */
	@Override
    public OrganisationInfo getOrganisation(int number) {
		Cursor c = null;
		OrganisationInfo organisationSet = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			// The int is concatenated straight into the selection, so no selection arguments are
			// needed.
			c = db.query("organisation", null,
					"(organisation_id = " + number + " or number = "
							+ number + ") and org_type = 'VDV'", null, null,
					null, null);
			if ((c != null) && (c.moveToFirst())) {
                organisationSet = cursorToOrganisation(c);
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "getOrganisation()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return organisationSet;
	}

	public String getChangedTs(String tableName) {
		return getLastField(tableName, "changed_ts");
	}

	public int updateChangedTs(String tableName, String changedTs) {
		return updateLast(tableName, "changed_ts", changedTs);
	}

	public int updateUpdatedTs(String tableName, String changedTs) {
		return updateLast(tableName, "updated_ts", changedTs);
	}

	/**
	 * Reads one column of the pkmData row for the given table, but only from the row with
	 * organisation_id 0. Returns null when there is no such row, the column is NULL, or the query
	 * fails.
	 */
	public final String getLastField(String tablename, String fieldname) {
		String lastField = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String selectQuery = "table_name = ? and organisation_id = 0 ";
			c = db.query("pkmData", null, selectQuery,
					new String[] { tablename }, null, null, null);
			if ((c != null) && (c.moveToFirst())) {
				int columnIndex = c.getColumnIndex(fieldname);
				lastField = c.getString(columnIndex);
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "getLast()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return lastField;
	}

	/**
	 * Upsert on pkmData keyed by table_name alone. If rows exist, it updates the column in every
	 * matching row and returns the number of rows changed. Otherwise it inserts a new row and
	 * still returns -1; a failure also returns -1.
	 */
	public final int updateLast(String tablename, String fieldname,
			String fieldcontent) {
		int retval = -1;
		Cursor c = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			c = db.query("pkmData", null, "table_name = ?",
					new String[] { tablename }, null, null, null);
			if ((c != null) && (c.getCount() > 0)) {
				ContentValues cv = new ContentValues();
				cv.put(fieldname, fieldcontent);
				retval = db.update("pkmData", cv, "table_name = ?",
						new String[] { tablename });
			} else {
				// New rows take the column default organisation_id 0, which is the only value
				// getLastField looks for, so rows created here can be read back.
				ContentValues cv = new ContentValues();
				cv.put("table_name", tablename);
				cv.put(fieldname, fieldcontent);
				db.insert("pkmData", null, cv);
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "updateLast()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return retval;

	}

	/**
	 * Delegates to getAreaField and returns name_long; the validationTime argument does not take
	 * part in the lookup.
	 */
	@Override
	public String getAreaName(int zone, Identifier organisationID, int status,
			Date validationTime) {
		return getAreaField(zone, organisationID, status, "name_long");
	}

	/**
	 * Note that the status argument is compared with the area's type column, not its status
	 * column. Returns the named column of the first match, or null when no row matches or on
	 * error.
	 */
	public final String getAreaField(int zone, Identifier organisationID,
			int status, String fieldName) {
		String areaField = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String selectQuery = "organisation_id = ? and "
					+ "number = ? and type = ? ";
			c = db.query("area", null, selectQuery, new String[] {
					Integer.toString(organisationID.getMaskedCode()),
					Integer.toString(zone), Integer.toString(status) }, null,
					null, null);
			if ((c != null) && (c.moveToFirst())) {
				areaField = c.getString(c.getColumnIndex(fieldName));
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "getAreaField()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return areaField;
	}

	/**
	 * Finds the price level by masked organisation code and number, always with type 0, and
	 * returns its name_long or null.
	 */
	@Override
	public String getPriceLevelField(Product product, int pricelevel) {
		Identifier organisationID = product.getIdentifier();
		String pricelevelField = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String selectQuery = "organisation_id = ? and "
					+ "number = ? and type = ? ";
			c = db.query("pricelevel", null, selectQuery, new String[] {
					Integer.toString(organisationID.getMaskedCode()),
					Integer.toString(pricelevel), Integer.toString(0) }, null,
					null, null);
			if ((c != null) && (c.moveToFirst())) {
				pricelevelField = c.getString(c.getColumnIndex("name_long"));
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "getPriceLevelField()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return pricelevelField;
	}

	/**
	 * Finds the relation with type 0 and turns its origin, destination and via columns into
	 * display text with formatRelation; returns null when there is no match.
	 */
	@Override
	public String getRelation(int relation, Identifier organisationID,
			Date validationTime) {
		String relationField = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			String selectQuery = "organisation_id = ? and "
					+ "number = ? and type = ? ";
			c = db.query("relation", null, selectQuery, new String[] {
					Integer.toString(organisationID.getMaskedCode()),
					Integer.toString(relation), Integer.toString(0) }, null,
					null, null);
			if ((c != null) && (c.moveToFirst())) {
				String origin = c.getString(c.getColumnIndex("origin"));
				String destination = c
						.getString(c.getColumnIndex("destination"));
				String via = c.getString(c.getColumnIndex("via"));
				relationField = formatRelation(origin, destination, via);
			}
		} catch (SQLiteException ex) {
			Log.e(logTag, "getRelationField()", ex);
		} finally {
			if (c != null)
				c.close();
		}
		return relationField;
	}

	/**
	 * All three arguments must be non-null, because isEmpty and equals are called on them. Route
	 * text is built only when origin is empty or destination is non-empty, and the two differ. For
	 * example, "A", "B", "" gives "zw.: A und: B" and adding via "C" appends " über: C". Otherwise
	 * origin is returned unchanged: "A", "", "" gives "A", and "A", "A", "" also gives "A".
	 */
	public final String formatRelation(String origin, String destination, String via) {
		if ((origin.isEmpty()) || (!destination.isEmpty())) {
			if (!origin.equals(destination)) {
				return "zw.: " + origin + " und: " + destination
						+ (via.isEmpty() ? "" : " über: " + via);
			}
		}
		return origin;
	}
	
    /**
     * Reads the update timestamp from the tickettype bookkeeping row and parses it with the
     * default DateUtils pattern.
     */
    @Override
    public Date getUpdatedTs() {
		return DateUtils.parseDate(getLastField("tickettype", "updated_ts"), DateUtils.defaultPattern);
    }

    /**
     * The distinct organisation ids found in the list decide which existing rows are deleted, so
     * organisations that are not in the list keep their ticket types.
     */
    public long insertTicketTypes(TicketTypeList ticketTypeList) {
        ArrayList<TicketType> types = ticketTypeList.items;
        HashSet<Integer> organisationIds = new HashSet<>();
		for (TicketType type : types) {
			organisationIds.add(type.organisationId);
		}

		SQLiteDatabase db = getWritableDatabase();
		// The delete and all inserts share one transaction: they are committed together only if
		// setTransactionSuccessful is reached, and an SQLiteException rolls all of them back.
		db.beginTransaction();
		long count = 0;
		try {
			String deleteTicketTypesQuery = "delete from tickettype where organisation_id in ("
					+ StringUtils.joinIntegers(",", organisationIds) + ")";
			db.execSQL(deleteTicketTypesQuery);
			for (TicketType type : types) {
				ContentValues values = new ContentValues();
				values.put("number", type.number);
				values.put("organisation_id", type.organisationId);
				values.put("name_short", type.nameShort);
				values.put("name_long", type.nameLong);
				values.put("displaytext_short", type.displayTextShort);
				values.put("displaytext_long", type.displayTextLong);
				values.put("hint_short", type.hintShort);
				values.put("hint_long", type.hintLong);
				values.put("type", type.getType());
				values.put("status", type.status);
				values.put("changed_ts", type.changedTs);
				db.insert("tickettype", null, values);
				// Counts attempted inserts. db.insert reports failure as -1 rather than throwing;
				// after an SQLiteException the transaction is rolled back and -1 is returned.
				count++;
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			Log.e(logTag, "insertTicketTypes()", ex);
			count = -1;
		} finally {
			db.endTransaction();
		}
		return count;
	}

}
