/*
 * Splits a raw card answer into data and the trailing two status bytes, which callers compare with
 * STATUS_OK or STATUS_UNKNOWN_CARD; the copy constructor lets subclasses reuse an answer that is
 * already split.
 */
package app.apdu;

import app.bytes.ByteData;

/**
 * A card's answer to an APDU: the data, followed by the two status bytes (ISO 7816-4).
 */
public class ApduResponse {

    public static final ByteData STATUS_OK = ByteData.fromHex("90 00");
    // "file or application not found": the card has no ticket application
    public static final ByteData STATUS_UNKNOWN_CARD = ByteData.fromHex("6A 82");

    public final ByteData data;
    // null when the answer is shorter than the two status bytes
    public final ByteData status;

    public ApduResponse(ByteData response) {
        int dataLength = Math.max(0, response.length() - 2);
        data = response.subBytes(0, dataLength);
        // For "01 02 90 00", dataLength is 2, so data is "01 02" and status is "90 00".
        status = response.length() >= 2 ? response.subBytes(dataLength, 2) : null;
    }

    protected ApduResponse(ApduResponse response) {
        data = response.data;
        status = response.status;
    }

    @Override
    public String toString() {
        return (data + " " + status).trim();
    }
}
