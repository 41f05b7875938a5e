package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.time.Expiry;

/** An expiry written and read back keeps its day on a machine east of New York. */
class MessageSerializerExpiryTest {

    @Test
    void expiryRoundTripKeepsTheDayInUtc() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            String text = MessageSerializer.serializeExpiry(new Expiry("20240315"));
            assertEquals("20240315", text);
            assertEquals("20240315", MessageSerializer.deserializeExpiry(text).toYYYYMMDD());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
