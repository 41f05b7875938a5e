/*
 * Formats a contract's signed percent change. formatValue produces the raw text, and format wraps
 * it in parentheses for display. Null contracts and contracts without an available market book
 * yield null. Algo-enabled contracts use the current snapshot plus the suffix tag, and all others
 * use the default snapshot.
 */
package feature.company.fundamentals.logic;

import jclient.Contract2;
import jclient.record.ChangeMode;
import jclient.record.KeepAlivePreference;

import jcolumn.OrderPriceHelper;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class ChangePercentFormatter implements FromModelButton {

    public ChangePercentFormatter() {
    }

    @Override
    public String format(Contract2 contract2, KeepAlivePreference keepalivepreference) {
        int guard[] = FundamentalsManager.getGuardFlags();
        String value = formatValue(contract2, keepalivepreference);
        String result = value;
        // Empty or null text becomes null rather than "()"; for example "+1.25%" becomes
        // "(+1.25%)".
        if(guard == null) {
            result = StringUtils.isNotEmpty(result) ? String.format("(%s)", value) : null;
        }
        return result;
    }

    /**
     * Unlike ChangeAbsoluteFormatter, the null and availability checks come before the algo check,
     * so an unavailable book yields null even for algo-enabled contracts.
     */
    public String formatValue(Contract2 contract2, KeepAlivePreference keepalivepreference) {
        int guard[] = FundamentalsManager.getGuardFlags();
        boolean flag = Contract2.isNull(contract2);
        if(guard == null) {
            if(flag) {
                return null;
            }
            flag = contract2.getMarketBook().isAvailable();
        }
        if(guard == null) {
            if(!flag) {
                return null;
            }
            if(guard != null) {
                return contract2.getMarketBook().forPreference(keepalivepreference).getDefaultSnapshot().format(ChangeMode.PERCENT_WITH_SIGN);
            }
            flag = OrderPriceHelper.isAlgoEnabled(contract2);
        }
        // The flag now holds the algo state; when it is set, the current snapshot is used with the
        // suffix tag instead of the default snapshot.
        if(flag) {
            return StringUtils.concat(new String[] {
                contract2.getMarketBook().forPreference(keepalivepreference).getCurrentSnapshot().format(ChangeMode.PERCENT_WITH_SIGN), Tags.SUFFIX.text()
            });
        }
        return contract2.getMarketBook().forPreference(keepalivepreference).getDefaultSnapshot().format(ChangeMode.PERCENT_WITH_SIGN);
    }
}
