package jconnection;

import java.nio.charset.StandardCharsets;

import jfix.FixMessageBase;

import twslaunch.jconnection.MessageBuffer;

/**
 * Reads the frame of the first FIX message in a buffer: its begin string (tag 8) and where its
 * body starts and how long it is (tag 9). The body starts right after the length field.
 */
public class FixMessageParser {

    private final String beginString;
    private final int start;
    private final int length;

    /** Fails when the buffer does not start with "8=...", "9=..." or the body is cut short. */
    public FixMessageParser(MessageBuffer buffer) {
        byte[] data = buffer.getData();
        int beginEnd = fieldEnd(data, 0);
        String begin = new String(data, 0, beginEnd, StandardCharsets.ISO_8859_1);
        if (!begin.startsWith("8=")) {
            throw new IllegalArgumentException("message does not start with 8=");
        }
        int lengthEnd = fieldEnd(data, beginEnd + 1);
        String lengthField = new String(data, beginEnd + 1, lengthEnd - beginEnd - 1, StandardCharsets.ISO_8859_1);
        if (!lengthField.startsWith("9=")) {
            throw new IllegalArgumentException("message has no body length after the begin string");
        }
        try {
            length = Integer.parseInt(lengthField.substring(2).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad body length " + lengthField, e);
        }
        beginString = begin.substring(2);
        start = lengthEnd + 1;
        if (length < 0 || start + length > data.length) {
            throw new IllegalArgumentException("message body is incomplete");
        }
    }

    private static int fieldEnd(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == FixMessageBase.SEPARATOR_CHAR) {
                return i;
            }
        }
        throw new IllegalArgumentException("field without separator");
    }

    public String getBeginString() {
        return beginString;
    }

    /** Offset of the body in the buffer's bytes. */
    public int getStart() {
        return start;
    }

    /** Length of the body in bytes. */
    public int getLength() {
        return length;
    }
}
