package advisor.ui;

import feature.clearing.AccountUi;

import jalrotor.def.AccountSpec;

import jutils.StringUtils;

/** Turns an account spec into the way an account field shows it. */
public final class AccountUiConverter {

    private AccountUiConverter() {
    }

    /**
     * The account's id, its alias as the shown text (the id when it has none), and whether it is a
     * group or profile; null for no account.
     */
    public static AccountUi convert(AccountSpec spec) {
        if (spec == null) {
            return null;
        }
        String id = spec.getAccountId();
        String alias = spec.getAlias();
        String text = StringUtils.isNotEmpty(alias) ? alias : id;
        return new AccountUi(id, text, spec.isGroup() || spec.isProfile());
    }
}
