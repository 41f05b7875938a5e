/*
 * Checks that an AverageCostPosition for one account and contract id follows the shared session
 * portfolio's positions feed as entries are added, updated and removed. The position exists before
 * anything is added, so it must react to later feed changes. An entry of another account with the
 * same contract id must not count. The finally block removes both entries so the shared feed is
 * left without them.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ia.ExerciseRules;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.SessionPortfolio;

/** An account's average-cost position in one contract follows the session's portfolio feed. */
class CreditmanPositionTest {

    @Test
    void thePositionFollowsItsAccountsUpdatesAndRemoval() {
        ClientContext client = ClientContext.instance();
        SessionPortfolio.Positions feed = client.getPortfolio().getPositions();
        AccountSpec account = new AccountSpec("U-AVG-1");
        AverageCostPosition position = new AverageCostPosition(client, account, 9301);
        assertFalse(position.hasPosition());

        ExerciseRules other = new ExerciseRules(new AccountSpec("U-AVG-2"), 9301);
        other.setQuantity(70);
        ExerciseRules own = new ExerciseRules(account, 9301);
        own.setQuantity(100);
        own.setAvgCost(12.5);
        try {
            feed.add(other);
            assertFalse(position.hasPosition(), "another account's position");

            feed.add(own);
            assertTrue(position.hasPosition());
            assertEquals(100, position.getAmountFor('L'));
            assertEquals(0, position.getAmountFor('S'));
            // 100 shares at an average cost of 12.5 give a cost total of 1250.
            assertEquals(1250, position.getCostTotal().doubleValue(), 1e-9);

            own.setQuantity(-40);
            feed.update(own);
            assertEquals(-40, position.getAmountFor('S'));
            assertEquals(0, position.getAmountFor('B'));
            assertEquals(-40, position.getOpenQuantity());

            feed.remove(own);
            assertFalse(position.hasPosition(), "a removed position is flat");
            assertEquals(0, position.getOpenQuantity());
        } finally {
            feed.remove(own);
            feed.remove(other);
        }
    }
}
