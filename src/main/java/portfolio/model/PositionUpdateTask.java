/*
 * Runnable that applies one batch of collected prices to a VendorModelTargetPositions, and
 * rebuilds its target positions once both the per-contract DLV prices and the mark prices are
 * held.
 */
package portfolio.model;

import java.util.Map;

import jclient.PriceType;

class PositionUpdateTask implements Runnable {
    final Map prices;

    final PriceType priceType;

    final VendorModelTargetPositions model;

    PositionUpdateTask(VendorModelTargetPositions model, Map prices, PriceType priceType) {
        this.model = model;
        this.prices = prices;
        this.priceType = priceType;
    }

    /**
     * If some quoted contracts lack a price and the data source's reportMissingPrice returns
     * false, the models executor runs with null and the batch is dropped. Otherwise the prices go
     * into the context's multiplier or mark-price map according to their type and are kept on the
     * model; any other price type stores nothing. isNoTargets then chooses vendor-quantity scaling
     * over percent-target sizing.
     */
    @Override
    public void run() {
        if (this.model.globalModel.getExchangeQuotes().size() != this.prices.size()
                && !this.model.globalModel.getDataSource().reportMissingPrice(this.model.globalModel.getExchangeQuotes(), this.prices,
                this.priceType)) {
            this.model.globalModel.getModels().execute(null);
            return;
        }
        if (this.priceType == PriceType.DLV_PER_CONTRACT) {
            this.model.globalModel.getContext().getMultipliers().putAll(this.prices);
            this.model.dlvPerContractPrices = this.prices;
        } else if (this.priceType == PriceType.MARK_PRICE_GENTICK) {
            this.model.globalModel.getContext().getMarkPrices().putAll(this.prices);
            this.model.markPrices = this.prices;
        }
        // Build only once both price sets have arrived
        if (this.model.dlvPerContractPrices == null || this.model.markPrices == null) {
            return;
        }
        if (this.model.globalModel.isNoTargets()) {
            VendorModelTargetPositions.refreshVendorModel(this.model);
            return;
        }

        VendorModelTargetPositions.refreshDlvModel(this.model);
    }
}
