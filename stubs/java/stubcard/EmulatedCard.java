package stubcard;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a contactless chip card held to the phone, for tests and local runs: it is not a
 * real card. {@link #tag(File)} gives the android.nfc.Tag that Android's NFC dispatch would hand
 * over; its tag service (the framework's INfcTag) answers the APDUs from a card image file
 * (stubs/data/card-*.txt): uid, tech list (NfcA, IsoDep), sak, atqa, the application's name (aid),
 * the record that SELECT of that name answers (app) and the ticket slots (slot, address, record).
 *
 * <p>Commands: SELECT by name (00 A4 04 ..) answers the record, or 6A 82 for another name; GET DATA
 * (00 CA .. .. 02 E8 address) answers the slot's record, 6A 88 for an unknown slot, 69 85 before
 * SELECT. Class byte 10 chains the answer: up to 256 data bytes and 61 xx while more follows; the
 * same command with class 00 then gets the rest with the status word. Anything else: 6D 00 or 6E 00.
 */
public final class EmulatedCard implements INfcTag {

    private final Map<String, byte[]> fields = new HashMap<>();
    private final Map<Integer, byte[]> slots = new HashMap<>();
    private boolean selected;
    private byte[] chained;
    private byte[] chainedCommand;
    private int chainedOffset;
    private int timeout;

    private EmulatedCard(File image) throws IOException {
        String key = null;
        StringBuilder value = new StringBuilder();
        // a line starting with a blank continues the one before; '#' starts a comment
        for (String line : Files.readAllLines(image.toPath(), StandardCharsets.UTF_8)) {
            line = line.replaceAll("#.*", "");
            if (line.trim().isEmpty()) continue;
            if (!Character.isWhitespace(line.charAt(0))) {
                if (key != null) put(key, value.toString().trim());
                String[] parts = line.trim().split("\\s+", 2);
                key = parts[0];
                value.setLength(0);
                line = parts.length > 1 ? parts[1] : "";
            }
            value.append(' ').append(line.trim());
        }
        if (key != null) put(key, value.toString().trim());
    }

    private void put(String key, String value) {
        if (key.equals("tech")) {
            fields.put(key, value.getBytes(StandardCharsets.UTF_8));
        } else if (key.equals("slot")) {
            byte[] bytes = hex(value);
            slots.put(bytes[0] & 0xFF, Arrays.copyOfRange(bytes, 1, bytes.length));
        } else {
            fields.put(key, hex(value));
        }
    }

    private static byte[] hex(String text) {
        String digits = text.replaceAll("[^0-9A-Fa-f]", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The tag of the card in the image file, as the NFC service discovers it. */
    public static Tag tag(File image) throws IOException {
        EmulatedCard card = new EmulatedCard(image);
        String[] names = new String(card.fields.getOrDefault("tech", new byte[0]), StandardCharsets.UTF_8).trim().split("\\s+");
        int[] techs = new int[names.length];
        Bundle[] extras = new Bundle[names.length];
        for (int i = 0; i < names.length; i++) {
            extras[i] = new Bundle();
            if (names[i].equals("NfcA")) {
                techs[i] = TagTechnology.NFC_A;
                byte[] sak = card.fields.getOrDefault("sak", new byte[1]);
                extras[i].putShort(NfcA.EXTRA_SAK, (short) (sak[0] & 0xFF));
                extras[i].putByteArray(NfcA.EXTRA_ATQA, card.fields.getOrDefault("atqa", new byte[2]));
            } else if (names[i].equals("IsoDep")) {
                techs[i] = TagTechnology.ISO_DEP;
                extras[i].putByteArray(IsoDep.EXTRA_HIST_BYTES, new byte[0]);
            } else {
                throw new IOException("Kartenabbild " + image + ": unbekannte Technik " + names[i]);
            }
        }
        return new Tag(card.fields.getOrDefault("uid", new byte[4]), techs, extras, 1, 0L, card);
    }

    private static byte[] withStatus(byte[] data, int status) {
        byte[] out = Arrays.copyOf(data, data.length + 2);
        out[data.length] = (byte) (status >> 8);
        out[data.length + 1] = (byte) status;
        return out;
    }

    /** The whole answer to a command: data and status word. */
    private byte[] respond(byte[] apdu) {
        if (apdu.length < 4) return withStatus(new byte[0], 0x6700);
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4 && apdu[2] == 0x04 && apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            byte[] name = Arrays.copyOfRange(apdu, 5, Math.min(apdu.length, 5 + lc));
            selected = Arrays.equals(name, fields.get("aid"));
            return selected ? withStatus(fields.get("app"), 0x9000) : withStatus(new byte[0], 0x6A82);
        }
        if (ins == 0xCA) {
            if (!selected) return withStatus(new byte[0], 0x6985);
            byte[] record = apdu.length > 6 && apdu[5] == (byte) 0xE8 ? slots.get(apdu[6] & 0xFF) : null;
            return record != null ? withStatus(record, 0x9000) : withStatus(new byte[0], 0x6A88);
        }
        return withStatus(new byte[0], 0x6D00);
    }

    private synchronized byte[] answer(byte[] apdu) {
        int cla = apdu.length > 0 ? apdu[0] & 0xFF : -1;
        if (cla != 0x00 && cla != 0x10) return withStatus(new byte[0], 0x6E00);
        byte[] command = Arrays.copyOfRange(apdu, 1, apdu.length);
        if (chained == null || !Arrays.equals(command, chainedCommand)) {
            chained = respond(apdu);
            chainedCommand = command;
            chainedOffset = 0;
        }
        int rest = chained.length - 2 - chainedOffset;
        if (cla == 0x10) {
            int n = Math.min(256, rest);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(chained, chainedOffset, n);
            chainedOffset += n;
            if (n < rest) {
                out.write(0x61);
                out.write(Math.min(rest - n, 0xFF));
            } else {
                out.write(chained, chained.length - 2, 2);
            }
            return out.toByteArray();
        }
        byte[] out = Arrays.copyOfRange(chained, chainedOffset, chained.length);
        chained = null;
        return out;
    }

    @Override public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        // The result is always RESULT_SUCCESS and handle and raw are ignored, so errors show only
        // in the card's status word; the NFC service can also return failure, tag-lost or
        // exceeded-length results.
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer(data));
    }

    @Override public int connect(int handle, int technology) { return 0; }
    @Override public int reconnect(int handle) { return 0; }
    /**
     * Returns null, whereas the NFC service returns the tag's technologies; the Tag made in tag()
     * carries its own list.
     */
    @Override public int[] getTechList(int handle) { return null; }
    @Override public boolean isNdef(int handle) { return false; }
    /**
     * Always true, so the card never seems to leave the field; the NFC service answers false once
     * it has.
     */
    @Override public boolean isPresent(int handle) { return true; }
    @Override public NdefMessage ndefRead(int handle) { return null; }
    @Override public int ndefWrite(int handle, NdefMessage msg) { return -1; }
    @Override public int ndefMakeReadOnly(int handle) { return -1; }
    @Override public boolean ndefIsWritable(int handle) { return false; }
    @Override public int formatNdef(int handle, byte[] key) { return -1; }
    @Override public Tag rediscover(int handle) { return null; }
    /**
     * One value serves every technology and is only stored and read back; the NFC service keeps a
     * timeout per technology and applies it to transceive, and its resetTimeouts restores the
     * defaults rather than 0.
     */
    @Override public int setTimeout(int technology, int timeout) { this.timeout = timeout; return 0; }
    @Override public int getTimeout(int technology) { return timeout; }
    @Override public void resetTimeouts() { timeout = 0; }
    @Override public boolean canMakeReadOnly(int ndefType) { return false; }
    /**
     * Always 261 whatever the technology, whereas the NFC service answers per technology, for
     * instance a smaller limit for NfcA than for IsoDep.
     */
    @Override public int getMaxTransceiveLength(int technology) { return 261; }
    @Override public boolean getExtendedLengthApdusSupported() { return false; }
    @Override public boolean isTagUpToDate(long cookie) { return true; }
    @Override public IBinder asBinder() { return null; }
}
