package jclient.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InstrumentState;

/** The last-trade age refresh: queued records that show an age get an AGE change and one update per flush. */
class RecordAgeUpdaterTest {

    private static InstrumentState record(boolean ageTracked, List<String> updates, String name) {
        InstrumentState r = new InstrumentState(new Contract2(5, name, null, "SMART", "USD"));
        r.setAgeTracked(ageTracked);
        r.addUpdateListener(s -> updates.add(name));
        return r;
    }

    @Test
    void flushMarksTrackedRecordsOnceAndEmptiesTheQueue() {
        RecordAgeUpdater updater = new RecordAgeUpdater();
        try {
            List<String> updates = new ArrayList<>();
            InstrumentState shown = record(true, updates, "IBM");
            InstrumentState hidden = record(false, updates, "MSFT");
            assertTrue(updater.addPending(shown));
            assertFalse(updater.addPending(shown), "a record already queued is not queued again");
            assertTrue(updater.addPending(hidden));

            RecordAgeUpdater.flush(updater);
            assertEquals(List.of("IBM"), updates);
            assertEquals(Set.of(RecordChangeEnum.AGE), shown.getChangeSet());
            assertEquals(Set.of(), hidden.getChangeSet());

            RecordAgeUpdater.flush(updater);
            assertEquals(1, updates.size(), "a flushed record is no longer queued");
            assertTrue(updater.addPending(shown));
        } finally {
            updater.stop();
        }
    }
}
