/*
 * Parses a BER/DER byte sequence into a tree of TlvNode objects and renders it as indented
 * HTML-style text. The constructor reads a tag with readTagField and a length with readLengthField
 * and decodeLength, then slices content and raw. When the length is complete and the tag is
 * constructed, it recursively parses the content into children at depth + 1, passing both flags
 * down unchanged. When no tag or length can be read, the node keeps the rest of the data as
 * untagged content, which toString prints in red.
 */
package app.data;

import java.util.ArrayList;
import java.util.Locale;

import app.bytes.ByteData;
import app.util.StringUtils;

/** Tag, Length, Value node of a BER/DER (ISO/ITU-T X.690) encoding **/
public class TlvNode {

    public enum EncodingType {
        PRIMITIVE, CONSTRUCTED;
    }

    public ByteData tag;
    public ByteData length;
    public ByteData content;
    public ByteData raw;
    public ArrayList<TlvNode> children;
    /**
     * Depth only affects indentation in toString.
     */
    public final int depth;
    /**
     * These two flags only change how getEncodingType classifies a few tag numbers.
     */
    public final boolean indefiniteAllowed;
    public final boolean strictEnd;

    public TlvNode(ByteData byteData, int offset) {
        this(byteData, offset, 0, false, false);
    }

    public TlvNode(ByteData byteData, int offset, int depth, boolean indefiniteAllowed, boolean strictEnd) {
        this.depth = depth;
        this.indefiniteAllowed = indefiniteAllowed;
        this.strictEnd = strictEnd;
        // A null buffer leaves tag, length, content and raw all null, which toString prints as
        // "NULL".
        if (byteData == null) {
            return;
        }

        tag = readTagField(byteData, offset);
        if (tag != null) {
            int lengthOffset = offset + tag.length();
            length = readLengthField(byteData, lengthOffset);
            if (length != null) {
                int len = decodeLength(length);
                int contentOffset = lengthOffset + length.length();
                // content is cut off at the end of the data
                int contentLength = contentOffset + len - 1 >= byteData.length() ? byteData.length() - contentOffset : len;
                content = byteData.subBytes(contentOffset, contentLength);
                raw = byteData.subBytes(offset, tag.length() + length.length() + content.length());
                if (isLengthValid()) {
                    if (this.getEncodingType() == EncodingType.CONSTRUCTED) {
                        children = new ArrayList<>();
                        int start = 0;
                        // Each child's raw bytes move start forward. A child whose tag or length
                        // cannot be read takes all the remaining content as raw, so it is the last
                        // child.
                        while(start < content.length()) {
                            TlvNode child = new TlvNode(content, start, depth + 1, indefiniteAllowed, strictEnd);
                            children.add(child);
                            start += child.getRaw().length();
                        }
                    }
                }

                return;
            }
            else {
                // A tag without a readable length is dropped, so the node falls through to the
                // untagged fallback below and isLengthValid stays false.
                tag = null;
            }
        }

        content = raw = byteData.subBytes(offset, byteData.length() - offset);
    }

    /**
     * Accepts the short form, which is one byte with the top bit clear, and the long forms 0x81,
     * 0x82 and 0x83 followed by one to three length bytes. Any other field, including one whose
     * size does not match its prefix, gives 0.
     */
    public static int decodeLength(ByteData lengthField) {
        if (lengthField == null) {
            return 0;
        }

        ByteData length = null;
        if (lengthField.length() == 1 && (lengthField.byteAt(0) & 0x80) != 0x80) {
            return lengthField.toInt(false);
        }

        if (lengthField.length() == 2 && lengthField.byteAt(0) == (byte) 0x81) {
            length = ByteData.subRange(lengthField.bytes, 1, 1);
        }

        if (lengthField.length() == 3 && lengthField.byteAt(0) == (byte) 0x82) {
            length = ByteData.subRange(lengthField.bytes, 1, 2);
        }

        if (lengthField.length() == 4 && lengthField.byteAt(0) == (byte) 0x83) {
            length = ByteData.subRange(lengthField.bytes, 1, 3);
        }

        if (length != null) {
            return length.toInt(false);
        }

        return 0;
    }

    public static ByteData readLengthField(ByteData byteData, int offs) {
        // Returns null for 0x80, for prefixes above 0x83, and when the long form's length bytes
        // run past the data. Any of these makes the constructor fall back to an untagged node.
        if (offs < byteData.length() && ((offs < byteData.length() ? byteData.bytes[offs] : 0) & 0x80) != 0x80) {
            return ByteData.subRange(byteData.bytes, offs, 1);
        }
        else if (offs + 1 < byteData.length() && (offs < byteData.length() ? byteData.bytes[offs] : 0) == (byte) 0x81) {
            return ByteData.subRange(byteData.bytes, offs, 2);
        }
        else if (offs + 2 < byteData.length() && (offs < byteData.length() ? byteData.bytes[offs] : 0) == (byte) 0x82) {
            return ByteData.subRange(byteData.bytes, offs, 3);
        }
        else if (offs + 3 < byteData.length() && (offs < byteData.length() ? byteData.bytes[offs] : 0) == (byte) 0x83) {
            return ByteData.subRange(byteData.bytes, offs, 4);
        }

        return null;
    }

    public static ByteData readTagField(ByteData byteData, int offs) {
        ByteData tag = null;
        // A first byte whose low five bits are not all set, such as 0x30, is a single-byte tag.
        // Otherwise, a following byte with its top bit clear ends a two-byte tag, and any longer
        // form is taken as exactly three bytes.
        if (offs < byteData.length() && (byteData.bytes[offs] & 0x1f) != 0x1f) {
            tag = ByteData.subRange(byteData.bytes, offs, 1);
        }
        else if (offs + 1 < byteData.length() && (byteData.byteAt(offs + 1) & 0x80) != 0x80) {
            tag = ByteData.subRange(byteData.bytes, offs, 2);
        }
        else if (offs + 2 < byteData.length()) {
            tag = ByteData.subRange(byteData.bytes, offs, 3);
        }

        return tag;
    }

    /**
     * Returns the first direct child whose tag number matches, or null for primitive or unparsed
     * nodes. Grandchildren are not searched.
     */
    public TlvNode findChild(int tagNum) {
        if (children == null) {
            return null;
        }

        for(TlvNode child : children) {
            if (child.getTagNumber() == tagNum) {
                return child;
            }
        }

        return null;
    }

    /**
     * -1 marks an untagged node.
     */
    public int getTagNumber() {
        if (tag != null) {
            return tag.toInt(false);
        }
        return -1;
    }

    public ByteData getRaw() {
        return raw;
    }
    public ByteData getContent() {
        return content;
    }

    /**
     * Returns false for truncated content, so truncated constructed nodes are shown as hex instead
     * of being expanded.
     */
    public boolean isLengthValid() {
        return tag != null && content != null && content.length() == decodeLength(length);
    }

    public final EncodingType getEncodingType() {
        if (tag == null) {
            return EncodingType.PRIMITIVE;
        }

        // With both flags set, tag number 237 stays primitive even if its constructed bit is set.
        if (indefiniteAllowed && getTagNumber() == 237 && strictEnd) {
            return EncodingType.PRIMITIVE;
        }

        if ((tag.byteAt(0) & 0x20) == 0x20) { // constructed encoding
            return EncodingType.CONSTRUCTED;
        }

        // With indefiniteAllowed set, tag number 133 without the constructed bit is still treated
        // as constructed when its first content byte has all the bits of 0xd0 set.
        if (indefiniteAllowed && getTagNumber() == 133 && content.length() > 0 && (content.byteAt(0) & 0xd0) == 0xd0 ) {
            return EncodingType.CONSTRUCTED;
        }

        return EncodingType.PRIMITIVE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String tagLengthOutput;
        // Each depth level indents by three non-breaking spaces. Content lines wrapped by
        // toHexSpaced are indented further so they line up after the tag and length.
        String linebreakPadding = StringUtils.nbspPadding(depth * 3);
        if (tag != null && length != null) {
            String linebreakContentPadding = "\n" + StringUtils.nbspPadding((depth + tag.length() + length.length()) * 3);
            String contentOutput = "";
            // Constructed nodes with a valid length print only tag and length, since their bytes
            // appear again in the children appended below.
            if (getEncodingType() == EncodingType.PRIMITIVE || !isLengthValid()) {
                contentOutput = content.toHexSpaced(8).replace("\n", linebreakContentPadding);
            }

            tagLengthOutput = String.format(Locale.ENGLISH, "%1$s<b>%2$s %3$s</b> %4$s\n", linebreakPadding, tag.toString(), length.toString(), contentOutput);
        }
        else if (content != null){
            String linebreakContentPadding = "\n" + StringUtils.nbspPadding(depth * 3);
            String contentOutput = StringUtils.wrapRed("");
            if ( getEncodingType() == EncodingType.PRIMITIVE || !isLengthValid()) {
                contentOutput = StringUtils.wrapRed(content.toHexSpaced(8).replace("\n", linebreakContentPadding));
            }

            tagLengthOutput = linebreakPadding + contentOutput + "\n";
        }
        else {
            tagLengthOutput = "NULL";
        }

        sb.append(tagLengthOutput);

        if (children != null) {
            for (TlvNode child : children) {
                sb.append(child.toString());
            }
        }

        return sb.toString();
    }
}
