/*
 * Covers two lifecycle rules of performance portfolios. A PortfolioBridge tells its listeners of a
 * change and stops after destroy. A PortfolioRequestHolder cancels a request it replaces, unless
 * that request reports it is done. The stub requests count their cancellations in one-element int
 * arrays, which the lambdas can update.
 */
package feature.performance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import bravania.OdRiskServiceControlIf;
import bravania.OdRiskServiceControlIf$RequestState;
import feature.performance.PortfolioBridge;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Performance portfolios: listeners told of changes until destroy, and replaced risk requests cancelled. */
class PortfolioLifecycleTest {

    @Test
    void listenersHearEachChangeOnceAndNothingAfterDestroy() {
        PortfolioBridge portfolio = new PortfolioBridge();
        List<PortfolioPerformanceEvent.Type> heard = new ArrayList<>();
        holdingsExpiriesKey listener = e -> heard.add(e.getType());
        // Adding the same listener twice still yields one event per change, so registrations do
        // not stack.
        portfolio.addListener(listener);
        portfolio.addListener(listener);
        portfolio.addRowValue("cash", 1, 100);
        assertEquals(List.of(PortfolioPerformanceEvent.Type.REFRESH_GRAPH), heard);
        // After destroy a further change reaches nobody, so the one recorded event remains.
        portfolio.destroy();
        portfolio.addRowValue("cash", 1, 5);
        assertEquals(1, heard.size());
    }

    private static OdRiskServiceControlIf request(OdRiskServiceControlIf$RequestState state, int[] cancels) {
        return new OdRiskServiceControlIf() {
            @Override public long getRequestId() { return 1; }
            @Override public OdRiskServiceControlIf$RequestState getState() { return state; }
            @Override public void cancelRequest() { cancels[0]++; }
            @Override public void destroy() { }
        };
    }

    @Test
    void replacingARequestCancelsTheOldOneUnlessItFinished() {
        PortfolioRequestHolder holder = new PortfolioRequestHolder() {
            @Override protected int getRequestId() { return 7; }
        };
        int[] told = new int[1], running = new int[1], done = new int[1];
        // The first request has no state, so setting the second cancels it once and the told
        // counter reaches one; the second reports Done, so the later cancel() does not cancel it.
        holder.setRequest(request(null, running), () -> told[0]++);
        holder.setRequest(request(OdRiskServiceControlIf$RequestState.Done, done), () -> told[0]++);
        assertEquals("cancelled 1, told 1", "cancelled " + running[0] + ", told " + told[0]);
        holder.cancel();
        assertEquals(0, done[0], "a finished request is left alone");
    }
}
