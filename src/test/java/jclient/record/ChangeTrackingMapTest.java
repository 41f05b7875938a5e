package jclient.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** A record's value map: what it holds after an update and which keys it marks as changed. */
class ChangeTrackingMapTest {

    @Test
    void onlyChangedValuesMarkTheirKeyDirty() {
        ChangeTrackingMap<String> map = new ChangeTrackingMap<>();
        assertFalse(map.hasDirtyKeys());
        assertTrue(map.put("bid", "1.5"), "a first value is a change");
        assertTrue(map.isDirty("bid"));
        assertTrue(map.hasDirtyKeys());

        map.clearDirty();
        assertFalse(map.put("bid", new String("1.5")), "an equal value is no change");
        assertFalse(map.isDirty("bid"));
        assertFalse(map.hasDirtyKeys());

        assertTrue(map.put("bid", "1.6"));
        assertEquals("1.6", map.get("bid"));
        assertTrue(map.isDirty("bid"));
        assertFalse(map.isDirty("ask"));
    }

    @Test
    void snapshotIsDetachedButKeysFollowTheMap() {
        ChangeTrackingMap<Integer> map = new ChangeTrackingMap<>();
        map.put("size", 100);
        Map<String, Integer> snap = map.snapshot();
        var keys = map.keys();
        map.put("size", 200);
        map.put("last", 7);
        assertEquals(Map.of("size", 100), snap);
        assertEquals(2, keys.size());
        assertTrue(map.containsKey("last"));
    }
}
