package feature.roe;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;
import feature.clearing.ClearingProfile2;
import feature.clearing.ClearingSettings;
import feature.clearing.ClearingStatus;
import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/**
 * The clearing profile a field of the clearing selection dialog shows: the dialog's account with
 * the clearings of its settings, either the order's clearings or, for the account-clearing field,
 * those naming a clearing account.
 */
public class RoeViewFactory implements ClearingProfile2 {

    private final ClearingSettings settings;
    private final boolean accountClearing;
    private final ClearingEvent clearings;

    public RoeViewFactory(ClearingSettings settings, boolean accountClearing) {
        this.settings = settings;
        this.accountClearing = accountClearing;
        this.clearings = new SettingsClearings(settings, accountClearing);
    }

    @Override
    public AccountSpec getAccount() {
        return StringUtils.isEmpty(settings.getAccount()) ? AccountSpec.NONE : new AccountSpec(settings.getAccount());
    }

    @Override
    public String getAccountName() {
        return settings.getAccount();
    }

    @Override
    public String getAllocationMethod() {
        return "";
    }

    @Override
    public ClearingEvent getClearingEvent() {
        return clearings;
    }

    /** The first clearing offered, the one preselected. */
    @Override
    public ClearingStatus getDefaultClearing() {
        ClearingItem first = clearings.isEmpty() ? null : clearings.itemAt(0);
        String code = first == null ? "" : first.getKey().toString();
        String name = first == null ? settings.getAccount() : first.getName();
        return new ClearingStatus(name, code, code, false, false, first == null ? "" : first.getLabel());
    }

    /** The account is fixed by the order; only the clearing is chosen. */
    @Override
    public boolean isEditable() {
        return false;
    }

    /** The account-clearing field offers search; the clearing field does not. */
    @Override
    public boolean getSettings() {
        return accountClearing;
    }

    @Override
    public FinancialValue[] getProfiles() {
        return new FinancialValue[0];
    }

    /** The clearings of the settings the field offers. */
    private static final class SettingsClearings extends ClearingEvent {
        SettingsClearings(ClearingSettings settings, boolean accountClearing) {
            for (ClearingItem item : settings.getClearings()) {
                if (!accountClearing || StringUtils.isNotEmpty(item.getClearingAccount())) {
                    add(item);
                }
            }
        }
    }
}
