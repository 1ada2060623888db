/*
 * Checks how ApduResponse splits a response into its data and the trailing two-byte status word,
 * including a response too short to hold one.
 */
package app.apdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.bytes.ByteData;

public class ApduResponseTest {

    @Test
    public void theLastTwoBytesAreTheStatus() {
        ApduResponse response = new ApduResponse(ByteData.fromHex("01 02 90 00"));
        assertEquals(ByteData.fromHex("01 02"), response.data);
        assertEquals(ApduResponse.STATUS_OK, response.status);
        // too short for a status word
        ApduResponse cut = new ApduResponse(ByteData.fromHex("6A"));
        // With a single byte there is no status word, so status is null and data is empty instead
        // of holding that byte.
        assertNull(cut.status);
        assertEquals(0, cut.data.length());
    }
}
