/*
 * Builds a total row for one contract and account and keeps the underlying it shows up to date as
 * asynchronous replies arrive, until the row is frozen. The base constructor receives a name built
 * from the account code and the underlying's conId. Contracts whose type has an underlying are
 * subscribed, other non-combo contracts are applied at once, and combos subscribe their first leg
 * that has an underlying and then themselves. Replies return through the query callbacks into
 * applyUnderlyingUpdate. When a derivative's underlying is not known yet, the name leaves it out
 * and a contract details query is queued instead.
 */
package portfolio.asset;

import feature.activitymonitor.ui.LocationList;
import feature.company.PendingRemovals;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import jclient.UnderlyingECState;
import jclient.ContractUtils;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.BlotterComponent;

import jalrorio.ComboLeg;

import jfix.ColumnFilter;

import jutils.StringUtils;

public class UnderlyingTotalRow extends LocationList {

    /**
     * Starts as the constructor's contract and is replaced by applyUnderlying until the row is
     * frozen.
     */
    private Contract2 underlying;
    /**
     * Set by freeze; once true, late underlying replies are dropped.
     */
    private boolean frozen;

    @Override
    public int getRowTypeId() {
        return 15;
    }

    @Override
    public ColumnFilter getState() {
        return ColumnFilter.NONE;
    }

    public Contract2 getUnderlying() {
        return underlying;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    public UnderlyingTotalRow(BlotterComponent bc, OrderRow parent, Contract2 underlying, AccountSpec account) {
        super(bc, null, account, AssetRowType.TOTAL_UNDERLYING_ROW, buildDisplayName(bc, underlying, account));
        getRowModel().setTotal(true);
        this.underlying = underlying;

        // An empty contract gets no subscription and keeps the name built from it.
        if (Contract2.isEmpty(underlying))
            return;

        // A contract with an underlying waits for the reply rather than being applied now.
        if (underlying.getSecType().hasUnderlying()) {
            subscribeUnderlying(bc, parent, underlying);
            return;
        }

        // A non-combo contract without an underlying is shown as its own underlying.
        if (underlying.getSecType() != ColumnFilter.COMBO) {
            applyUnderlying(underlying);
            return;
        }

        // subscribe the first leg that has an underlying, then the combo itself
        for (Iterator iterator = underlying.getLegs().iterator(); iterator.hasNext();) {
            // Only the first such leg is subscribed; the break stops after one request.
            ComboLeg multLeg = (ComboLeg) iterator.next();
            if (multLeg.getSecType().hasUnderlying()) {
                subscribeUnderlying(bc, parent, multLeg.getContract());
                break;
            }
        }
        // The combo is passed too, but subscribeUnderlying only sends a request when the
        // contract's type has an underlying.
        subscribeUnderlying(bc, parent, underlying);
    }

    private void subscribeUnderlying(BlotterComponent bc, OrderRow parent, Contract2 underlying) {
        if (Contract2.isEmpty(underlying))
            return;

        if (underlying.getSecType().hasUnderlying()) {
            // Each request gets its own callback bound to this row and the requested contract, and
            // that contract is asked again if the request is rejected.
            underlying.requestUnderlying(new UnderlyingQueryCallback(this, underlying));
        }
    }

    private void applyUnderlying(Contract2 underlying) {
        // After freeze, replies are ignored so the frozen row keeps its contract.
        if (frozen)
            return;

        this.underlying = underlying;
        setContract(underlying);
    }

    @Override
    public void freeze(int rowId) {
        super.freeze(rowId);
        frozen = true;
    }

    /**
     * Returns the underlying's conId as text, preferring the resolved id; for a stock-based combo
     * it looks one level deeper, at the underlying's own underlying. When that information is not
     * defined yet it queues a details query and returns the StringUtils.EMPTY constant itself,
     * which buildDisplayName checks for by identity.
     */
    private static String getUnderlyingConId(BlotterComponent bc, Contract2 combo) {
        if (combo.getSecType() == ColumnFilter.COMBO_STK) {
            final ContractUtils up = combo.getUnderlyingInfo();

            // Both the info and its inner underlying must be defined; otherwise control falls
            // through to the query below.
            if (up != null && combo.getUnderlyingInfo().getState() != UnderlyingECState.UNDEFINED) {
                final ContractUtils ut = combo.getUnderlyingInfo().getUnderlying();

                if (ut != null && ut.getState() != UnderlyingECState.UNDEFINED) {
                    if (ut.getState() == UnderlyingECState.RESOLVED)
                        return Integer.toString(ut.getResolvedConId());

                    return Integer.toString(ut.getConId());
                }
            }

            // underlying not known yet: request the contract details
            try {
                // The manager is looked up by name on each call; any exception, such as a failed
                // cast, is logged and the empty result is still returned.
                PendingRemovals fr1 = (PendingRemovals) jclient.ClientContext.getContext().getManagers().get("ContractDetailsRowQueryManager");

                fr1.query(queryKey(bc), combo);
            } catch (Exception e) {
                StringUtils.logError(e);
            }
            return StringUtils.EMPTY;
        }

        // Other derivatives use the direct underlying info, one level only.
        if (combo.getSecType().isDerivative()) {
            final ContractUtils uy = combo.getUnderlyingInfo();

            if (uy != null && combo.getUnderlyingInfo().getState() != UnderlyingECState.UNDEFINED) {
                final ContractUtils info = combo.getUnderlyingInfo();
                if (info.getState() == UnderlyingECState.RESOLVED)
                    return Integer.toString(info.getResolvedConId());

                return Integer.toString(info.getConId());
            }

            // underlying not known yet: request the contract details
            try {
                PendingRemovals fr1 = (PendingRemovals) jclient.ClientContext.getContext().getManagers().get("ContractDetailsRowQueryManager");

                fr1.query(queryKey(bc), combo);
            } catch (Exception e) {
                StringUtils.logError(e);
            }
            return StringUtils.EMPTY;
        }

        // Non-derivatives use their own contract id.
        return Integer.toString(combo.getContractId());
    }

    /**
     * Builds the name as the account code and a space, when an account is given, followed by the
     * contract part and an underscore when that part is not blank; account code A1, key prefix P
     * and underlying conId 42 give "A1 P42_".
     */
    public static String buildDisplayName(BlotterComponent bc, Contract2 contract, AccountSpec account) {

        String ec2DisplayName;

        if (Contract2.isEmpty(contract))
            ec2DisplayName = null;

        else if (contract.getSecType() == ColumnFilter.COMBO) {
            String underlyingPrefix = StringUtils.EMPTY;
            // All legs must share one underlying: the first leg's id seeds the prefix, and a leg
            // with a different id sets it to null, so the name has no contract part.
            for (Iterator iterator = contract.getLegs().iterator(); iterator.hasNext();) {
                final ComboLeg multLeg = (ComboLeg) iterator.next();

                // An empty leg ends the scan with an empty prefix.
                if (Contract2.isEmpty(multLeg.getContract())) {
                    underlyingPrefix = StringUtils.EMPTY;
                    break;
                }

                String underlyingContract = getUnderlyingConId(bc, multLeg.getContract());

                // stop at a leg whose underlying is not known yet
                if (underlyingContract == StringUtils.EMPTY) {
                    underlyingPrefix = StringUtils.EMPTY;
                    break;
                }

                if (StringUtils.isBlank(underlyingPrefix)) {
                    underlyingPrefix = underlyingContract;
                }
                else if (!underlyingContract.equals(underlyingPrefix)) {
                    underlyingPrefix = null;
                    break;
                }
            }
            // An empty or unresolved leg, or a combo with no legs, leaves the prefix empty rather
            // than null. The name then has no contract part, as for single contracts.
            ec2DisplayName = !StringUtils.isBlank(underlyingPrefix) ? (contract.getKeyPrefix() + underlyingPrefix) : null;
        } else {
            // A single contract is named by its underlying's id, or by its own id when it is not a
            // derivative.
            String underlyingPrefix = getUnderlyingConId(bc, contract);

            ec2DisplayName = StringUtils.isBlank(underlyingPrefix) ? StringUtils.EMPTY
                    : contract.getKeyPrefix() + underlyingPrefix;
        }

        String result = (AccountSpec.isEmpty(account) ? StringUtils.EMPTY : account.getAccountCode() + ' ') +
                (!StringUtils.isBlank(ec2DisplayName) ? ec2DisplayName + "_"
                        : StringUtils.EMPTY);

        return result;
    }

    /** A placeholder row of the blotter: the answer refreshes the blotter's rows for the contract, then drops it. */
    private static OrderRow queryKey(BlotterComponent bc) {
        // A new placeholder is made for each query; it overrides only getRowId.
        return new OrderRow(bc) {
            @Override
            public int getRowId() {
                return PendingRemovals.INVALID_ID;
            }
        };
    }

    /**
     * Static bridge through which the two query callbacks reach the private applyUnderlying.
     */
    static void applyUnderlyingUpdate(UnderlyingTotalRow row, Contract2 underlying) {
        row.applyUnderlying(underlying);
    }
}
