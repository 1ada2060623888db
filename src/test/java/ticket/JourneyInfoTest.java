/*
 * Checks that parseSegments, for a type 0x05 journey whose identifier holds 0x194E, splits eight
 * bytes into two four-byte fields, with Raumnummer first and TP-1 second.
 */
package ticket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.bytes.ByteData;

public class JourneyInfoTest {

    @Test(timeout = 5000)
    public void segmentsOfOrganisation194EAdvance() {
        JourneyInfo journey = new JourneyInfo();
        journey.type = 0x05;
        journey.identifier = new Identifier(0x194E, null, null);
        journey.parseSegments(ByteData.fromHex("00 00 00 05 00 00 00 0B"));
        assertEquals(ByteData.fromHex("00 00 00 05"), journey.fields.get("Raumnummer"));
        assertEquals(ByteData.fromHex("00 00 00 0B"), journey.fields.get("TP-1"));
    }
}
