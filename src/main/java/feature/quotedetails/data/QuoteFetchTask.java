package feature.quotedetails.data;

import feature.company.fundamentals.ActiveSection;
import feature.company.fundamentals.logic.FundamentalsKey;
import feature.company.fundamentals.types.BaseFundamentalsSection;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.similarproducts.SimilarProductsScan;

/**
 * Finds the similar-products scans that apply to a contract: every scan the similar-products
 * service knows, except those made for another kind of instrument than the contract's. The
 * callback gets one key per scan, or the error when there is no contract or no scan.
 */
class QuoteFetchTask implements Runnable {
    final SimilarContractsFetcher fetcher;
    final QuoteCallback callback;
    final Contract2 contract;

    QuoteFetchTask(SimilarContractsFetcher fetcher, QuoteCallback callback, Contract2 contract) {
        this.fetcher = fetcher;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void run() {
        if (Contract2.isInvalid(contract)) {
            callback.onError("no contract");
            return;
        }
        ClientContext.getInstance().getScanner().getSimilarProductsService().requestScans(scans -> {
            InstrumentList list = SimilarContractsFetcher.setInstrumentList(fetcher, ClientContext.getInstance().getScannerManager().getInstrumentList());
            Instrument own = list == null ? null : fetcher.findInstrument(list, contract);
            List<FundamentalsKey> keys = new ArrayList<>();
            for (SimilarProductsScan scan : scans) {
                Instrument target = scan.getInstrument();
                if (target != null && own != null && !java.util.Objects.equals(target.getType(), own.getType())) {
                    continue;
                }
                keys.add(new FundamentalsKey(new ActiveSection(BaseFundamentalsSection.SIMILAR_PRODUCTS, scan.getName(), scan.getScanId()), contract));
            }
            if (keys.isEmpty()) {
                callback.onError("no similar products scan for " + contract.getSymbol());
            } else {
                callback.onSuccess(keys);
            }
        });
    }
}
