package jclient.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The snapshot/realtime/cached/terminal marks a record carries. */
class RecordFlagsTest {

    @Test
    void eachFlagIsSetAndClearedOnItsOwn() {
        RecordFlags f = new RecordFlags();
        f.setSnapshot(true);
        f.setCached(true);
        assertTrue(f.isSnapshot() && f.isCached());
        assertFalse(f.isRealtime() || f.isTerminal());

        f.setSnapshot(false);
        assertFalse(f.isSnapshot());
        assertTrue(f.isCached());
        // clearing a clear flag leaves it clear, setting a set one leaves it set
        f.setRealtime(false);
        f.setCached(true);
        assertFalse(f.isRealtime());
        assertTrue(f.isCached());
    }

    @Test
    void copyTakesAllFlagsAndToStringListsThemInOrder() {
        RecordFlags f = new RecordFlags();
        assertEquals("", f.toString());
        f.setTerminal(true);
        f.setSnapshot(true);
        f.setRealtime(true);
        RecordFlags copy = new RecordFlags(f);
        assertEquals("SRT", copy.toString());
        f.setRealtime(false);
        assertTrue(copy.isRealtime());
    }
}
