/*
 * Formats a contract's regular price text. Algo-enabled contracts use the REGULAR_OR_SNAPSHOT
 * quote view with the suffix tag appended. Null contracts and contracts without an available
 * market book yield null, and the rest use the REGULAR view.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jcolumn.OrderPriceHelper;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class RegularPriceFormatter implements FromModelButton {

    public RegularPriceFormatter() {
    }

    @Override
    public String format(Contract2 contract2, KeepAlivePreference keepalivepreference) {
        int guard[] = FundamentalsManager.getGuardFlags();
        String text = null;
        // The algo check comes first, so algo-enabled contracts bypass the market book
        // availability check.
        boolean flag = OrderPriceHelper.isAlgoEnabled(contract2);
        if(guard == null) {
            if(flag) {
                return StringUtils.concat(new String[] {
                    contract2.getQuoteView().forView(TopView.REGULAR_OR_SNAPSHOT, keepalivepreference).toText(), Tags.SUFFIX.text()
                });
            }
            flag = Contract2.isNull(contract2);
        }
        if(guard == null) {
            if(flag) {
                return text;
            }
            if(guard != null) {
                String regular = contract2.getQuoteView().forView(TopView.REGULAR, keepalivepreference).toText();
                return regular;
            }
            flag = contract2.getMarketBook().isAvailable();
        }
        if(!flag) {
            return text;
        }
        // Only reached for a non-null, non-algo contract whose market book is available.
        text = contract2.getQuoteView().forView(TopView.REGULAR, keepalivepreference).toText();
        return text;
    }
}
