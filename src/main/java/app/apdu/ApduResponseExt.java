/*
 * Wraps an ApduResponse and takes over its already split data and status fields.
 */
package app.apdu;

/**
 * The answer that NfcTagSession.transceiveApdu put together from a chained read.
 */
public class ApduResponseExt extends ApduResponse {

    public ApduResponseExt(ApduResponse response) {
        super(response);
    }
}
