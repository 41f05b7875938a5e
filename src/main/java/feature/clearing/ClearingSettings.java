package feature.clearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

/**
 * What the clearing selection dialog decides on: the account and the contract of the order, the
 * clearings it may use and the clearing texts currently set on the order and on the account.
 */
public class ClearingSettings {

    private final String account;
    private final String contract;
    private final List<ClearingItem> clearings;
    private final Details details;

    public ClearingSettings(String account, String contract, List<ClearingItem> clearings, Details details) {
        this.account = StringUtils.nullToEmpty(account);
        this.contract = StringUtils.nullToEmpty(contract);
        this.clearings = Collections.unmodifiableList(new ArrayList<>(clearings));
        this.details = details != null ? details : new Details(null, null);
    }

    /** The settings of the clearings in the event, for the account and contract. */
    public static ClearingSettings of(String account, String contract, ClearingEvent event) {
        List<ClearingItem> items = new ArrayList<>();
        String accountClearing = null;
        for (int index = 0; event != null && index < event.size(); index++) {
            ClearingItem item = event.itemAt(index);
            items.add(item);
            if (accountClearing == null && StringUtils.isNotEmpty(item.getClearingAccount())
                    && StringUtils.areEqual(item.getAccountName(), account)) {
                accountClearing = item.getClearingAccount();
            }
        }
        String clearing = items.size() == 1 ? items.get(0).getLabel() : null;
        return new ClearingSettings(account, contract, items, new Details(clearing, accountClearing));
    }

    public String getAccount() {
        return account;
    }

    public String getContract() {
        return contract;
    }

    public List<ClearingItem> getClearings() {
        return clearings;
    }

    public Details getDetails() {
        return details;
    }

    /** The clearing texts shown when a choice is fixed: the order's clearing and the account's. */
    public static class Details {
        private final String clearing;
        private final String accountClearing;

        public Details(String clearing, String accountClearing) {
            this.clearing = StringUtils.nullToEmpty(clearing);
            this.accountClearing = StringUtils.nullToEmpty(accountClearing);
        }

        public String getClearing() {
            return clearing;
        }

        public String getAccountClearing() {
            return accountClearing;
        }
    }
}
