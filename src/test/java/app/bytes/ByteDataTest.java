/*
 * Checks three ByteData behaviours: a hex dump with byte and text columns, signed reading as a
 * long, and equality as a hash key.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class ByteDataTest {

    @Test
    public void hexDumpShowsEachByteOnceInHexAndText() {
        // C3 BC is one char in UTF-8; the dump still gives each byte its column and its char
        assertEquals("C3 BC 41\u00A0\u00A0\u00A0 | ÃŒA\n", ByteData.fromHex("C3 BC 41").toHexDump(4, true));
    }

    @Test
    public void signedLongOfSevenBytesIsSmallAndNegative() {
        // Seven bytes fill less than a long, so a signed read must carry the top bit upward
        // instead of giving a large positive number.
        assertEquals(-2L, ByteData.fromHex("FF FF FF FF FF FF FE").toLong(true));
    }

    @Test
    public void equalContentFindsTheSameKey() {
        // contains succeeds only if two objects built from the same hex text have equal hashes and
        // compare equal.
        assertTrue(new HashSet<>(Arrays.asList(ByteData.fromHex("19 4E"))).contains(ByteData.fromHex("19 4E")));
    }
}
