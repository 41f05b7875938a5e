package investment.portfolio;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import com.ib.risknav.pfanalytics.PortfolioAnalyticsRequest;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsResponse;

/**
 * Takes the adapter's responses: each one closes its pending request and is handed to the
 * manager on the event thread. Responses to requests no longer pending are dropped.
 */
class PortfolioResponseListener implements Consumer<PortfolioAnalyticsResponse> {

    final PortfolioAnalyticsManager manager;

    PortfolioResponseListener(PortfolioAnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(PortfolioAnalyticsResponse response) {
        if (response == null) {
            return;
        }
        final Object request = PortfolioAnalyticsManager.getPendingRequests(manager).remove(response.getRequestId());
        if (request instanceof PortfolioAnalyticsRequest) {
            SwingUtilities.invokeLater(new ResponseRunnable(this, response, (PortfolioAnalyticsRequest) request));
        }
    }
}
