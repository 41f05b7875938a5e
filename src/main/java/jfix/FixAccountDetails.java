/*
 * Builds an account-details view from one proxy message by reading its FIX fields once in the
 * constructor into final fields. The constructor reads the root name and the primary and group
 * codes before selectSpecCode picks the code for the account spec. It also reads the unique key
 * before resolveFallbackName uses it. The other methods derive specs, labels and names from those
 * stored values, and a group code of exactly "Core" marks the core group.
 */
package jfix;

import jalrotor.def.AccountSpec;
import jalrotor.trades.ReportTimestamps;

import talnozo.Fraction;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.DateProvider;

public class FixAccountDetails extends FixMessageBase {
    private final String details;
    private final String userId;
    private final AccountSpec accountSpec;
    private final String primaryCode;
    private final String groupCode;
    private final String sendingTime;
    private final boolean allResults;
    private final String comment;
    private final String accountName;
    private final String settlementCurrency;
    private final Fraction settlementAmount;
    private final String execId;
    private final boolean sentToday;
    private final String uniqueKey;
    private final String displayName;
    
    public String getDetails() { return details; }
    public String getUserId() { return userId; }
    public AccountSpec getAccountSpec() { return accountSpec; }
    public String getAccountSpecRootName() { return rootName; }
    public String getSendingTime() { return sendingTime; }
    public boolean isAllResults() { return allResults; }
    public boolean isSentToday() { return sentToday; }
    public String getSettlementCurrency() { return settlementCurrency; }
    public Fraction getSettlementAmount() { return settlementAmount; }
    public String getExecId() { return execId; }
    public String getDisplayName() { return displayName; }
    public String getUniqueKey() { return uniqueKey; }
    public String getComment() { return comment; }
    public String getAccountName() { return accountName; }

    private final String rootName;

    public FixAccountDetails(ProxyMessage pMessage) {
        FixFieldReader fr = pMessage.getFieldReader();
        // Any non-zero value in field 6818 keeps the text of field 6361 as details; zero leaves
        // details null, and a missing text becomes "" only when it is kept.
        boolean create = fr.getInt(6818) != 0;
        userId = fr.getString(6556);
        String res = fr.getString(6361);
        if (res == null) {
            res = "";
        }
        details = create ? res : null;
        rootName = fr.getString(1);
        primaryCode = fr.getString(6714);
        groupCode = fr.getString(6700);
        // selectSpecCode reads groupCode and primaryCode, so both must be assigned above this
        // line; otherwise the final fields would still be null here.
        accountSpec = new AccountSpec(rootName, selectSpecCode());
        sendingTime = fr.getString(52);
        allResults = fr.getBoolean(8080);
        comment = fr.getString(8173);
        accountName = fr.getString(6747);
        String r = fr.getString(119);
        settlementAmount = (r != null) ? new Fraction(r) : null;
        settlementCurrency = fr.getString(120);
        execId = fr.getString(17);
        // Compares today's date with the date parsed from the sending-time field, so sentToday
        // depends on that field's format.
        sentToday = DateProvider.today().equals(CalendarDate.parse(sendingTime));
        uniqueKey = fr.getString(99997);
        // Must run after uniqueKey is assigned, because resolveFallbackName reads it.
        displayName = resolveFallbackName(pMessage);
    }

    /**
     * With no unique key, the message body gets a timestamp suffix appended; with a key, the body
     * is returned as is.
     */
    private String resolveFallbackName(ProxyMessage pMessage) {
        String out = uniqueKey;
        if (out == null) {
            out = pMessage.getBody();
            out += ReportTimestamps.timestampSuffix();
        } else {
            out = pMessage.getBody();
        }
        return out;
    }

    /**
     * Returns null unless both the root name and the primary code are non-empty, so callers must
     * handle a missing spec.
     */
    public AccountSpec getPrimarySpec() {
        if (!StringUtils.isNotEmpty(rootName) || !StringUtils.isNotEmpty(primaryCode)) {
            return null;
        }
        return new AccountSpec(rootName, primaryCode);
    }

    public AccountSpec getGroupSpec() {
        if (!StringUtils.isNotEmpty(rootName) || !StringUtils.isNotEmpty(groupCode)) {
            return null;
        }
        return new AccountSpec(rootName, groupCode);
    }

    /**
     * A group code of "Core" selects the primary code; any other value, including null, selects
     * the group code itself.
     */
    private String selectSpecCode() {
        return (isNonCoreGroup()) ? groupCode : primaryCode;
    }

    /**
     * A non-empty account name wins; otherwise allCore picks the group code and false picks the
     * primary code, and the result is normalized in both cases.
     */
    public String getAccountNameOrCode(boolean allCore) {
        String name = accountName;
        if (StringUtils.isEmpty(name)) {
            name = (allCore) ? groupCode : primaryCode;
        }
        return StringUtils.normalize(name);
    }

    /**
     * For a group label "L" and account name "Main" this returns "L (Main)"; an empty label or an
     * empty name gives null.
     */
    public String getGroupDescription() {
        String tag = getGroupLabel();
        if (StringUtils.isEmpty(tag)) {
            return null;
        }
        String name = accountName;
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        return tag +" ("+ accountName +")";
    }

    public String getGroupLabel() {
        return isNonCoreGroup() ? Tags.NON_CORE_GROUP.getDisplayName() : Tags.CORE_GROUP.getDisplayName();
    }

    /**
     * Exact, case-sensitive comparison, so "core" or a missing group code counts as non-core.
     */
    public boolean isNonCoreGroup() {
        return !("Core".equals(groupCode));
    }
    
}
