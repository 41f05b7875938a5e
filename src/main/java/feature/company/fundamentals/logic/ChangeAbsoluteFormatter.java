/*
 * Formats a contract's absolute change for display. Contracts for which OrderPriceHelper reports
 * algo enabled get the current snapshot's change with the suffix tag appended. Other non-null
 * contracts with an available market book get the default snapshot's change, and anything else
 * yields null.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.ChangeMode;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;

import jcolumn.OrderPriceHelper;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ChangeAbsoluteFormatter implements FromModelButton {

    public ChangeAbsoluteFormatter() {
    }

    @Override
    public String format(Contract2 contract2, KeepAlivePreference keepalivepreference) {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = OrderPriceHelper.isAlgoEnabled(contract2);
        // The algo test runs before the null test, so it receives the contract as passed in; the
        // same flag is then reused to hold the null result.
        if(guard == null) {
            if(flag) {
                return StringUtils.concat(new String[] {
                    contract2.getMarketBook().forPreference(keepalivepreference).getCurrentSnapshot().format(ChangeMode.ABSOLUTE), Tags.SUFFIX.text()
                });
            }
            flag = Contract2.isNull(contract2);
        }
        MarketBook book;
        if(guard == null) {
            if(flag) {
                return null;
            }
            book = contract2.getMarketBook();
            if(guard != null) {
                return book.forPreference(keepalivepreference).getDefaultSnapshot().format(ChangeMode.ABSOLUTE);
            }
            flag = book.isAvailable();
        }
        // Here the flag holds book availability; returning null lets ValueLabel.refresh clear its
        // text instead of showing a stale value.
        if(!flag) {
            return null;
        }
        book = contract2.getMarketBook();
        return book.forPreference(keepalivepreference).getDefaultSnapshot().format(ChangeMode.ABSOLUTE);
    }
}
