/*
 * Carries one analytics reply with its request and, when run, hands it to the listener's manager:
 * error replies go to the reject path, which un-marks the request's periods, and all others to the
 * response path, which stores the portfolios and notifies the data listener.
 */
package investment.portfolio;

import com.ib.risknav.pfanalytics.PortfolioAnalyticsRequest;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsResponse;

class ResponseRunnable implements Runnable {

    final PortfolioResponseListener listener;
    final PortfolioAnalyticsResponse response;
    final PortfolioAnalyticsRequest request;

    ResponseRunnable(PortfolioResponseListener listener, PortfolioAnalyticsResponse response, PortfolioAnalyticsRequest request) {
        this.listener = listener;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        if (response.isError()) {
            PortfolioAnalyticsManager.rejectFor(listener.manager, request, response.getRejectReason());
        } else {
            PortfolioAnalyticsManager.responseFor(listener.manager, request, response);
        }
    }
}
