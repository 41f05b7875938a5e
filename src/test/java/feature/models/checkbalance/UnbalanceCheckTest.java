/*
 * Checks that a listener which was added to UnbalanceCheck and then removed hears nothing when
 * publishModelsOf publishes.
 */
package feature.models.checkbalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.models.Callback;

/** The unbalanced-models check hands its result to the views listening for it. */
class UnbalanceCheckTest {

    @Test
    void aRemovedOneShotListenerHearsNothing() {
        UnbalanceCheck check = new UnbalanceCheck();
        List<List<PercentLookup>> heard = new ArrayList<>();
        Callback<List<PercentLookup>> listener = heard::add;
        check.addUnbalanceListener(listener);
        check.removeUnbalanceListener(listener);
        // Publishing still happens, with an empty list, so an empty heard list shows that the
        // removal took effect.
        UnbalanceCheck.publishModelsOf(check, Collections.emptyList());
        assertTrue(heard.isEmpty());
    }
}
