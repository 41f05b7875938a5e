/*
 * Checks two edge cases of RecordChangeSet's per-server flags: clearing a flag for a server with
 * no entry leaves it without an entry, and copyFrom produces a copy that later changes to the
 * original do not reach.
 */
package jclient.record;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The per-server change flags of a record. */
class RecordChangeSetTest {

    @Test
    void clearingAGenericFlagOfAServerWithoutChangesLeavesItWithout() {
        RecordChangeSet set = new RecordChangeSet();
        // Server 1 gets a flag so the set itself is not empty.
        set.updateChanges(1, null, RecordChangeEnum.AGE, true);

        // Clearing a flag on server 2, which never had one, must not create an entry for it.
        set.updateChanges(2, null, RecordChangeEnum.GENERIC, false);

        assertNull(set.getChanges(2));
        assertFalse(set.hasChange(2, RecordChangeEnum.GENERIC));
    }

    @Test
    void aCopyKeepsItsServerChangesWhenTheOriginalChangesLater() {
        RecordChangeSet original = new RecordChangeSet();
        original.updateChanges(1, null, RecordChangeEnum.AGE, true);
        RecordChangeSet copy = new RecordChangeSet();
        copy.copyFrom(original);

        // The original's AGE is cleared after the copy; the copy still reports it set, so it does
        // not share server 1's entry with the original.
        original.updateChanges(1, null, RecordChangeEnum.AGE, false);

        assertTrue(copy.hasChange(1, RecordChangeEnum.AGE));
    }
}
