/*
 * Pulls five tariff tables from the backend into the local ticket database, one after another:
 * ticket types, areas, relations, price levels and organisations. For each table it reads the
 * stored change timestamp and last update time, hands both to fetchItems, parses the reply and,
 * when the list holds data, records a fresh update time, writes the rows and moves the change
 * timestamp forward. The sections share the local variables changedTs, lastTimestamp and output,
 * and each section sets them again before use. A failure in one table is logged or reported
 * through the inherited onMissingResponse, onParseError and onEmptyData hooks and does not stop
 * the later tables. At the end, a single broadcast carries one result count per table and any text
 * gathered in the inherited messages buffer.
 */
package app.eticket.backend.api;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import tariff.AreaItem;
import tariff.AreaList;
import tariff.PriceLevelItem;
import tariff.PriceLevelList;
import tariff.RelationItem;
import tariff.RelationList;

import app.ticketdb.TicketDatabase;

import data.JsonArrayParser;
import app.util.DateUtils;
import app.util.StringUtils;

import tickettype.TicketTypeList;
import organisationlist.OrganisationList;
import organisation.OrganisationInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONObject;

import service.BaseIntentService;

/**
 * Each intent handled runs one full sync pass over all five tables, and every pass ends with
 * exactly one broadcast.
 */
public class ServiceUpdatePkm extends BaseIntentService {

    public ServiceUpdatePkm() {
        super("ServiceUpdatePkm");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // These three are reused by every table section, so moving a section must keep its own
        // assignments ahead of any read.
        String changedTs;
        String lastTimestamp;
        String output;
        // Result codes per table: -1 means no response, an unparsable one or one that could not be
        // stored, 0 means a valid but empty list, and any other value comes from countChanges.
        int numberReceivedTickettype = -1;
        int numberReceivedArea = -1;
        int numberReceivedRelation = -1;
        int numberReceivedPricelevel = -1;
        int numberReceivedOrganisation = -1;
        // One helper instance serves every section; the area, relation, price level and
        // organisation sections each open their own transaction on its writable database.
        TicketDatabase db = TicketDatabase.getInstance(this);

        // handle ticket type list
        changedTs = db.getChangedTs("tickettype");
        // lastTimestamp is the last stored updated_ts of this table; together with changedTs it is
        // passed to fetchItems, which builds the request from them.
        lastTimestamp = db.getLastField("tickettype", "updated_ts");
        output = fetchItems("tickettype", changedTs, lastTimestamp);
        // Only a null reply or this exact string triggers the retry against the product endpoint
        // with the same timestamps; any other error page goes on to parsing and usually ends in
        // onParseError.
        if (output == null || output.equals("404 <!DOCTYPE html>")) {
            // fall back to the product endpoint
            output = fetchItems("product", changedTs, lastTimestamp);
        }
        if (output == null) {
            onMissingResponse("tickettype");
        } else {
            // Ticket types are parsed by the list class itself, while the other four tables build
            // their lists inline from JsonArrayParser output.
            TicketTypeList currentList = TicketTypeList.parse(output);
            if (currentList == null) {
                onParseError("tickettype", output);
            } else {
                String newChangedTs = currentList.getLatestChangedTs();
                // A list whose latest change timestamp is null counts as empty: nothing is written
                // and the count becomes 0, not -1.
                if (newChangedTs == null) {
                    onEmptyData("tickettype");
                    numberReceivedTickettype = 0;
                } else {
                    // The update time is stored before insertTicketTypes runs, so a negative
                    // insert result still leaves the new updated_ts in place while the count stays
                    // -1; unlike the other tables, ticket types are not wrapped in a transaction
                    // here.
                    db.updateUpdatedTs("tickettype", DateUtils.formatDate(new Date(), DateUtils.defaultPattern));
                    // insert data to database
                    if (db.insertTicketTypes(currentList) >= 0) {
                        // update Ts when it's differ
                        if (!newChangedTs.equals(changedTs)) {
                            // Skipping an equal value avoids a needless write; the new value is
                            // stored only after insertTicketTypes reported success.
                            db.updateChangedTs("tickettype", newChangedTs);
                        }
                        // finally the change the number received parameter
                        numberReceivedTickettype = countChanges("tickettype", newChangedTs, currentList.items.size());
                    }
                }
            }
        }

        // handle area list
        changedTs = db.getChangedTs("area");
        // Same timestamp pair as for ticket types, read from the area table's own entries.
        lastTimestamp = db.getLastField("area", "updated_ts");
        output = fetchItems("area", changedTs, lastTimestamp);
        if (output == null) {
            onMissingResponse("area");
        } else {
            AreaList currentList;
            // A null result means the reply was not a JSON array and leads to onParseError; an
            // array that parses but has no usable items leads to the empty branch instead.
            ArrayList<JSONObject> jsonObjects = JsonArrayParser.parse(output);
            if (jsonObjects == null) {
                currentList = null;
            } else {
                ArrayList<AreaItem> items = new ArrayList<>();
                String latestChangedTs = null;
                // collect the items and remember the newest change timestamp
                for (JSONObject object : jsonObjects) {
                    AreaItem item;
                    // Null entries in the array are skipped one by one, so a single bad element
                    // does not reject the whole list.
                    if (object == null) {
                        item = null;
                    } else {
                        item = new AreaItem(object);
                    }
                    if (item != null) {
                        // The newest timestamp is picked with String.compareTo, which orders
                        // correctly only for fixed-width text; "10:05" beats "09:59" because '1' >
                        // '0', but "9:59" would beat "10:05".
                        if (latestChangedTs == null || latestChangedTs.compareTo(item.changedTs) < 0) {
                            latestChangedTs = item.changedTs;
                        }
                        items.add(item);
                    }
                }
                // With an empty array the loop never runs and latestChangedTs stays null, and that
                // null is what is handed to the list.
                currentList = new AreaList(latestChangedTs, items);
            }
            if (currentList == null) {
                onParseError("area", output);
            } else {
                String newChangedTs = currentList.getLatestChangedTs();
                if (newChangedTs == null) {
                    onEmptyData("area");
                    numberReceivedArea = 0;
                } else {
                    db.updateUpdatedTs("area", DateUtils.formatDate(new Date(), DateUtils.defaultPattern));
                    // insert data to database
                    ArrayList<AreaItem> areas = currentList.items;
                    // The set removes duplicate ids, so areas from organisations 3, 3 and 7
                    // produce one delete over ids 3 and 7; areas of organisations absent from the
                    // reply are left untouched.
                    HashSet<Integer> organisationIds = new HashSet<>();
                    for (AreaItem area : areas) {
                        organisationIds.add(area.organisationId);
                    }
                    SQLiteDatabase writableDatabase = db.getWritableDatabase();
                    // The delete, the inserts and the change timestamp commit together. If an
                    // SQLiteException is thrown, setTransactionSuccessful is skipped and
                    // endTransaction rolls back the delete as well, so the old rows and timestamp
                    // remain and the count stays -1.
                    writableDatabase.beginTransaction();
                    try {
                        // replace all areas of the received organisations
                        writableDatabase.execSQL("delete from area where organisation_id in ("
                                + StringUtils.joinIntegers(",", organisationIds) + ")");
                        // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                        // throwing, so one rejected row does not roll back the transaction; the
                        // other rows and the timestamp still commit.
                        for (AreaItem area : areas) {
                            ContentValues values = new ContentValues();
                            values.put("number", area.number);
                            values.put("organisation_id", area.organisationId);
                            values.put("name_short", area.nameShort);
                            values.put("name_long", area.nameLong);
                            values.put("type", area.getType());
                            values.put("status", area.status);
                            values.put("changed_ts", area.changedTs);
                            writableDatabase.insert("area", null, values);
                        }
                        // update Ts when it's differ
                        if (!newChangedTs.equals(changedTs)) {
                            db.updateChangedTs("area", newChangedTs);
                        }
                        // finally the change the number received parameter
                        numberReceivedArea = countChanges("area", newChangedTs, currentList.items.size());
                        // This runs only after countChanges has returned, so the commit in
                        // endTransaction covers the count that is reported.
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        // The exception is logged and not rethrown, so the relation, price level
                        // and organisation sections still run.
                        Log.e(TicketDatabase.logTag, "insertAreas()", e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
            }
        }

        // handle relation list
        changedTs = db.getChangedTs("relation");
        // Relations follow the same fetch, parse, empty check and transactional replace as areas.
        lastTimestamp = db.getLastField("relation", "updated_ts");
        output = fetchItems("relation", changedTs, lastTimestamp);
        if (output == null) {
            onMissingResponse("relation");
        } else {
            RelationList currentList;
            // Parse failures and null array entries are handled exactly as in the area section.
            ArrayList<JSONObject> jsonObjects = JsonArrayParser.parse(output);
            if (jsonObjects == null) {
                currentList = null;
            } else {
                ArrayList<RelationItem> items = new ArrayList<>();
                String latestChangedTs = null;
                // collect the items and remember the newest change timestamp
                for (JSONObject object : jsonObjects) {
                    RelationItem item;
                    if (object == null) {
                        item = null;
                    } else {
                        item = new RelationItem(object);
                    }
                    if (item != null) {
                        // Same text comparison as for areas, so relation timestamps need the same
                        // fixed-width form to order right.
                        if (latestChangedTs == null || latestChangedTs.compareTo(item.changedTs) < 0) {
                            latestChangedTs = item.changedTs;
                        }
                        items.add(item);
                    }
                }
                currentList = new RelationList(latestChangedTs, items);
            }
            if (currentList == null) {
                onParseError("relation", output);
            } else {
                String newChangedTs = currentList.getLatestChangedTs();
                if (newChangedTs == null) {
                    onEmptyData("relation");
                    numberReceivedRelation = 0;
                } else {
                    db.updateUpdatedTs("relation", DateUtils.formatDate(new Date(), DateUtils.defaultPattern));
                    // insert data to database
                    ArrayList<RelationItem> relations = currentList.items;
                    // Deletion is limited to the distinct organisations present in this reply;
                    // relations of other organisations stay in the table.
                    HashSet<Integer> organisationIds = new HashSet<>();
                    for (RelationItem relation : relations) {
                        organisationIds.add(relation.organisationId);
                    }
                    SQLiteDatabase writableDatabase = db.getWritableDatabase();
                    // As with areas, an SQLiteException before setTransactionSuccessful rolls back
                    // the delete and inserts together, leaving the count at -1.
                    writableDatabase.beginTransaction();
                    try {
                        // replace all relations of the received organisations
                        writableDatabase.execSQL("delete from relation where organisation_id in ("
                                + StringUtils.joinIntegers(",", organisationIds) + ")");
                        for (RelationItem relation : relations) {
                            ContentValues values = new ContentValues();
                            values.put("number", relation.number);
                            values.put("organisation_id", relation.organisationId);
                            values.put("origin", relation.origin);
                            values.put("destination", relation.destination);
                            values.put("via", relation.via);
                            // area_list is stored exactly as received; nothing here checks it
                            // against the area table.
                            values.put("area_list", relation.areaList);
                            values.put("type", relation.getType());
                            values.put("status", relation.status);
                            values.put("changed_ts", relation.changedTs);
                            // A row that insert rejects is skipped silently while the transaction
                            // still commits.
                            writableDatabase.insert("relation", null, values);
                        }
                        // update Ts when it's differ
                        if (!newChangedTs.equals(changedTs)) {
                            db.updateChangedTs("relation", newChangedTs);
                        }
                        // finally the change the number received parameter
                        numberReceivedRelation = countChanges("relation", newChangedTs, currentList.items.size());
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        // Logged under its own tag text so the failing table can be told apart in
                        // the log.
                        Log.e(TicketDatabase.logTag, "insertRelations()", e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
            }
        }

        // handle price level list
        changedTs = db.getChangedTs("pricelevel");
        // Price levels repeat the area pattern with their own table name and columns.
        lastTimestamp = db.getLastField("pricelevel", "updated_ts");
        output = fetchItems("pricelevel", changedTs, lastTimestamp);
        if (output == null) {
            onMissingResponse("pricelevel");
        } else {
            PriceLevelList currentList;
            // A reply that is not a JSON array ends in onParseError for pricelevel and leaves its
            // count at -1.
            ArrayList<JSONObject> jsonObjects = JsonArrayParser.parse(output);
            if (jsonObjects == null) {
                currentList = null;
            } else {
                ArrayList<PriceLevelItem> items = new ArrayList<>();
                String latestChangedTs = null;
                // collect the items and remember the newest change timestamp
                for (JSONObject object : jsonObjects) {
                    PriceLevelItem item;
                    if (object == null) {
                        item = null;
                    } else {
                        item = new PriceLevelItem(object);
                    }
                    if (item != null) {
                        // The first non-null item always sets latestChangedTs, and later items
                        // replace it only when they compare greater.
                        if (latestChangedTs == null || latestChangedTs.compareTo(item.changedTs) < 0) {
                            latestChangedTs = item.changedTs;
                        }
                        items.add(item);
                    }
                }
                currentList = new PriceLevelList(latestChangedTs, items);
            }
            if (currentList == null) {
                onParseError("pricelevel", output);
            } else {
                String newChangedTs = currentList.getLatestChangedTs();
                if (newChangedTs == null) {
                    onEmptyData("pricelevel");
                    numberReceivedPricelevel = 0;
                } else {
                    db.updateUpdatedTs("pricelevel", DateUtils.formatDate(new Date(), DateUtils.defaultPattern));
                    // insert data to database
                    ArrayList<PriceLevelItem> priceLevels = currentList.items;
                    // Only price levels of organisations present in this reply are replaced; all
                    // others remain.
                    HashSet<Integer> organisationIds = new HashSet<>();
                    for (PriceLevelItem priceLevel : priceLevels) {
                        organisationIds.add(priceLevel.organisationId);
                    }
                    SQLiteDatabase writableDatabase = db.getWritableDatabase();
                    // Delete and inserts commit as one unit; on an SQLiteException the old price
                    // levels remain.
                    writableDatabase.beginTransaction();
                    try {
                        // replace all price levels of the received organisations
                        writableDatabase.execSQL("delete from pricelevel where organisation_id in ("
                                + StringUtils.joinIntegers(",", organisationIds) + ")");
                        for (PriceLevelItem priceLevel : priceLevels) {
                            ContentValues values = new ContentValues();
                            values.put("number", priceLevel.number);
                            values.put("organisation_id", priceLevel.organisationId);
                            values.put("name_short", priceLevel.nameShort);
                            values.put("name_long", priceLevel.nameLong);
                            values.put("type", priceLevel.getType());
                            values.put("status", priceLevel.status);
                            values.put("changed_ts", priceLevel.changedTs);
                            writableDatabase.insert("pricelevel", null, values);
                        }
                        // update Ts when it's differ
                        if (!newChangedTs.equals(changedTs)) {
                            db.updateChangedTs("pricelevel", newChangedTs);
                        }
                        // finally the change the number received parameter
                        numberReceivedPricelevel = countChanges("pricelevel", newChangedTs, currentList.items.size());
                        // Marked successful last, so the commit covers the inserts and the count.
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        Log.e(TicketDatabase.logTag, "insertPriceLevels()", e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
            }
        }

        // handle organisation list
        changedTs = db.getChangedTs("organisation");
        lastTimestamp = db.getLastField("organisation", "updated_ts");
        // Organisations follow the same fetch and parse steps, but their write replaces the whole
        // table.
        output = fetchItems("organisation", changedTs, lastTimestamp);
        if (output == null) {
            onMissingResponse("organisation");
        } else {
            OrganisationList currentList;
            ArrayList<JSONObject> jsonObjects = JsonArrayParser.parse(output);
            // A null array means onParseError and no change to the organisation table.
            if (jsonObjects == null) {
                currentList = null;
            } else {
                ArrayList<OrganisationInfo> items = new ArrayList<>();
                String latestChangedTs = null;
                // collect the items and remember the newest change timestamp
                for (JSONObject object : jsonObjects) {
                    OrganisationInfo item;
                    if (object == null) {
                        item = null;
                    } else {
                        item = new OrganisationInfo(object);
                    }
                    if (item != null) {
                        // Same string ordering as for the other tables, applied to organisation
                        // change timestamps.
                        if (latestChangedTs == null || latestChangedTs.compareTo(item.changedTs) < 0) {
                            latestChangedTs = item.changedTs;
                        }
                        items.add(item);
                    }
                }
                // The computed latest timestamp and the collected items are handed to the list
                // together.
                currentList = new OrganisationList(latestChangedTs, items);
            }
            if (currentList == null) {
                onParseError("organisation", output);
            } else {
                String newChangedTs = currentList.getLatestChangedTs();
                if (newChangedTs == null) {
                    onEmptyData("organisation");
                    numberReceivedOrganisation = 0;
                } else {
                    db.updateUpdatedTs("organisation", DateUtils.formatDate(new Date(), DateUtils.defaultPattern));
                    // insert data to database
                    ArrayList<OrganisationInfo> organisations = currentList.items;
                    SQLiteDatabase writableDatabase = db.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        // the organisation table is always replaced completely
                        writableDatabase.execSQL("delete from organisation");
                        for (OrganisationInfo organisation : organisations) {
                            ContentValues values = new ContentValues();
                            values.put("organisation_id", organisation.organisationId);
                            values.put("number", organisation.number);
                            values.put("org_type", organisation.orgType);
                            values.put("name_short", organisation.nameShort);
                            values.put("name_long", organisation.nameLong);
                            // The three flags and pv_id are copied per organisation; pv_id and
                            // type come from getters rather than fields.
                            values.put("is_pv", organisation.isPv);
                            values.put("is_kvp", organisation.isKvp);
                            values.put("is_dl", organisation.isDl);
                            values.put("pv_id", organisation.getPvId());
                            values.put("type", organisation.getType());
                            values.put("changed_ts", organisation.changedTs);
                            writableDatabase.insert("organisation", null, values);
                        }
                        // update Ts when it's differ
                        if (!newChangedTs.equals(changedTs)) {
                            // Stored inside the same try block, after the full delete and all
                            // inserts.
                            db.updateChangedTs("organisation", newChangedTs);
                        }
                        // finally the change the number received parameter
                        numberReceivedOrganisation = countChanges("organisation", newChangedTs, currentList.items.size());
                        // An exception in the delete or in any earlier step skips this call, and
                        // endTransaction then rolls the table back to its former rows.
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        // Logged only; the broadcast below is still sent, with this count left at
                        // -1.
                        Log.e(TicketDatabase.logTag, "insertOrganisation()", e);
                    } finally {
                        writableDatabase.endTransaction();
                    }
                }
            }
        }

        // prepare the send back parameters
        // intent
        Intent anwser = new Intent();

        // numbers
        anwser.putExtra("app.eticket.backend.api.EXTRA_NUMBER_AREAS", numberReceivedArea);
        // Each extra holds -1 when the reply was missing, unparsable or could not be stored, 0 for
        // an empty list, and otherwise the value from countChanges.
        anwser.putExtra("app.eticket.backend.api.EXTRA_NUMBER_RELATIONS", numberReceivedRelation);
        anwser.putExtra("app.eticket.backend.api.EXTRA_NUMBER_TICKETTYPES", numberReceivedTickettype);
        anwser.putExtra("app.eticket.backend.api.EXTRA_NUMBER_PRICELEVELS", numberReceivedPricelevel);
        anwser.putExtra("app.eticket.backend.api.EXTRA_NUMBER_ORGANISATIONS", numberReceivedOrganisation);

        // collected messages
        if (messages.length() > 0) {
            // The message extra is added only when text was collected, so receivers must allow for
            // it to be absent.
            anwser.putExtra("app.eticket.backend.api.intent.action.ACTION_RESP_UPDATE_PKM_LIST_MESSAGE",
                    messages.toString());
        }

        // and the action
        anwser.setAction("app.eticket.backend.api.intent.action.ACTION_RESP_UPDATE_PKM_PROCESSED");
        // With CATEGORY_DEFAULT and the processed action set, the broadcast goes out once all five
        // sections have run, whether or not any of them failed.
        anwser.addCategory(Intent.CATEGORY_DEFAULT);

        // send back the answser
        sendBroadcast(anwser);
    }
}
