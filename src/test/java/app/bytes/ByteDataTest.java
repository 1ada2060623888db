package app.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteDataTest {

    @Test
    public void hexDumpShowsEachByteOnceInHexAndText() {
        // C3 BC is one char in UTF-8; the dump still gives each byte its column and its char
        assertEquals("C3 BC 41\u00A0\u00A0\u00A0 | ÃŒA\n", ByteData.fromHex("C3 BC 41").toHexDump(4, true));
    }
}
