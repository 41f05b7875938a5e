package feature.hedgesvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import feature.destination.DestinationType;
import jclient.Contract2;
import jfix.ColumnFilter;
import norrivio.algo.AlgoExchanges;
import pelbetec.order.DestinationSettings;
import talnozo.Fraction;
import tordenex.BasketOrderCreator;
import trader.order.OrderKind;

/** Once the algo definition arrives, a leg bound for an algo takes its exchanges and is ordered, unless its type cannot use algos. */
class HedgeAlgoListenerTest {

    private final List<HedgeLeg> hedged = new ArrayList<>();
    private final HedgeResultCallback callback = new HedgeResultCallback() {
        @Override
        public void onHedged(HedgeLeg request) {
            hedged.add(request);
        }

        @Override
        public void onError(HedgeLeg request, HedgeError error) {
            throw new AssertionError(error.getCode());
        }
    };

    private void algoArrives(HedgeLeg leg) throws Exception {
        HedgeBasketSubmitter submitter = new HedgeBasketSubmitter(null, OrderKind.PORTFOLIO_HEDGE, new HedgeLeg[] {leg}, callback);
        BasketOrderCreator creator = new BasketOrderCreator(null, OrderKind.PORTFOLIO_HEDGE);
        creator.setContract(leg.getAccount());
        creator.setSide(leg.getSide());
        creator.setQuantity(leg.getQuantity());
        DestinationSettings settings = new DestinationSettings(DestinationType.ALGO, new OrderDefault(leg.getAccount().getSecType()));
        HedgeAlgoListener listener = new HedgeAlgoListener(submitter, leg.getAccount(), creator, settings, leg);
        SwingUtilities.invokeAndWait(() -> listener.onAlgoExchanges(new AlgoExchanges()));
    }

    @Test
    void stockLegIsOrderedWhenItsAlgoIsKnown() throws Exception {
        HedgeLeg stock = new HedgeLeg("sell XYZ", new Contract2(9702, "XYZ", ColumnFilter.STOCK, "SMART", "USD"), new Fraction(100), '2');
        algoArrives(stock);
        assertEquals(1, hedged.size());
        assertSame(stock, hedged.get(0));
    }

    @Test
    void legOfATypeWithoutAlgosIsNotOrdered() throws Exception {
        HedgeLeg bond = new HedgeLeg("buy bond", new Contract2(9703, "T 2 1/2", ColumnFilter.BOND, "SMART", "USD"), new Fraction(10), '1');
        algoArrives(bond);
        assertEquals(List.of(), hedged);
    }
}
