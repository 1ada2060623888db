/*
 * Robolectric tests that run CardReader.readCard against emulated tags built from text card images
 * and inspect the entries it returns. Each entry is either a parsed record or a CardNumber, whose
 * ReadStep tells at which step the read stopped.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.entries.CardNumber;
import app.entries.CardNumber.ReadStep;
import app.tickets.TicketRecordFull;
import app.tickets.TicketRecordPartial;
import stubcard.EmulatedCard;

@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List read(File image) throws Exception {
        // The reader gets null as its constructor argument, and only the entries list of the
        // result is examined.
        return new CardReader(null).readCard(EmulatedCard.tag(image)).entries;
    }

    private static ReadStep step(Object entry) {
        return ((CardNumber) entry).getStep();
    }

    @Test
    public void anUnknownCardEndsTheReadAtItsAnswerToSelect() throws Exception {
        // A card whose answer to select is not the expected application ends the read right there,
        // with a single entry.
        List entries = read(new File("stubs/data/card-other.txt"));
        assertEquals(1, entries.size());
        assertEquals(ReadStep.UnknownChipCard, step(entries.get(0)));
    }

    @Test
    public void aTagWithoutIsoDepIsAReadError() throws Exception {
        List entries = read(new File("stubs/data/card-nfca.txt"));
        // A tag without IsoDep fails at the first step, reading the application directory, and the
        // first entry records that step.
        assertEquals(ReadStep.ReadingAppDir, step(entries.get(0)));
    }

    @Test
    public void aSlotThatAnswersAnErrorStatusIsKeptAsAnErrorAndTheNextSlotIsRead() throws Exception {
        // the directory names slots 09 (not on the card: 6A 88) and 05
        File image = folder.newFile("card.txt");
        // The image gives the tag technology, the selected AID, the application record and one
        // slot line. Slot 05 is the only slot that has a line.
        Files.write(image.toPath(), ("tech IsoDep\naid D2 76 00 01 35 4B 41 4E 4D 30 31 00\napp 6F 0C C1 06 00 00 00 01 12 67 C4 02 09 05\n"
                + "slot 05 E8 14 C5 01 05 C6 06 00 00 00 01 12 67 C7 04 00 65 12 68 C3 01 07\n").getBytes());
        List entries = read(image);
        // The entries keep directory order: the application record, an error entry at the
        // ReadingTickets step for slot 09, then the ticket from slot 05.
        assertEquals(3, entries.size());
        assertTrue(entries.get(0) instanceof TicketRecordFull);
        assertEquals(ReadStep.ReadingTickets, step(entries.get(1)));
        assertEquals(5, ((TicketRecordPartial) entries.get(2)).getPosition());
    }
}
