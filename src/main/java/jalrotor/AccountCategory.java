package jalrotor;

/**
 * The kind of an account as the pages mark it: its code chooses the icon shown for the account's
 * pinned row (see AccountNames.getIcon).
 */
public enum AccountCategory {
    INDIVIDUAL("I"),
    ADVISOR("F"),
    MODEL("M"),
    BROKER("B"),
    MONEY_MANAGER("MM"),
    INSTITUTION("IN");

    private final String code;

    AccountCategory(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The category of the code, or null for a code of no category. */
    public static AccountCategory forCode(String code) {
        for (AccountCategory category : values()) {
            if (category.code.equals(code)) {
                return category;
            }
        }
        return null;
    }

    /** The category of the account: an advisor's or model account first, then the kind of its owner. */
    public static AccountCategory of(AccountInfo info) {
        if (info == null) {
            return INDIVIDUAL;
        }
        if (info.isModel()) {
            return MODEL;
        }
        if (info.isAdvisor()) {
            return ADVISOR;
        }
        if (info.isBroker()) {
            return BROKER;
        }
        if (info.isMoneyManager()) {
            return MONEY_MANAGER;
        }
        if (info.isInstitution() || "INSTITUTION".equalsIgnoreCase(info.accountType())) {
            return INSTITUTION;
        }
        return INDIVIDUAL;
    }

    /** Whether accounts of this category stand for other accounts (their rows group them). */
    public boolean isGroup() {
        return this == ADVISOR || this == MODEL || this == MONEY_MANAGER;
    }
}
