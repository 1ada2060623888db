/*
 * Robolectric tests that build Connection, Leg, Stop, Product and HandyTicket objects from inline
 * JSON. They check derived totals such as transfers, duration and delay, and which source wins
 * when info, flags and notes disagree. They also check the icon chosen for each product type, and
 * that objects come back equal after a trip through JSON or a Parcel.
 */
package app.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.prilario.wrapper.KomBus.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules by which connections, legs, stops and products are read from the server's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    private static String point(String name, String time) {
        // The date is fixed, so only the name and time vary.
        return "{name:'" + name + "', date:'16.12.2026', time:'" + time + "'}";
    }

    @Test
    public void connectionTakesItsTotalsFromLegsInfoAndNotes() throws Exception {
        // Three legs: a bus ride whose departure has a real-time value, a TRSF leg with distance
        // 300, and a tram ride. Pricing info and two notes come with them.
        Connection c = new Connection(new JSONObject("{legs:["
                + "{type:'JNY', origin:{name:'A', date:'16.12.2026', time:'08:00', rtDate:'16.12.2026', rtTime:'08:02'},"
                + " destination:" + point("B", "08:10") + ", product:{name:'Bus 1', line:'1', type:'bus'},"
                + " stops:[" + point("A", "08:00") + "," + point("M", "08:05") + "," + point("B", "08:10") + "]},"
                + "{type:'TRSF', origin:" + point("B", "08:10") + ", destination:" + point("C", "08:14") + ", distance:300},"
                + "{type:'JNY', origin:" + point("C", "08:20") + ", destination:" + point("D", "09:31") + ", product:{name:'Tram', type:'tram'}}],"
                + "info:{pricing:{price:2.6, tickettypes:[{name:'Einzelfahrt', price:2.6}], buyTicketUrl:'http://t'}},"
                + "notes:[{type:'fahhrad_bus', text:'Rad'}, {type:'baustelle', text:'Bau'}]}"));
        // Info gives no numTransfers, so the count comes from the legs: three legs give 2.
        assertEquals(2, c.transfers);
        assertEquals(300, c.distance);
        // Duration runs from the scheduled first departure, 08:00, to the last arrival, 09:31,
        // which is 91 minutes. The real-time 08:02 start does not shorten it.
        assertEquals(91, c.getDurationMinutes());
        // The delay is the first leg's real-time departure minus its scheduled one: 08:02 minus
        // 08:00 is 2 minutes.
        assertEquals(2, c.getDepartureDelay());
        // Prices get a decimal comma and two decimals, so 2.6 becomes 2,60€.
        assertEquals("2,60€", ((TicketPrice) c.getTicketPrices().get(0)).getFormattedPrice());
        assertEquals("http://t", c.ticketUrl);
        // Between them, the two notes set hasNotes, warning and bikeBus. No rufbus flag is given,
        // so rufbus stays false.
        assertTrue(c.hasNotes && c.warning && c.bikeBus);
        assertFalse(c.rufbus);

        Leg bus = (Leg) c.legs.get(0);
        // Of the three listed stops only the middle one, M, is kept, since A and B are already the
        // leg's origin and destination.
        assertEquals(1, bus.getStops().size());
        // Only the departure has a real-time value that differs from the schedule, so only it
        // counts as delayed.
        assertTrue(bus.isDepartureDelayed());
        assertFalse(bus.isArrivalDelayed());
        assertEquals("1", bus.getProduct().getShortName());
        Leg walk = (Leg) c.legs.get(1);
        // A TRSF leg becomes a WALK and gets the walking icon.
        assertEquals(Leg.LegType.WALK, walk.getType());
        assertEquals(R.drawable.ic_walking, walk.getIcon());
        // the walk lasts until the next ride leaves
        assertEquals(10, walk.getWalkDuration());
        assertEquals(R.drawable.ic_tram, ((Leg) c.legs.get(2)).getIcon());
        // A product with no line gives an empty short name, not null.
        assertEquals("", ((Leg) c.legs.get(2)).getProduct().getShortName());
    }

    @Test
    public void flagsWinOverNotesAndInfoOverLegCount() throws Exception {
        Connection c = new Connection(new JSONObject("{legs:[{type:'JNY', origin:" + point("A", "08:00") + ", destination:" + point("B", "08:10") + "}],"
                + "info:{numTransfers:3}, notes:[{type:'baustelle'}], flags:{rufbus:true}}"));
        // numTransfers from info wins over the single leg, which alone would give no transfers.
        assertEquals(3, c.transfers);
        assertTrue(c.rufbus);
        // Once flags is present, the baustelle note sets neither warning nor hasNotes.
        assertFalse(c.warning);
        assertFalse(c.hasNotes);
    }

    @Test
    public void stopsComeFromIdStringsAndJson() throws Exception {
        // The id is made of @-separated key=value pairs. O gives the label, A=1 gives a station,
        // and X and Y are coordinates in millionths of a degree, so 11360901 becomes 11.360901.
        Stop s = new Stop("A=1@O=Marktplatz@X=11360901@Y=50647790@L=900001@");
        assertEquals(Stop.StopType.STATION, s.getType());
        assertEquals("Marktplatz", s.getLabel());
        assertEquals(11.360901, s.getLongitude(), 1e-9);

        // From JSON, text wins over name for the label, and the unknown type XY gives UNDEFINED.
        // Latitude comes from the id's Y=2000000, not from lat:0.
        Stop j = new Stop(new JSONObject("{id:'A=2@O=x@X=1000000@Y=2000000@', name:'Name', text:'Text', lat:0, type:'XY'}"));
        assertEquals("Text", j.getLabel());
        assertEquals(Stop.StopType.UNDEFINED, j.getType());
        assertEquals(2.0, j.getLatitude(), 1e-9);

        s.setFavorite(true);
        // toJSON keeps the favourite flag and enough of the stop for the copy to equal the
        // original and keep its STATION type.
        Stop back = new Stop(s.toJSON());
        assertEquals(s, back);
        assertEquals(Stop.StopType.STATION, back.getType());
        assertTrue(back.isFavorite());
        assertEquals(R.drawable.ic_stop_fav, back.getIconRes());

        // A null id makes the current-location stop. setFavorite has no effect on it, and it shows
        // the location icon.
        Stop current = new Stop((String) null);
        current.setFavorite(true);
        assertFalse(current.isFavorite());
        assertEquals(R.drawable.ic_location, current.getIconRes());

        // favourites sort after the other stops, whichever comes first
        List<Stop> stops = new ArrayList<>(Arrays.asList(back, new Stop("A=1@O=Zeulsdorf@L=2@")));
        Collections.sort(stops);
        assertEquals("Zeulsdorf", stops.get(0).getLabel());
    }

    @Test
    public void productTypesAndIcons() throws Exception {
        // An unrecognised type string maps to UNKNOWN. A product with no type at all has a null
        // type but still gets the bus icon.
        assertEquals(Product.ProductType.UNKNOWN, new Product(new JSONObject("{type:'ship'}")).getType());
        assertEquals(R.drawable.ic_slowtrain, new Product(new JSONObject("{type:'train_ic'}")).getIconRes());
        assertNull(new Product(new JSONObject("{name:'Bus'}")).getType());
        assertEquals(R.drawable.ic_bus, new Product(new JSONObject("{name:'Bus'}")).getIconRes());
    }

    @Test
    public void legsKeepTheirFlagsAndMissingTypesThroughAParcel() throws Exception {
        // BOAT is not a type the parser recognises, so the leg's type is null. Like the missing
        // product type, it must stay null after the parcel.
        Leg leg = new Leg(new JSONObject("{type:'BOAT', origin:" + point("A", "08:00") + ", destination:" + point("B", "08:10")
                + ", product:{name:'Bus'}, flags:{kleinbus:true}}"));
        Parcel parcel = Parcel.obtain();
        leg.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        Leg back = (Leg) Leg.CREATOR.createFromParcel(parcel);
        assertTrue(back.getKleinbus());
        assertNull(back.getType());
        assertEquals("Bus", back.getProduct().getName());
        assertNull(back.getProduct().getType());
    }

    @Test
    public void ticketsGoToJsonAndBackAndAreKnownByServiceAndContract() throws Exception {
        // The birthday is passed apart from the JSON, yet it must survive toJson, so toJson stores
        // it along with the ticket fields.
        HandyTicket ticket = new HandyTicket(new JSONObject("{aboNr:'7', serviceKnz:'9995', wertmarkenbogenAb:'2026-12-01',"
                + " wertmarkenbogenBis:'2026-12-31', nachname:'Kellermann', vorname:'Jonas', startName:'A', zielName:'B',"
                + " preisstufeBezeichnung:'PS 1', statischeBerechtigung:'4142'}"), "02.11.2008");
        HandyTicket back = new HandyTicket(ticket.toJson());
        // A year-month-day value in the JSON is shown as day.month.year.
        assertEquals("01.12.2026", back.getValidFromText());
        assertEquals("Kellermann, Jonas", back.getFullName());
        assertEquals("02.11.2008", back.getBirthday());
        assertEquals("zwischen A und B", back.getRouteDescription());
        assertEquals("PS 1", back.getPriceLevelDescription());
        assertEquals("Deutschlandticket Schüler", back.getProductTitle());
        assertEquals(ticket, back);
        // Same contract number with another service code is not equal, so both fields take part in
        // equals.
        assertFalse(ticket.equals(new HandyTicket(new JSONObject("{aboNr:'7', serviceKnz:'43'}"))));
    }
}
