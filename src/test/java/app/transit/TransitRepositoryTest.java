/*
 * Robolectric tests that call the TransitRepository singleton the way the screens do: stop search,
 * connection search, journey details, the departure board, tickets, history and favourites.
 * Answers arrive through callbacks, so each test stores them in an array or list the lambda can
 * write to and polls AppTest.waitFor until they arrive. Persistence tests call AppTest.setUp again
 * and fetch the instance anew, then read back what the earlier instance stored.
 */
package app.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

import testsupport.AppTest;

/**
 * The repository's calls against the stand-in server, as the screens make them.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitRepositoryTest {
    private TransitRepository repository;

    @Before
    public void setUp() throws Exception {
        // AppTest.setUp runs before getInstance, so every test works on the repository fetched
        // after that setup.
        AppTest.setUp();
        repository = TransitRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchesStopsByName() {
        // A lower-case fragment of the name is enough to find Marktplatz.
        Stop stop = AppTest.stop(repository, "markt");
        assertEquals("Marktplatz", stop.getLabel());
        assertEquals(Stop.StopType.STATION, stop.getType());
        assertTrue(stop.getLatitude() > 50);
    }

    @Test
    public void searchesConnectionsAndTheirJourney() {
        Stop from = AppTest.stop(repository, "Bahnhof");
        Stop to = AppTest.stop(repository, "Finkenthal");
        Date time = AppTest.today(8, 0);
        ArrayList<Connection> result = new ArrayList<>();
        // Captured locals must be effectively final, so one-element arrays serve as holders the
        // callback can fill.
        String[] pages = new String[2];
        repository.searchConnections(from, to, time, null, false, (connections, earlier, later) -> {
            pages[0] = earlier;
            pages[1] = later;
            result.addAll(connections);
        });
        // Both page tokens and the connections are set in the same callback, so a later token
        // marks the whole answer as arrived.
        AppTest.waitFor(() -> pages[1] != null);
        assertFalse(result.isEmpty());
        Connection first = result.get(0);
        // The first connection leaves no earlier than the requested time and runs between exactly
        // the stops asked for.
        assertFalse(first.departure.before(time));
        assertEquals(from, first.origin);
        assertEquals(to, first.destination);

        Leg ride = (Leg) first.legs.get(0);
        ArrayList<Stop> stops = new ArrayList<>();
        // The stops loaded through the ride's reference must include both ends of the ride.
        // contains relies on Stop.equals for this.
        repository.loadJourneyDetails(ride.getReference(), stops::addAll);
        AppTest.waitFor(() -> !stops.isEmpty());
        assertTrue(stops.contains(ride.getOrigin()));
        assertTrue(stops.contains(ride.getDestination()));
    }

    @Test
    public void loadsTheBoard() {
        Stop stop = AppTest.stop(repository, "Bahnhof");
        ArrayList<Journey> trips = new ArrayList<>();
        boolean[] answered = new boolean[1];
        repository.loadBoard(stop, AppTest.today(12, 0), true, journeys -> {
            trips.addAll(journeys);
            answered[0] = true;
        });
        AppTest.waitFor(() -> answered[0]);
        assertFalse(trips.isEmpty());
        // No departure lies before the requested 12:00, with one minute of slack.
        assertFalse(trips.get(0).getDate().before(AppTest.today(11, 59)));
    }

    @Test
    public void addsATicketByContractAndBirthDate() {
        ArrayList<HandyTicket> added = new ArrayList<>();
        String[] error = new String[1];
        TransitRepository.TicketCallback callback = new TransitRepository.TicketCallback() {
            @Override
            public void onSuccess(ArrayList<HandyTicket> result) {
                added.addAll(result);
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        };
        // A known contract with its matching birth date is added, and after that the callback's
        // list equals the repository's whole ticket list.
        repository.addHandyTicket("70012345", "14.03.1985", callback);
        AppTest.waitFor(() -> !added.isEmpty());
        assertEquals("70012345", added.get(0).getAboNr());
        assertEquals(added, repository.getTickets());

        // The same contract with a wrong birth date reports an error and leaves the one stored
        // ticket in place.
        repository.addHandyTicket("70012345", "15.03.1985", callback);
        AppTest.waitFor(() -> error[0] != null);
        assertEquals(1, repository.getTickets().size());
    }

    @Test
    public void historyKeepsTheTenMostRecentStops() throws Exception {
        // Eleven distinct stops, then Halt 5 again and the current-location stop.
        for (int i = 1; i <= 11; i++) {
            repository.addToHistory(new Stop("A=1@O=Halt " + i + "@L=" + i + "@"));
        }
        repository.addToHistory(new Stop("A=1@O=Halt 5@L=5@"));
        repository.addToHistory(new Stop((String) null));
        AppTest.setUp();
        ArrayList<Stop> suggestions = TransitRepository.getInstance(RuntimeEnvironment.getApplication()).getStopSuggestions();
        // One current-location entry plus ten history entries, newest first. The repeated Halt 5
        // moves to the front instead of appearing twice, and the oldest entry, Halt 1, is the one
        // dropped. The null-id stop adds nothing.
        assertEquals(11, suggestions.size());
        assertEquals(Stop.StopType.CURRENT, suggestions.get(0).getType());
        assertEquals("Halt 5", suggestions.get(1).getLabel());
        assertEquals("Halt 11", suggestions.get(2).getLabel());
        assertEquals("Halt 2", suggestions.get(10).getLabel());
    }

    @Test
    public void favouritesToggleAndComeBeforeTheHistory() throws Exception {
        Stop a = new Stop("A=1@O=A@L=1@");
        Stop b = new Stop("A=1@O=B@L=2@");
        repository.addToHistory(a);
        repository.addToHistory(b);
        repository.toggleFavorite(a);
        repository.toggleFavorite(b);
        repository.toggleFavorite(b);
        // After two toggles b is no longer a favourite, and the flag is changed on the Stop object
        // that was passed in.
        assertFalse(b.isFavorite());
        AppTest.setUp();
        ArrayList<Stop> suggestions = TransitRepository.getInstance(RuntimeEnvironment.getApplication()).getStopSuggestions();
        // Current location comes first, then the favourite A, then B, even though B entered the
        // history last.
        assertEquals(3, suggestions.size());
        assertEquals("A", suggestions.get(1).getLabel());
        assertTrue(suggestions.get(1).isFavorite());
        assertEquals("B", suggestions.get(2).getLabel());
    }

    @Test
    public void unknownContractsAreRefusedAndEndedOnesDroppedOnSync() throws Exception {
        String[] error = new String[1];
        repository.addHandyTicket("123", "01.01.2000", new TransitRepository.TicketCallback() {
            @Override
            public void onSuccess(ArrayList<HandyTicket> result) {
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        AppTest.waitFor(() -> error[0] != null);
        // The refused contract leaves the ticket list empty.
        assertTrue(repository.getTickets().isEmpty());

        // a stored ticket whose contract has ended
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.preference_file_key), 0).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.preference_tickets),
                        "[{aboNr:'70034567', serviceKnz:'45', geburtstag:'30.06.1962'}, {aboNr:'70012345', serviceKnz:'45', geburtstag:'14.03.1985'}]")
                .commit();
        AppTest.setUp();
        repository = TransitRepository.getInstance(RuntimeEnvironment.getApplication());
        // The stored list is read when the instance is fetched again, so both tickets are present
        // before syncing.
        assertEquals(2, repository.getTickets().size());
        int[] answers = new int[1];
        repository.syncHandyTickets(new TransitRepository.TicketCallback() {
            @Override
            public void onSuccess(ArrayList<HandyTicket> result) {
                answers[0]++;
            }

            @Override
            public void onError(String message) {
            }
        });
        // onSuccess is counted, and the test waits for two calls, one per stored ticket. The ended
        // contract is then gone, and the remaining ticket has a valid-until text.
        AppTest.waitFor(() -> answers[0] == 2);
        assertEquals(1, repository.getTickets().size());
        assertEquals("70012345", repository.getTickets().get(0).getAboNr());
        assertTrue(repository.getTickets().get(0).getValidUntilText() != null);
    }
}
