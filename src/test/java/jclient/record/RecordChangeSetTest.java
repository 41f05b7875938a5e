package jclient.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.IRecObservable.Scope;

/** Which parts of a market data record changed, per server and for all of them. */
class RecordChangeSetTest {

    @Test
    void changesPerServerAndGlobally() {
        RecordChangeSet set = new RecordChangeSet();
        set.updateChanges(1, null, RecordChangeEnum.AGE, true);
        set.updateChanges(2, null, RecordChangeEnum.AGE, false);

        assertTrue(set.hasChange(1, RecordChangeEnum.AGE));
        assertNull(set.getChanges(2), "clearing on a server without changes stores nothing");
        assertFalse(set.hasChange(RecordChangeSet.GLOBAL_SERVER_ID, RecordChangeEnum.AGE));

        set.applyGlobalChange(RecordChangeEnum.IPO_DATA, true);
        assertTrue(set.hasChange(RecordChangeSet.GLOBAL_SERVER_ID, RecordChangeEnum.IPO_DATA));
        assertEquals(Set.of(RecordChangeEnum.AGE, RecordChangeEnum.IPO_DATA), set.getChanges(1));
        assertFalse(set.hasChange(1, RecordChangeEnum.NONE));
    }

    @Test
    void clearingByScope() {
        RecordChangeSet set = new RecordChangeSet();
        set.updateChanges(1, null, RecordChangeEnum.AGE, true);
        set.applyGlobalChange(RecordChangeEnum.SHORTABLE_SHARES, true);

        set.clearChanges(Scope.API, RecordChangeEnum.SHORTABLE_SHARES);
        assertEquals(Set.of(RecordChangeEnum.AGE), set.getChanges(1));
        assertTrue(set.hasChange(RecordChangeSet.GLOBAL_SERVER_ID, RecordChangeEnum.SHORTABLE_SHARES));

        set.clearChanges(Scope.NON_API);
        assertFalse(set.hasChange(RecordChangeSet.GLOBAL_SERVER_ID, RecordChangeEnum.SHORTABLE_SHARES));
        assertTrue(set.hasChange(1, RecordChangeEnum.AGE));

        set.clearChanges(Scope.ALL);
        assertEquals(Set.of(), set.getChanges(1));
    }
}
