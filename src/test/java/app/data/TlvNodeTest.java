/*
 * Checks that TlvNode shows bytes it cannot parse as a red HTML remainder.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.bytes.ByteData;

public class TlvNodeTest {

    @Test
    public void anUnreadableRemainderIsShownInRed() {
        assertEquals("<font color='red'>1F </font>\n", new TlvNode(ByteData.fromHex("1F"), 0).toString());
    }
}
