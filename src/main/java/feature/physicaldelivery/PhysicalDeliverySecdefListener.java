/*
 * Receives the indicative data response for the controller's pending symbol search and passes
 * matching results to onContractInfo. A response for a different symbol ends the search through
 * onSearchError. An error reaches onSearchError only when its key matches the request id built
 * from the requested symbol, and other errors are ignored.
 */
package feature.physicaldelivery;

import jclient.selectmenu.JournalPanelListener;

import jfix.IndicativeDataColumn;
import jfix.ContractInfoSimple;

import jutils.FilteredPortfolioModel;
import jutils.StringUtils;

import trader.common.tag.Tags;

class PhysicalDeliverySecdefListener implements JournalPanelListener {

    PhysicalDeliverySecdefListener(PhysicalDeliveryController physicalDeliveryController) {
        this.controller = physicalDeliveryController;
    }

    @Override
    public void onResponse(FilteredPortfolioModel positionList) {
        // The cast assumes the response is an IndicativeDataColumn; any other model type throws
        // ClassCastException here.
        IndicativeDataColumn contractInfo = (IndicativeDataColumn) positionList;
        // A mismatch means the response belongs to an earlier or different request, so the search
        // is failed with the generic error text rather than showing the wrong data.
        if (!StringUtils.equals(contractInfo.getSymbol(), PhysicalDeliveryController.getRequestedSymbol(this.controller))) {
            PhysicalDeliveryController.log().error("Error: response symbol: " + contractInfo.getSymbol()
                    + " does not match requested symbol: " + PhysicalDeliveryController.getRequestedSymbol(this.controller));
            PhysicalDeliveryController.onSearchError(this.controller, Tags.Error_.getText());
            return;
        }
        PhysicalDeliveryController.onContractInfo(this.controller, contractInfo);
    }

    @Override
    public void onError(Object key, String message) {
        // Concatenating with "" turns any key, including null, into a string for comparison; the
        // expected id is derived from the requested symbol through toRequestId.
        boolean equals = StringUtils.equals(
            "" + key,
            ContractInfoSimple.toRequestId(PhysicalDeliveryController.getRequestedSymbol(this.controller))
        );
        if (!equals) {
            return;
        }
        PhysicalDeliveryController.log().error("Error while querying secdef dates for physical delivery contract search: " + message);
        PhysicalDeliveryController.onSearchError(
            this.controller,
            Tags.Error_.getText()
        );
    }

    final PhysicalDeliveryController controller;
}
