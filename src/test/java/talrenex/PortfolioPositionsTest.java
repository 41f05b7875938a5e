package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import app.portfolio.ExerciseRules;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;

/** The positions of the selected account follow the broker's portfolio feed. */
class PortfolioPositionsTest {

    @Test
    void aChangeOfTheSelectedAccountsPositionMarksTheSnapshotReceived() {
        ClientContext client = ClientContext.instance();
        AccountSpec selected = client.getSelectedAccount();
        PortfolioPositions positions = new PortfolioPositions(client, selected);
        AtomicInteger changes = new AtomicInteger();
        positions.addListener(changes::incrementAndGet);
        try {
            ExerciseRules other = new ExerciseRules(new AccountSpec("OTHER-ACCT"), 9101);
            other.setQuantity(50);
            PortfolioType.IB.portfolio().update(other);
            assertEquals(0, changes.get()); // another account's contract
            assertFalse(positions.isInPortfolio(9101));
            assertFalse(positions.isSnapshotReady());

            ExerciseRules own = new ExerciseRules(selected, 9102);
            own.setQuantity(100);
            PortfolioType.IB.portfolio().update(own);
            assertTrue(positions.isInPortfolio(9102));
            assertEquals(1, changes.get());
            assertTrue(positions.isSnapshotReady());

            positions.destroy(); // stops listening to the feed
            PortfolioType.IB.portfolio().update(own);
            assertEquals(1, changes.get());
        } finally {
            positions.destroy();
            PortfolioType.IB.portfolio().clear();
        }
    }
}
