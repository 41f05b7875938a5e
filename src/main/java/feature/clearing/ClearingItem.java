package feature.clearing;

import java.util.HashMap;
import java.util.Map;

import advisor.AllocationType;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jutils.StringUtils;

import norrivio.attribs.Clearing;

/**
 * One entry of the clearing and account lists: a clearing code (the key) with the account it
 * books to, the clearing firm and account, its group and allocation, and how it is shown.
 * Subclasses fill in the account details they know.
 */
public class ClearingItem {

    /** Kind of the items that stand for a trading account; others are clearing entries. */
    public static final int ACCOUNT_KIND = 7777;

    /** Kind of the items that stand for a clearing choice alone. */
    public static final int CLEARING_KIND = 0;

    private final String key;
    private final boolean dedicated;
    private final boolean forClearing;
    private final Flags flags = new Flags();
    private final Map<String, AccountSpec> specs = new HashMap<>();

    private String accountName;
    private String accountId;
    private String label;
    private String tooltip;
    private String groupName;
    private String clearingFirm;
    private String clearingAccount;
    private String clearingAccountNo;
    private String extras;
    private String amount;
    private String ratio;
    private AllocationType allocationType;
    private Details details;
    private boolean manual;
    private boolean checked;
    private boolean selectable = true;

    /**
     * @param key the clearing code: IB, PTA, an away firm, or empty for none
     * @param dedicated whether the item is the account's own (preferred) clearing
     * @param forClearing whether the item is a clearing choice rather than an account
     */
    public ClearingItem(String key, boolean dedicated, boolean forClearing) {
        this.key = key;
        this.dedicated = dedicated;
        this.forClearing = forClearing;
    }

    /** The clearing the key names; the empty key is no clearing, and "Away" away without a firm. */
    public Clearing getKey() {
        if (StringUtils.isEmpty(key)) {
            return Clearing.NULL_CLEARING;
        }
        return Clearing.AWAY.equals(key) ? Clearing.getOrCreate(null, Clearing.AWAY) : Clearing.fromIntention(key);
    }

    /** The text shown in lists: the account name, or the clearing code without one. */
    public String getText() {
        return StringUtils.isNotEmpty(accountName) ? accountName : StringUtils.nullToEmpty(key);
    }

    /** The label set for the item, otherwise its text. */
    public String getLabel() {
        return label != null ? label : getText();
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return StringUtils.isNotEmpty(accountName) ? accountName : getText();
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    /** The account the item books to: its id, or its name when there is no id. */
    public String getAccount() {
        return StringUtils.isNotEmpty(accountId) ? accountId : accountName;
    }

    protected void setAccount(String accountName, String accountId) {
        this.accountName = accountName;
        this.accountId = accountId;
    }

    /** The stored spec of the account, or null when none was stored. */
    public AccountSpec findSpec(String account) {
        return account == null ? null : specs.get(account);
    }

    protected void addSpec(String account, AccountSpec spec) {
        specs.put(account, spec);
    }

    public String getGroupName() {
        return groupName;
    }

    protected void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getClearingFirm() {
        return clearingFirm;
    }

    public String getClearingAccount() {
        return clearingAccount;
    }

    public String getClearingAccountNo() {
        return clearingAccountNo;
    }

    protected void setClearing(String firm, String account, String accountNo) {
        this.clearingFirm = firm;
        this.clearingAccount = account;
        this.clearingAccountNo = accountNo;
    }

    public String getExtras() {
        return extras;
    }

    protected void setExtras(String extras) {
        this.extras = extras;
    }

    public String getAmount() {
        return amount;
    }

    public String getRatio() {
        return ratio;
    }

    public AllocationType getAllocationType() {
        return allocationType;
    }

    protected void setAllocation(AllocationType type, String amount, String ratio) {
        this.allocationType = type;
        this.amount = amount;
        this.ratio = ratio;
    }

    public String getTooltip() {
        return tooltip;
    }

    protected void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public Details getDetails() {
        return details;
    }

    protected void setDetails(Details details) {
        this.details = details;
    }

    public Flags getFlags() {
        return flags;
    }

    public int getKind() {
        return forClearing ? CLEARING_KIND : ACCOUNT_KIND;
    }

    /** The account's own clearing, chosen ahead of the others. */
    public boolean isPreferred() {
        return dedicated;
    }

    /** The "no clearing" choice an order may also go without. */
    public boolean isOptional() {
        return StringUtils.isEmpty(key);
    }

    /** Entered by hand rather than taken from the account's clearing rules. */
    public boolean isManual() {
        return manual;
    }

    protected void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelectable() {
        return selectable;
    }

    protected void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Whether the item's account is one of the accounts the session trades. */
    public boolean matches(ClientContext context) {
        String account = getAccount();
        return account != null && context.getAccounts().contains(account);
    }

    /** The session may not trade the item's account, or the item was flagged by a rule. */
    public boolean hasBusinessRuleError(ClientContext context) {
        return flags.isFlagged() || (!forClearing && (!context.isTradingEnabled() || !matches(context)));
    }

    @Override
    public String toString() {
        return getLabel();
    }

    /** The description of an account item and whether it is drawn with the combo renderer. */
    public static class Details {
        private final String description;
        private final boolean comboRenderer;

        public Details(String description, boolean comboRenderer) {
            this.description = description;
            this.comboRenderer = comboRenderer;
        }

        public String getDescription() {
            return description;
        }

        public boolean usesComboRenderer() {
            return comboRenderer;
        }
    }

    /** Marks the list filters select on: flagged, indexed and joined items. */
    public static class Flags {
        private boolean flagged;
        private boolean indexed;
        private boolean joined;

        public boolean isFlagged() {
            return flagged;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public boolean isIndexed() {
            return indexed;
        }

        public void setIndexed(boolean indexed) {
            this.indexed = indexed;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }
    }
}
