/*
 * Wraps a byte array and converts it to and from big-endian integers, hex text and ISO-8859-15
 * text, with bit tests on single bytes. Static factories build instances, and toHexSpaced
 * underlies toHexString, toString and toHexDump. The constructor and getBytes share the array
 * without copying it. appendByte and append swap in a larger array and return this, so an array
 * obtained earlier no longer tracks the instance.
 */
package app.bytes;

import app.util.StringUtils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public class ByteData {

    public byte[] bytes;

    public ByteData() {
        this.bytes = new byte[0];
    }

    public ByteData(byte[] data) {
        bytes = (data == null) ? new byte[0] : data;
    }

    /**
     * Each nibble is one decimal digit, with the high nibble as tens: 0x42 gives 4*10+2 = 42.
     * Nibble values above 9 pass through as they are, so 0x1A gives 1*10+10 = 20.
     */
    public static int bcdToDecimal(byte bcd) {
        int lowNibble = bcd & 0x0F;
        int highNibble = (bcd & 0xF0) >> 4 ;
        return lowNibble + highNibble * 10;
    }



    /**
     * Writes the low byteCount bytes big-endian, so fromInt(0x1234, 3) gives 00 12 34. The int is
     * widened to long first, so beyond 4 bytes the sign repeats: fromInt(-1, 6) gives six FF
     * bytes.
     */
    public static ByteData fromInt(int value, int byteCount) {
        byte[] bytes = new byte[byteCount];

        long val = value;

        for(int i=0; i < byteCount; ++i) {
            bytes[byteCount - i - 1] = (byte)(val >> (i*8));
        }

        return new ByteData(bytes);
    }

    public static ByteData wrap (byte[] data) {
        return new ByteData(data);
    }

    /**
     * When the range reaches the end, length is cut to what follows offset: 5 bytes with offset 3
     * and length 10 copy 2 bytes. A null src gives an empty instance.
     */
    public static ByteData subRange(byte[] src, int offset, int length) {
        if(src == null) {
            return new ByteData();
        }

        if ((offset + length) >= src.length) {
            length = src.length - offset;
        }

        byte[] dest = new byte[length];

        System.arraycopy(src, offset, dest, 0, length);

        return new ByteData(dest);
    }


    /**
     * Drops a leading 0x and every non-hex character, so "0x12:ab" gives 12 AB. Digit pairs form
     * bytes, high digit first, and an odd last digit is dropped because the array holds len / 2
     * bytes.
     */
    public static ByteData fromHex (String str) {
        if(str == null) {
            return new ByteData();
        }

        if(str.startsWith("0x")) {
            str = str.substring(2);
        }

       str = str.replaceAll("[^a-fA-F0-9]", "");



        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len - 1; i += 2) {
            byte aByte = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
            data[i / 2] = aByte;
        }
        return new ByteData(data);
    }

    public byte byteAt(int i) {
        return (i < length()) ? bytes[i] : 0;
    }

    public int length() {
        return bytes != null ? bytes.length : 0;
    }





    /**
     * Reads 1 to 4 bytes big-endian. When signed and shorter than 4 bytes, a set top bit subtracts
     * 256^length, so FF FE gives 65534 - 65536 = -2. Empty input, more than 4 bytes, or 4 unsigned
     * bytes with the top bit set throw, since the last case exceeds int.
     */
    public int toInt(boolean signed) {

        if(bytes==null || length()==0 ||  length() > 4 ||
                (length()==4 && !signed && (byteAt(0) & 0x80)==0x80)) {
            throw new IllegalArgumentException();
        }

        int result = 0;

        for (int i = 0; i < length() ; ++i) {
            result <<= 8;
            result |= byteAt(i) & 0xFF;
        }

        if(length() < 4 && signed && (byteAt(0) & 0x80)==0x80) {
            result = (int) (result-  Math.pow(256, length()));
        }
        return result;
    }

    /**
     * Follows the same rules as toInt for up to 8 bytes. Signed 80 00 gives 32768 - 65536 =
     * -32768.
     */
    public long toLong(boolean signed) {
        if(bytes==null ||  length()==0 || length() > 8 ||
                (length()==8 && !signed && (byteAt(0) & 0x80)==0x80)) {
            throw new IllegalArgumentException();
        }

        long result = 0;

        for (int i = 0; i < length() ; ++i) {
            result <<= 8;
            result |= byteAt(i) & 0xFF;
        }

        if(length() < 8 && signed && (byteAt(0) & 0x80)==0x80 ) {
            result -= 1L << (8 * length());
        }

        return result;
    }


    /**
     * Writes two uppercase hex digits and a space per byte, plus a newline after every numSpaced
     * bytes; 0 turns the breaks off. Bytes 0A FF with numSpaced 1 give "0A \nFF \n".
     */
    public String toHexSpaced(int numSpaced) {
        if (bytes == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length(); i++) {
            String currentByte = Integer.toHexString(bytes[i] & 0xFF).toUpperCase(Locale.GERMANY);
            if(currentByte.length()==1) {
                currentByte = "0" + currentByte;
            }
            s.append(currentByte);
            s.append(" ");

            if(numSpaced!=0 && (i+1) % numSpaced==0) {
                s.append("\n");
            }

        }
        return s.toString();
    }



    public String toHexString(boolean withSpaces) {
        if (bytes == null) {
            return "";
        }
        String hex = toHexSpaced(0);
        return withSpaces ? hex.trim() :hex.replace(" ", "");
    }


    @Override
    public String toString() {
        return toHexString(true);
    }


    /**
     * Each \p{C} character, such as a control code, becomes a dot, so bytes 41 00 give "A.".
     */
    public String toAscii() {
        return bytes!=null ? new String(bytes, Charset.forName("ISO-8859-15"))
                .replaceAll("\\p{C}", ".") : null;
    }


    /**
     * Shifting both values left by one and casting to byte drops bit 7, so byte 0xC1 matches bits
     * 0x41. A pos at or past the end gives false.
     */
    public boolean hasSameLow7Bits(int pos, int bits) {
        byte b = (pos < length()) ? bytes[pos] : 0;

        return bytes != null && length() > pos && (byte)(b << 1) == (byte)(bits << 1);
    }


    /**
     * position is a bit mask, not an index: the result is true when all of its bits are set, after
     * it is moved to the high nibble if the flag is set. Byte 0x35 with position 3 and the flag
     * set tests 0x30 and gives true.
     */
    public boolean isBitSet(int offset, int position, boolean fourMostSignificantBits) {

        if (bytes == null || length() <= offset) {
            return false;
        }

        byte b = (offset < length()) ? bytes[offset] : 0;

        byte pattern = fourMostSignificantBits ? (byte) (position << 4)
                : (byte) position;


        b &= pattern;

        return b == pattern;
    }

    public ByteData subBytes(int offset, int len) {
        return subRange(bytes, offset, len);
    }

    public String toHexDump(int bytesPerLine, boolean displayBytes) {

        // one char per byte, so the text lines up with the hex columns
        final String ascii = bytes != null ? toAscii() : "";

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < ascii.length(); ++i) {
            int lineLength = ((ascii.length() - i) < bytesPerLine) ? (ascii.length() - i) : bytesPerLine;



            if (displayBytes) {
                builder.append(subBytes(i, lineLength).toHexString(true));

                // Asks for 3 padding units per missing byte, matching the "XX " width each shown
                // byte takes.
                if (bytesPerLine > lineLength) {
                    builder.append(StringUtils.nbspPadding(3 * (bytesPerLine - lineLength)));
                }

                builder.append(" | ");
            }

            builder.append(ascii.substring(i, i + lineLength));
            builder.append("\n");

            // Moves i to the last index of the chunk, so the loop's ++i starts the next chunk.
            i += lineLength - 1;

        }
        return builder.toString();
    }

    public ByteData lastTwoBytes () {
        return bytes.length < 2 ?  this :
                subRange(bytes, bytes.length-2, 2);
    }

    public ByteData appendByte(byte b) {
        final byte[] full = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, full, 0, bytes.length);
        full[full.length -1] = b;
        bytes = full;
        return this;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public ByteData append (ByteData extra) {

        final byte[] full = new byte[bytes.length + extra.length()];
        System.arraycopy(bytes, 0, full, 0, bytes.length);
        // Appending an instance to itself works, because extra's old array is read before bytes is
        // replaced.
        System.arraycopy(extra.getBytes(), 0, full, bytes.length, extra.length());
        bytes = full;

        return this;
    }

    @Override
    public boolean equals(Object obj) {

        return obj != null && obj.getClass() ==  getClass()
                && Arrays.equals(((ByteData)obj).getBytes(), bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
