/*
 * Checks the text encodings in MessageSerializer. Contract id lists are written with a delimiter
 * after every id and read back by splitting. Expiries use year, month and day digits. Maps are
 * written as the entry count, then key and value pairs in sorted key order, each token followed by
 * '#'. Also checks that two message key constants do not overwrite each other.
 */
package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;

/** The text forms of contract id lists, expiries and maps in the service messages. */
class MessageSerializerTest {

    @Test
    void contractIdListRoundTripsThroughItsTextForm() {
        List<ContractID> ids = Arrays.asList(ContractID.valueOf(12), ContractID.valueOf(34));
        // Every id, the last included, is followed by the delimiter.
        String pipe = MessageSerializer.serializeConids(ids, MessageSerializer.DELIMITER_PIPE);
        assertEquals("12|34|", pipe);
        List<ContractID> back = new ArrayList<>();
        // Reading takes the _FOR_SPLIT form of the pipe delimiter, while a plain "," is passed as
        // is below.
        MessageSerializer.collectConids(pipe, MessageSerializer.DELIMITER_PIPE_FOR_SPLIT, back);
        assertEquals(ids, back); // the trailing delimiter adds no entry
        List<ContractID> comma = new ArrayList<>();
        MessageSerializer.collectConids("5,6,7", ",", comma);
        assertEquals(3, comma.size());
        assertEquals(ContractID.valueOf(7), comma.get(2));
    }

    @Test
    void expiryIsReadAsYearMonthDayAndWrittenBack() {
        // the month text is 1-based: "03" is March
        Expiry expiry = MessageSerializer.deserializeExpiry("20240315");
        // Comparing milliseconds requires the parsed expiry to land on the very instant the Expiry
        // constructor gives for the same text.
        assertEquals(new Expiry("20240315").getTimeInMillis(), expiry.getTimeInMillis()); // a New York day
        assertEquals("20240315", MessageSerializer.serializeExpiry(new Expiry("20240315")));
        // Malformed text throws rather than returning null: too short fails on indexing, and
        // non-digit month characters fail number parsing.
        assertThrows(StringIndexOutOfBoundsException.class, () -> MessageSerializer.deserializeExpiry("2024"));
        assertThrows(NumberFormatException.class, () -> MessageSerializer.deserializeExpiry("2024AB15"));
    }

    @Test
    void mapIsWrittenWithItsSizeInKeyOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("b", 2);
        map.put("a", 1);
        StringBuilder sb = new StringBuilder();
        MessageSerializer.appendSortedWithSize(sb, map);
        // HashMap order does not matter: the size 2 comes first, then "a" before "b".
        assertEquals("2#a#1#b#2#", sb.toString());
        StringBuilder custom = new StringBuilder();
        // The formatter applies to values only; keys are written unchanged.
        MessageSerializer.appendSortedWithSize(custom, map, v -> "v" + v);
        assertEquals("2#a#v1#b#v2#", custom.toString());
        StringBuilder empty = new StringBuilder();
        MessageSerializer.appendSortedWithSize(empty, null);
        // A null map is written as a count of zero with no entries.
        assertEquals("0#", empty.toString());
    }

    @Test
    void indexTypeAndForeignCurrencyKeepTheirOwnValuesInAMessage() {
        Map<String, String> message = new HashMap<>();
        message.put(MessageSerializer.INDEX_TYPE, "FX");
        message.put(MessageSerializer.FOREIGN_CURRENCY, "EUR");
        assertEquals("FX", message.get(MessageSerializer.INDEX_TYPE));
        // If the two constants were equal, the second put would overwrite the first.
        assertEquals("EUR", message.get(MessageSerializer.FOREIGN_CURRENCY));
    }
}
