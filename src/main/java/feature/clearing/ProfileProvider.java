package feature.clearing;

import feature.clearing.profiles.FinancialValue;

public interface ProfileProvider {
    /**
     * Shared provider for when none is set; its getProfiles returns null.
     */
    ProfileProvider EMPTY = new NullProfileProvider();

    FinancialValue[] getProfiles();

    /**
     * The item of the account's rules that the named profile stands for: one labelled or grouped
     * under the name, preferring one whose clearing firm is the exchange; null when none is.
     */
    static ClearingItem resolve(String accountName, String exchange, String profileName, ClearingEvent rules, String route) {
        if (rules == null || profileName == null) {
            return null;
        }
        ClearingItem match = null;
        for (int index = 0; index < rules.size(); ++index) {
            ClearingItem item = rules.itemAt(index);
            if (!jutils.StringUtils.areEqual(item.getAccountName(), accountName)
                    || !(profileName.equals(item.getLabel()) || profileName.equals(item.getGroupName()))) {
                continue;
            }
            if (exchange != null && exchange.equals(item.getClearingFirm())) {
                return item;
            }
            if (match == null) {
                match = item;
            }
        }
        return match;
    }
}
