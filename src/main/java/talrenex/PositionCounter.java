/*
 * Computes the long and short position of an account in a contract from account trading snapshots.
 * A single contract is summed over one or more account specs chosen by model, group, net-position
 * or per-account rules, with negative quantities added to the short total and others to the long
 * total. A combo contract either takes a matching backed-out combo position or is rebuilt leg by
 * leg. For that, each leg is counted by a nested counter, scaled by its ratio and merged into a
 * conservative bound. Totals are fixed at construction and read through the getters.
 */
package talrenex;

import feature.combo.position.ComboPosition;

import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionSupport;

import jalrotor.def.AccountSpec;

import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import jalrorio.ComboLeg;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PositionCounter {

    private static final Logger LOG = LogManager.getLogger(PositionCounter.class);
    private Contract2 connection;
    /**
     * Both sides start at zero so addPosition can add onto them; shortPosition holds negative
     * quantities, so the net position is a plain sum.
     */
    private Quantity longPosition = Quantity.ZERO;
    private Quantity shortPosition = Quantity.ZERO;
    
    public Quantity getLongPosition() {
        return longPosition;
    }

    public Quantity getShortPosition() {
        return shortPosition;
    }

    public Contract2 getConnection() {
        return connection;
    }
    
    private static ClientContext client() {
        return ClientContext.instance();
    }
    
    /**
     * Core when the client uses core models, otherwise per account; this is the mode used when a
     * constructor is not given one.
     */
    public static PositionCounter$ModelStrategyMode defaultMode() {
        return client().usesCoreModels() ? PositionCounter$ModelStrategyMode.CORE : PositionCounter$ModelStrategyMode.ACCOUNT;
    }

    /**
     * Used for combo legs: counts accounts by contract id with the default model mode, without
     * treating the leg as a combo.
     */
    private PositionCounter(AccountSpec account, int conId, ComboPositionAggregation mode, PositionCounter$GroupMode completeness) {
        countAccounts(account, conId, mode, defaultMode(), completeness);
    }

    public PositionCounter(AccountSpec account, Contract2 containingCon, ComboPositionAggregation mode, PositionCounter$GroupMode completeness) {
        this(account, containingCon, mode, defaultMode(), completeness, false);
    }
    
    public PositionCounter(AccountSpec account, Contract2 containingCon, ComboPositionAggregation mode, PositionCounter$GroupMode completeness, boolean first) {
        this(account, containingCon, mode, defaultMode(), completeness, first);
    }
    
    public PositionCounter(AccountSpec account, Contract2 containingCon, ComboPositionAggregation mode, PositionCounter$ModelStrategyMode subAccounts, PositionCounter$GroupMode completeness) {
        this(account, containingCon, mode, subAccounts, completeness, false);
    }        
    
    /**
     * f forces aggregation NONE for a non-combo contract and has no effect on combos; the log runs
     * after counting, so it shows the final totals.
     */
    private PositionCounter(AccountSpec account, Contract2 containingCon, ComboPositionAggregation mode, PositionCounter$ModelStrategyMode subAccounts, PositionCounter$GroupMode completeness, boolean f) {
        connection = containingCon;
        if (containingCon.isCombo())
            countCombo(account, containingCon, mode, completeness);
        else
            countAccounts(account, containingCon.getConId(), f ? ComboPositionAggregation.NONE: mode, subAccounts, completeness);
        LOG.info("PositionCounter: account={} conid={} long={} short={} {} {} {}", account,
            containingCon.getConId(),
            Quantity.toDisplayString(longPosition), Quantity.toDisplayString(shortPosition),
            mode, subAccounts, completeness);
    }

    /**
     * A side that is not valid counts as zero, so long 5 and short -3 give a net of 2.
     */
    public final Quantity getNetPosition() {
        Quantity longQuantity = Quantity.isValid(longPosition) ? longPosition : Quantity.ZERO;
        Quantity shortQuantity = Quantity.isValid(shortPosition) ? shortPosition : Quantity.ZERO;
        return longQuantity.add(shortQuantity);
    }

    /**
     * The first rule that applies wins: an account with a model is read directly without combo
     * aggregation, and a group is read whole when the account manager has group positions.
     * USE_NET_POSITION reads the account once, with sub-account Core or none per the mode.
     * Otherwise each account code listed for it is read and summed.
     */
    private void countAccounts(
        AccountSpec account, 
        int conId,
        ComboPositionAggregation mode, 
        PositionCounter$ModelStrategyMode subAccounts, 
        PositionCounter$GroupMode completeness) 
    {
        ClientContext client = ClientContext.instance();
        AccountSummaryFactory cache = client.getAccountSummaryFactory();
        if (account.hasModel()) {
            countSpec(account, conId, cache, ComboPositionAggregation.NONE);
            return;
        }
        if (client().getAccountManager().hasGroupPositions() && account.isGroup()) {
            countSpec(account, conId, cache, mode);
            return;
        }
        if (completeness == PositionCounter$GroupMode.USE_NET_POSITION) {
            countSpec(new AccountSpec(account.getAccount(), subAccounts == PositionCounter$ModelStrategyMode.CORE ? "Core" : null),
                conId, cache, mode);
            return;
        }
        for (String modelCode : client.getAccountManager().getAccountsOf(account.getAccount())) {
            countSpec(new AccountSpec(modelCode, subAccounts == PositionCounter$ModelStrategyMode.CORE ? "Core" : null), 
                conId, cache, mode);
        }        
    }

    /**
     * Adds one spec's position; a missing snapshot adds nothing, and aggregation falls back to
     * NONE when combo positions are disabled.
     */
    private void countSpec(AccountSpec acct, int conId, AccountSummaryFactory cache, ComboPositionAggregation mode) {
        TradingSnapshot summary = cache.getSnapshot(acct, conId);
        if (summary == null)
            return;
        mode = client().getFeatures().getComboPositions().isEnabled() ? mode : ComboPositionAggregation.NONE;
        Quantity q = summary.getPosition(mode);
        addPosition(q);
    }
    
    /**
     * Any failure while counting legs is logged and swallowed; the finally block replaces every
     * total that Quantity.isValid rejects, including the nulls countLegs starts from, with zero.
     */
    private void countCombo(AccountSpec acct, Contract2 contract, ComboPositionAggregation mode, PositionCounter$GroupMode completeness) {
        try {
            countLegs(acct, contract, mode, completeness);
        } catch (Throwable e) {
            LOG.info("Exception in PositionCounter.countCombo: {}", e.toString());
            LOG.catching(e);
        } finally {
            longPosition = Quantity.isValid(longPosition) ? longPosition : Quantity.ZERO;
            shortPosition = Quantity.isValid(shortPosition) ? shortPosition : Quantity.ZERO;
        }
    }

    private void countLegs(
        AccountSpec acct, 
        Contract2 contract, 
        ComboPositionAggregation mode, 
        PositionCounter$GroupMode completeness) 
    {
        boolean tryCombo = false;
        // Both start null so the first mergeBounds call, which returns its second argument when
        // the first is not valid, adopts the first leg's values.
        longPosition = shortPosition = null;
        // In BACKOUT mode with combo positions present, only the matching combo position counts:
        // no list, no match or a zero position leaves both sides unset, a reversed match is
        // negated, and the sign then picks the long or short side.
        if (mode == ComboPositionAggregation.BACKOUT) {
            tryCombo = ComboPositionSupport.hasPositions(contract, acct);
            if (tryCombo) {
                List<ComboPosition> combos = 
                    client().getFeatures().getComboPositions().getPositions(acct);
                if (combos == null)
                    return;
                for (ComboPosition c: combos) {
                    if (c.getKey().matches(contract.getComboKey())) {
                        Quantity cp = c.getPosition(ComboPositionAggregation.BACKOUT);
                        if (!Quantity.isNonZero(cp))
                            return;
                        if (c.isReversed(contract))
                            cp = cp.negate();
                        if (cp.isPositive())
                            longPosition = cp;
                        else
                            shortPosition = cp;                            
                        return;
                    }
                }
                // a combo contract without a matching combo position is not counted leg by leg
                return;
            }
        }
        // Each leg is counted on its own contract id, and an unset ratio counts as 1. For a
        // positive ratio the leg's long side bounds the combo's long side, while a negative ratio
        // swaps the sides and scaling flips their signs. For example, ratio -2 with a leg short of
        // -4 gives a long candidate of 8.
        for (int i = 0; i < contract.getLegs().size(); ++i) {
            ComboLeg leg = contract.getLegs().get(i);
            PositionCounter otherLeg = new PositionCounter(acct, leg.getConId(), mode, completeness);
            int legDir = StringUtils.isUnset((double) leg.getRatio()) ? 1 : leg.getRatio();
            Quantity highQuantity = legDir > 0 ?
                otherLeg.getLongPosition() :
                otherLeg.getShortPosition();
            Quantity lowQuantity = legDir > 0 ?
                otherLeg.getShortPosition():
                otherLeg.getLongPosition();   
            longPosition = mergeBounds(longPosition, scaleBy(legDir, highQuantity));
            shortPosition = mergeBounds(shortPosition, scaleBy(legDir, lowQuantity));
        }
    }

    /**
     * Keeps the smaller magnitude of two valid quantities, or zero when their signs differ; equal
     * magnitudes keep b. For example, 6 and 4 give 4, while 6 and -4 give 0.
     */
    private Quantity mergeBounds(Quantity a, Quantity b) {
        if (!Quantity.isValid(a)) {
            return b;
        } else if (Quantity.isValid(b)) {
            int sa = a.signum();
            int sb = b.signum();
            if (sa * sb < 0)
                return Quantity.ZERO;
            else {
                if (a.abs().compareTo(b.abs()) == -1)
                    return a;
                else
                    return b;
            }
        } else {
            return a;
        }
    }

    private static Quantity scaleBy(int size, Quantity order) {
        Quantity q = order.multiply(size);
        return q;
    }

    /**
     * Only non-zero sizes are added, negatives to the short side and others to the long side, so
     * several specs sum per side.
     */
    private void addPosition(Quantity size) {
        if (Quantity.isNonZero(size)) {
            if (size.isNegative())
                shortPosition = shortPosition.add(size);
            else
                longPosition = longPosition.add(size);
        }
    }

    public boolean hasPosition() {
        return Quantity.isNonZero(longPosition) || Quantity.isNonZero(shortPosition);
    }

    @Override
    public String toString() {
        return connection.getDescription()
            + " long=" + longPosition + " short=" + shortPosition;
    }
}
