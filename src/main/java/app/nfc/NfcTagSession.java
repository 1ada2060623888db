/*
 * Opens an ISO-DEP channel on a discovered NFC tag and sends one APDU whose answer may take
 * several exchanges, joining the chunks into one response. The constructor takes the IsoDep handle
 * from the tag's technology list. transceiveApdu needs a tag that listed IsoDep, since isoDep
 * stays null otherwise.
 */
package app.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;

import app.apdu.ApduResponse;
import app.bytes.ByteData;

import java.io.IOException;

public class NfcTagSession {

	public final String[] techList;

	public IsoDep isoDep;

	public NfcTagSession(Tag tag) {
		this.techList = tag.getTechList();
		int arrayCount = techList.length;
		for (int idx = 0; idx < arrayCount; idx += 1) {
			String tech = techList[idx];
			if (tech.equals("android.nfc.tech.IsoDep")) {
				isoDep = IsoDep.get(tag);
				// Each exchange waits up to 500 milliseconds before the platform gives up.
				isoDep.setTimeout(500);
			} else if (tech.equals("android.nfc.tech.NfcA")) {
				NfcA.get(tag);
			}
		}
	}

	public ApduResponse transceiveApdu(ByteData apduData) throws IOException {
		byte[] apduBytes = apduData.bytes;
		byte[] resultBytes = new byte[0];
		byte[] tmpBytes;
		byte[] newResultBytes;
		byte commandHeaderByte = (byte) 0x10;

		if (!isoDep.isConnected()) {
			isoDep.connect();
		}

		// The first byte of the caller's array is overwritten in place, so the passed ByteData
		// changes too.
		apduBytes[0] = commandHeaderByte;

		// a response of 258 bytes means more data follows;
		// the last two bytes of each response are dropped
		while (true) {
			tmpBytes = isoDep.transceive(apduBytes);

			// Example: a 258-byte response adds 256 data bytes and loops again. A following
			// 10-byte response adds 8 bytes, giving 264, and ends the loop.
			newResultBytes = new byte[(resultBytes.length + tmpBytes.length - 2)];
			System.arraycopy(resultBytes, 0, newResultBytes, 0, resultBytes.length);
			System.arraycopy(tmpBytes, 0, newResultBytes, resultBytes.length, tmpBytes.length - 2);
			if (tmpBytes.length != 258) {
				break;
			}
			resultBytes = newResultBytes;
		}
		// final call with a cleared first byte; its response is appended whole
		apduBytes[0] = (byte) 0x00;
		// This last response is kept whole, so the returned data ends with its two trailing bytes.
		byte[] finalResponse = isoDep.transceive(apduBytes);

		byte[] retvalue = new byte[(newResultBytes.length + finalResponse.length)];
		System.arraycopy(newResultBytes, 0, retvalue, 0, newResultBytes.length);
		System.arraycopy(finalResponse, 0, retvalue, newResultBytes.length, finalResponse.length);

		return new ApduResponse(new ByteData(retvalue));
	}

}
