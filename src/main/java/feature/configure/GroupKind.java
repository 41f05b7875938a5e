package feature.configure;

import jalrotor.def.AccountSpec;
import trader.common.tag.Tags;

/**
 * What kind of account a row's account code names: a single account, an account's model, an
 * allocation group or profile, or all accounts. The text is the kind's display name.
 */
public enum GroupKind {
    ACCOUNT(Tags.ACCOUNT),
    MODEL(Tags.MODEL),
    GROUP(Tags.GROUP),
    PROFILE(Tags.PROFILE),
    ALL(Tags.ALL);

    private final Tags label;

    GroupKind(Tags label) {
        this.label = label;
    }

    /** The kind of the account code; an empty code or the all-accounts name is ALL. */
    public static GroupKind fromCode(String code) {
        if (code == null || code.isEmpty() || AccountSpec.ALL_NAME.equalsIgnoreCase(code))
            return ALL;
        if (code.indexOf(AccountSpec.MODEL_SEPARATOR) >= 0)
            return MODEL;
        AccountSpec spec = new AccountSpec(code);
        if (spec.isProfile())
            return PROFILE;
        if (spec.isGroup())
            return GROUP;
        return ACCOUNT;
    }

    @Override
    public String toString() {
        return label.getText();
    }
}
