/*
 * Parses a FIX-style message body into per-account buckets of combo positions, and can later run
 * post-processing for each parsed account. The constructor reads fields in order and keeps running
 * state: the current account, its bucket, the current combo position and a pending leg conid. A
 * tag only takes effect after the tags that set the state it needs: an account (1) before a combo
 * label (8020), a label before quantity, leg count or leg conid (6080), and a leg conid before its
 * ratio (6101). applyToAll visits each account, requests PnL through its account summary, and
 * backs out trades in the shared combo position store only when a frozen price was used and the
 * account is aggregated as BACKOUT.
 */
package jfix;

import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionStore;

import jalrotor.def.AccountSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import talrenex.AccountSummaryFactory;

public class FixComboPositionResponse extends FixMessageBase implements DailyPnlSubscriber {

    /**
     * Set from tag 6544; if the tag repeats, the last value wins, and it stays false when the tag
     * is absent.
     */
    private boolean pendingFlag;

    /**
     * Keyed by account; putting a new bucket for an account already present replaces the earlier
     * bucket, so positions parsed for that account before are no longer reachable here.
     */
    private final Map<AccountSpec, AccountBucket> bucketsByAccount = new HashMap<AccountSpec, AccountBucket>(2);
    private final String senderId;

    public boolean getPendingFlag() {
        return pendingFlag;
    }

    public Set<AccountSpec> getAccounts() {
        // Returns the map's live key view, so removing from it also drops the matching bucket.
        return bucketsByAccount.keySet();
    }


    public AccountBucket getBucket(AccountSpec account) {
        return bucketsByAccount.get(account);
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * Any exception ends parsing and is only logged, so the object keeps whatever buckets were
     * filled before the failing field.
     */
    public FixComboPositionResponse(ProxyMessage msg) {
        senderId = msg.getField(52);

        AccountBucket acctBucket = null;
        AccountSpec curAccount = null;
        ComboPosition cp = null;
        int conid = -1;
        try {
            // i counts the fields read so far and is only used in the log messages
            int i = 0;
            for (FieldIterator itr = new FieldIterator(msg.getBody()); itr
                    .hasNext(); ) {
                FixField t = itr.next();
                i++;

                switch (t.getTag()) {
                    // Starts a new account with a fresh bucket and clears the current position and
                    // conid, so legs cannot attach to the previous account's combo.
                    case 1:
                        curAccount = new AccountSpec(t.getValue());
                        acctBucket = new AccountBucket();
                        bucketsByAccount.put(curAccount, acctBucket);
                        cp = null;
                        conid = -1;
                        break;
                    case 8020:
                    {
                        String complexBucketLabel = t.getValue();

                        // A label counts only after an account has been read and only when it is
                        // non-empty; otherwise it is skipped with a warning.
                        if (acctBucket != null && jutils.CommonUtils.isNotEmpty(complexBucketLabel)) {
                            ComboKey comboKey = new ComboKey(complexBucketLabel);

                            if (!twslaunch.jutils.CollectionUtils.isEmpty(comboKey
                                    .getLegs())) {
                                // The position is created in the shared store and is also kept in
                                // the bucket under the raw label text.
                                cp = ClientContext.getInstance().getComboManager().getPositionStore()
                                        .createPosition(PositionView.NONE, comboKey, curAccount);
                                acctBucket.addPosition(complexBucketLabel, cp);
                                // Clearing the conid means each new combo needs its own 6080
                                // before any leg ratio is accepted.
                                conid = -1;
                            }
                            else {
                                jutils.CommonUtils.warning("ComplexBucketLabel is invalid:" + complexBucketLabel + " token:" + i);
                            }
                        }
                        else {
                            jutils
                                    .CommonUtils
                                    .warning("No account or no comboKey read yet:" + acctBucket + " token:" + i);
                        }
                    }
                    break;
                    case 6064:
                        if (cp != null) {
                            // The int value is widened to long before being boxed by
                            // NumberUtils.valueOf.
                            cp.setPosition(jutils.NumberUtils.valueOf((long) t.getInt()));
                        }
                        else {
                            jutils.CommonUtils.warning("No comboKey read yet token:" + i);
                        }
                        break;
                    case 6079:
                        if (cp != null) {
                            cp.setLegCount(t.getInt());
                        }
                        else {
                            jutils.CommonUtils.warning("No comboKey read yet token:" + i);
                        }
                        break;
                    case 6080:
                        if (cp != null) {
                            // The conid is held until a 6101 uses it and is not cleared
                            // afterwards, so consecutive 6101 tags all add legs for the same
                            // conid.
                            conid = t.getInt();
                        }
                        else {
                            jutils.CommonUtils.warning("No comboKey read yet token:" + i);
                        }
                        break;
                    case 6101:
                        // A leg is added only when there is a current position and the held conid
                        // passes isValidConid.
                        if (cp == null || !jclient.ContractUtils
                                            .isValidConid(conid)) {
                            jutils.CommonUtils
                                    .warning("No comboKey or legConid read yet token:" + i);
                        }
                        else {
                            cp
                                    .addLeg(
                                            conid,
                                            t.getDouble());
                        }

                        break;

                    case 6160:
                    {
                        // re-keys the current bucket under a new account
                        String accountName = t.getValue();
                        // When no account was read yet, curAccount is null, so the removal finds
                        // nothing and the new account is mapped to the current bucket, which is
                        // null at that point.
                        bucketsByAccount.remove(curAccount);
                        curAccount = new AccountSpec(accountName);
                        bucketsByAccount.put(curAccount, acctBucket);
                        cp = null;
                        conid = -1;
                    }
                    break;


                    case 6928:
                        // The value is read but not used; only the side effect of resetting the
                        // bucket matters.
                        t.getInt();

                        if (curAccount == null) {
                            jutils.CommonUtils.warning("No account spec? token:" + i);
                        }
                        else {
                            // Replaces the current account's bucket with an empty one; positions
                            // added to the previous bucket drop out of the map.
                            acctBucket = new AccountBucket();
                            bucketsByAccount.put(curAccount, acctBucket);
                            cp = null;
                            conid = -1;
                        }
                        break;
                    case 6544:
                        pendingFlag = t.getBoolean();
                        break;
                }
            }


        }
        catch (Exception a) {
            jutils.CommonUtils.logError(a);
        }
    }

    public String describe() {
        return String.format("FixComboPositionResponse: accounts=%s",
                                    getAccounts() );
    }

    public void applyToAll(AccountSummaryFactory factory, int requestId) {

        // HashMap iteration order is unspecified, so accounts are processed in no fixed order.
        for (Map.Entry<AccountSpec, AccountBucket> e : bucketsByAccount.entrySet()) {

            applyToAccount(factory, e.getKey(), e.getValue(), Double.MAX_VALUE, requestId);
        }
    }

    private void applyToAccount(AccountSummaryFactory factory, AccountSpec account, AccountBucket accountBucket, double dailyPnl, int requestId) {

        // Uses the regular summary outside chameleon mode or for individual accounts; otherwise it
        // uses a chameleon summary built from the account code.
        talrenex.AccountTradingSummary summary = !getClientContext()
                .getAccountManager().isChameleonMode() || account.isIndividual() ? factory.getSummary(
                account) : factory
                .getChameleonSummary(new talrenex.ChameleonAccount(
                        account.getAccountCode()));

        // Starts true when the summary is not current for this request or is stale; it is passed
        // to requestPnlForAccount as a mutable flag, and its value after that call decides whether
        // trades are backed out.
        final AtomicBoolean usedFrozenPrice = new AtomicBoolean(
                !summary.isRequestCurrent(requestId) || summary.isStale()
        );

        requestPnlForAccount(account, requestId, summary, usedFrozenPrice, new AtomicBoolean(false));

        if (!usedFrozenPrice.get()) {
            return;
        }

        ComboPositionStore positions = getClientContext().getComboManager().getPositionStore();

        // only accounts aggregated as BACKOUT get their trades backed out
        if (positions.getAggregation(account) != ComboPositionAggregation.BACKOUT) {
            return;
        }
        ComboPositionStore.LOG
                .trace(String.format("backoutTradesPositions-from-FixComboPositionResponse: account=%s",
                                            account));

        // This is the same store obtained as positions above.
        getClientContext().getComboManager().getPositionStore()
                .backoutTrades(account, summary);
    }

}
