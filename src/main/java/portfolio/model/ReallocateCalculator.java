/*
 * Keeps per-row allocations, entered as amounts or percentages, and turns them into per-account
 * investments. Edits arrive through buildRowTag and buildAltRowTag, which go through applyUpdate
 * to store an Allocation2 in a concurrent map keyed by row id. getPositionsFor reads that map and
 * spreads each allocation over the accounts from eligibleAccounts. The row-value methods give each
 * row as a percentage of the portfolio's net liquidation and convert back to currency by
 * multiplying by net liquidation. Double.MAX_VALUE marks a value that cannot be computed.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import jclient.PortfolioRow;
import jclient.ReadOnlyRow;
import jclient.TableRow;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import jutils.StringUtils;
import jutils.pattern.functor.BinaryFunctor;
import portfolio.IdGenerator;
import trader.cm.SessionContext;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class ReallocateCalculator extends PositionModel {
    /**
     * Scales between percentages and fractions or currency, e.g. 25 percent becomes the fraction
     * 0.25.
     */
    private static final BigDecimal hundred = new BigDecimal(100);

    /**
     * Allocations keyed by row id; the key also becomes the second part of each AccountSpec built
     * in getPositionsFor.
     */
    private final ConcurrentMap<String, Allocation2> entries;

    private ReallocateCalculator() {
        this.entries = new ConcurrentHashMap<>();
    }

    /**
     * Emits, for each non-empty allocation, one investment per eligible account, so the result is
     * empty when no accounts are eligible or no entry holds a value.
     */
    @Override
    public Collection<Investment> getPositionsFor(String modelsRoot) {

        Collection<Investment> investments
                = new ArrayList<Investment>();
        List<String> accounts
                = eligibleAccounts();

        for (Map.Entry<String, Allocation2> entry : this.entries.entrySet()) {
            Allocation2 alloc = entry.getValue();
            if(!alloc.isEmpty()) {
                // A percentage, or an allocation with no amount, goes to every account as the same
                // fraction (25 becomes 0.25 each), so it is not divided by the account count.
                if(alloc.isSet(SupportedInput.PCT) || alloc.getAmount() == null) {
                    BigDecimal frac =
                            alloc.getPct().divide(hundred, mathContext);

                    for (String account : accounts) {
                        investments.add(new Investment(
                                new AccountSpec(account, entry.getKey()),
                                Investment$Type.PCT,
                                toDoubleOrMax(frac),
                                modelsRoot));
                    }
                    continue;
                }

                // Amounts are split only across several accounts, and first converted to cents
                // (10.00 becomes 1000) so the split works in whole cents.
                BigDecimal amount = alloc.getAmount();
                int count = accounts.size();
                if(count > 1) {
                    amount = amount.movePointRight(2);
                    BigDecimal splitVal = amount.divide(new BigDecimal(count), mathContext);

                    // A fractional quotient means the cents cannot be shared evenly; an exact one,
                    // like 1000 over 4 giving 250 at scale 0, takes the else branch and each
                    // account gets 2.50.
                    if(splitVal.scale() > 0) {
                        // Split the amount in cents, alternating rounding up and down
                        // and correcting drift so the account values add up to the total.
                        BigDecimal frac = splitVal.subtract(new BigDecimal(splitVal.longValue()));
                        // The first digit of the quotient's fractional part picks which positions
                        // round up: for 1000 over 3 the quotient is 333.33…, the digit 3 is odd,
                        // so odd indexes take the ceiling and even ones the floor.
                        int firstDigit = (splitVal == null)
                                ? 0
                                : Integer.parseInt(("" + Math.abs(frac.movePointRight(
                                splitVal.scale()).longValue())).substring(0,1));

                        // accountSum holds the whole cents handed out so far, expectedSum the
                        // exact share total they should approach.
                        long accountSum = 0;
                        BigDecimal expectedSum = BigDecimal.ZERO;
                        long acctValues[] = new long[count];
                        for(int i=0; i < accounts.size(); i++) {
                            boolean whole = ((i % 2) == (firstDigit % 2));
                            long actVal = Math.round((whole)
                                    ? Math.ceil(splitVal.doubleValue())
                                    : Math.floor(splitVal.doubleValue()));

                            expectedSum = expectedSum.add(splitVal);
                            accountSum += actVal;

                            acctValues[i] = actVal;
                            BigDecimal bigActual = new BigDecimal(accountSum);
                            BigDecimal diff = expectedSum.subtract(bigActual);

                            // When the rounded running total is a full cent or more away from the
                            // exact one, the current account moves one cent toward it.
                            if(diff.abs().compareTo(BigDecimal.ONE) >= 0) {
                                int adj = diff.signum();
                                acctValues[i] += adj;
                                accountSum += adj;
                            }else if(i >= count-2) {
                                // The next-to-last account keeps the running sum on the rounded
                                // share total, and the last one brings it to the full amount.
                                BigDecimal target = (i == count-1) ? amount : expectedSum.setScale(0, RoundingMode.HALF_UP);
                                // bigActual was taken before any nudge, so the step is at most one
                                // cent in the sign of the remaining gap.
                                int adj = target.subtract(bigActual).signum();
                                acctValues[i] += adj;
                                accountSum += adj;
                            }
                        }

                        // Traced for 10.00 over three accounts: 333, 334, 333 cents; at the second
                        // account 667 already equals the rounded 666.67 and at the last 1000
                        // equals the amount, so no nudge is made and the shares are 3.33, 3.34 and
                        // 3.33.
                        int idx = 0;
                        for (String account : accounts) {
                            investments.add(new Investment(
                                    new AccountSpec(account, entry.getKey()),
                                    Investment$Type.ABSOLUTE_VAL,
                                    new BigDecimal(acctValues[idx++]).movePointLeft(2).doubleValue(),
                                    modelsRoot));
                        }
                        continue;
                    }else{
                        // Converts the even share back from cents to currency units.
                        splitVal = splitVal.movePointLeft(2);
                    }

                    for (String account : accounts) {
                        investments.add(new Investment(
                                new AccountSpec(account, entry.getKey()),
                                Investment$Type.ABSOLUTE_VAL,
                                splitVal.doubleValue(),
                                modelsRoot));
                    }
                }else{
                    // With one account the cent split is skipped and the amount is rounded to the
                    // nearest whole unit.
                    for (String account : accounts) {
                        investments.add(new Investment(
                                new AccountSpec(account, entry.getKey()),
                                Investment$Type.ABSOLUTE_VAL,
                                Math.round(amount.doubleValue()),
                                modelsRoot));
                    }
                }
            }
        }

        return investments;
    }

    /**
     * Picks the session's own account if it is regular, otherwise every account of a multi-account
     * session, otherwise the sub-accounts of the session account, then keeps only those passing
     * isIncluded.
     */
    public List<String> eligibleAccounts() {
        List<String> accounts;
        if(SessionContext.isRegularAccount(sessionContext().getAccountInfo().getAccountId())){
            accounts = Collections.singletonList(sessionContext().getAccountInfo().getAccountId());
        }else if (sessionContext().isMultiAccount()) {
            accounts = sessionContext().getAccountList().getAccountIds();
        } else {
            accounts = sessionContext().subAccountsOf(sessionContext().getAccountInfo().getAccountId());
        }

        return accounts
                .stream()
                .filter(this::isIncluded)
                .collect(Collectors.toList());
    }

    private boolean isValidAccount(String account) {
        return (
                StringUtils.isEqual(account, appInstance().getAccountConfig().getDefaultAccount())
                        || appInstance().getPortfolioData().containsAccount(account)
        );
    }

    /**
     * Sums getPct of every stored allocation, regardless of which input set it.
     */
    @Override
    public double getTotalValue() {
        BigDecimal total = BigDecimal.ZERO;
        for(Allocation2 alloc : entries.values()){
            total = total.add(alloc.getPct(), mathContext);
        }

        return toDoubleOrMax(total);
    }

    /**
     * An eligible row gets 100 minus the models root's total, i.e. the percentage left over; the
     * models root gets the sum of its PortfolioRow children's amounts, skipping children with
     * none; other rows use amountOf.
     */
    private BigDecimal rowAmount(PortfolioRow row) {
        if (checkEligible(row)) {
            PortfolioRow root = row.getTable().getRowIndex().findRow("Models Root Row");

            return hundred.subtract(rowAmount(root), mathContext);
        }else if(isModelsRoot(row)) {
            BigDecimal total = BigDecimal.ZERO;

            for (TableRow childRow : jtable.row.TreeRowList.childRowsOf(row)) {
                if( childRow instanceof PortfolioRow) {
                    BigDecimal act = amountOf((PortfolioRow) childRow);
                    if (act != null) {
                        total = total.add(act, mathContext);
                    }
                }
            }

            return total;
        }else {
            return amountOf(row);
        }
    }

    /**
     * Same structure as rowAmount, but built only from the rows' position values through
     * rawAmountOf, never from the stored entries.
     */
    private BigDecimal rowRawAmount(PortfolioRow row) {
        if (checkEligible(row)) {
            PortfolioRow root = row.getTable().getRowIndex().findRow("Models Root Row");

            return hundred.subtract(rowRawAmount(root), mathContext);
        }else if(isModelsRoot(row)) {
            BigDecimal total = BigDecimal.ZERO;

            for (TableRow childRow : jtable.row.TreeRowList.childRowsOf(row)) {
                if( childRow instanceof PortfolioRow) {
                    BigDecimal act = rawAmountOf((PortfolioRow) childRow);
                    if (act != null) {
                        total = total.add(act, mathContext);
                    }
                }
            }

            return total;
        }else {
            return rawAmountOf(row);
        }
    }

    /**
     * Returns a percentage from rowAmount, and only for rows that hasAllocation accepts.
     */
    @Override
    public double getCostBasis(PortfolioRow row) {
        double ret = Double.MAX_VALUE;

        Allocation2 alloc = find(row.getId());
        if(hasAllocation(row, alloc)) {
            ret = toDoubleOrMax(
                    rowAmount(row));
        }
        return ret;
    }

    /**
     * True for eligible rows, the models root, or any row whose allocation has an amount or
     * percentage set.
     */
    private boolean hasAllocation(PortfolioRow row, Allocation2 alloc) {
        return  (checkEligible(row)
                    || isModelsRoot(row)
                    || (alloc != null && (alloc.isSet(SupportedInput.AMOUNT)
                        || alloc.isSet(SupportedInput.PCT))));
    }

    /**
     * An entered amount is returned as is; otherwise the row's percentage is turned into currency,
     * e.g. 5 percent of 50000 gives 2500.
     */
    @Override
    public double getMarketValue(PortfolioRow row) {
        double ret = Double.MAX_VALUE;
        Allocation2 alloc = find(row.getId());
        if(alloc != null && alloc.isSet(SupportedInput.AMOUNT)) {
           ret = toDoubleOrMax(alloc.getAmount());
        }else{
            double netLiq = appInstance().getPortfolioData().getNetLiquidation();
            BigDecimal rowValue = rowAmount(row);
            // A net liquidation of zero or Double.MAX_VALUE leaves the result at Double.MAX_VALUE.
            if (rowValue != null && netLiq != Double.MAX_VALUE && netLiq != 0) {
                ret = toDoubleOrMax(
                        rowValue.multiply(new BigDecimal(netLiq), mathContext)
                                .divide(hundred, mathContext));
            }
        }
        return ret;
    }

    /**
     * Uses the position-based percentage, so it reflects current holdings rather than entered
     * allocations.
     */
    @Override
    public double getDisplayValue(PortfolioRow row) {
        double netLiq = appInstance().getPortfolioData().getNetLiquidation();
        BigDecimal rowValue = rowRawAmount(row);

        double ret = Double.MAX_VALUE;
        if(rowValue != null
                && netLiq != Double.MAX_VALUE
                && netLiq != 0) {
            ret = toDoubleOrMax(
                    rowValue.multiply(new BigDecimal(netLiq), mathContext)
                            .divide(hundred, mathContext));
        }
        return ret;
    }

    /**
     * Gives the market value only for rows that hasAllocation accepts.
     */
    @Override
    public double getDisplayCost(PortfolioRow row) {
        Allocation2 alloc = find(row.getId());
        double ret = Double.MAX_VALUE;

        if(hasAllocation(row, alloc)) {
            ret = getMarketValue(row);
        }
        return ret;
    }

    private BigDecimal pctOfRow(PortfolioRow row) {
        String id = row.getId();
        Allocation2 alloc = find(id);
        // find never returns null, so a row without an entry reads the shared empty allocation.
        return (alloc.isSet(SupportedInput.PCT))
                ? alloc.getPct()
                : null;
    }

    /**
     * Null when the row has no entry, or when its entry holds no amount.
     */
    private BigDecimal storedValue(PortfolioRow row) {
        String id = row.getId();
        return (this.entries.containsKey(id))
                ? this.entries.get(id).getAmount()
                : null;
    }

    /**
     * Uses the row's entered percentage when set; otherwise takes a currency value (the stored
     * amount if the row accepts amounts, else its position value) and converts it: 2500 with net
     * liquidation 50000 gives 5.
     */
    private BigDecimal amountOf(PortfolioRow row) {
        BigDecimal ret = null;
        ret = pctOfRow(row);
        if (ret == null) {
            BigDecimal storedValue = null;
            if (acceptsInput(SupportedInput.AMOUNT, row)) {
                storedValue = storedValue(row);
            } else {
                double rowPos = row.getValue(IdGenerator.POSITION_VALUE, true);
                if (StringUtils.isValid(rowPos)) {
                    storedValue = new BigDecimal(rowPos);
                }
            }
            double netLiq = appInstance().getPortfolioData().getNetLiquidation();

            if (storedValue != null && netLiq != 0 && netLiq != Double.MAX_VALUE) {
                ret = storedValue
                        .multiply(hundred, mathContext)
                        .divide(new BigDecimal(netLiq), mathContext);
            }
        }

        return ret;
    }

    /**
     * Returns null when the position value is invalid or net liquidation is zero or
     * Double.MAX_VALUE.
     */
    private BigDecimal rawAmountOf(PortfolioRow row) {
        BigDecimal ret = null;
        double rowPos = row.getValue(IdGenerator.POSITION_VALUE, true);
        if (StringUtils.isValid(rowPos)) {
            ret = new BigDecimal(rowPos);
        }

        double netLiq = appInstance().getPortfolioData().getNetLiquidation();
        if (ret != null && netLiq != 0 && netLiq != Double.MAX_VALUE) {
            ret = ret
                    .multiply(hundred, mathContext)
                    .divide(new BigDecimal(netLiq), mathContext);
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Only these two columns are editable, and never on a ReadOnlyRow.
     */
    @Override
    public boolean isEditableAt(PortfolioRow row, int column) {
        int snapshotPos = column;
        return  ((snapshotPos == 95 || snapshotPos == 9401)
                        ? !(row instanceof ReadOnlyRow)
                        : false);
    }

    /**
     * True once any update has left a non-empty allocation, since applyUpdate drops emptied
     * entries.
     */
    @Override
    public boolean isEditable() {
        return !this.entries.isEmpty();
    }

    /**
     * A currency value above net liquidation is rejected with a tag while limit checks are on and
     * nothing is stored; null means the value was applied.
     */
    @Override
    public Tag buildRowTag(PortfolioRow row, BigDecimal tagVal) {
        double netLiq = appInstance().getPortfolioData().getNetLiquidation();
        if (tagVal != null
                && tagVal.doubleValue() > netLiq
                && appInstance().getSettings().isLimitCheckEnabled()) {
            getLogger().debug("Error: ReAllocateValueCalculator.setValue(): value greater than netLiq");
            return Tags.VALUE_EXCEEDS_NET_LIQ;
        }

        applyUpdate(Allocation2.amountRelativeFunctor, row, tagVal);

        return null;
    }

    /**
     * The value is checked against 100, so it is handled as a percentage; rejected values are not
     * stored.
     */
    @Override
    public Tag buildAltRowTag(PortfolioRow row, BigDecimal tagVal) {
        if (tagVal != null
                && tagVal.doubleValue() > 100
                && appInstance().getSettings().isLimitCheckEnabled()) {
            getLogger().debug("Error: ReAllocateValueCalculator.setPct(): pct exceeds 100");
            return Tags.PCT_EXCEEDS_100;
        }

        applyUpdate(Allocation2.amountFunctor, row, tagVal);

        return null;
    }

    /**
     * For a row without an entry, compares against the empty allocation's input.
     */
    @Override
    public boolean acceptsInput(SupportedInput input, PortfolioRow row) {
        Allocation2 alloc = find(row.getId());
        return input.equals(alloc.getInput());

    }

    /**
     * The functor mutates the row's allocation in place; an allocation left empty is removed so
     * entries holds only allocations that carry a value.
     */
    public void applyUpdate(BinaryFunctor<Allocation2, BigDecimal, BigDecimal> func,
                         PortfolioRow row,
                         BigDecimal val) {
        String id = row.getId();
        Allocation2 alloc = getOrCreate(id);
        func.combine(alloc, val);

        if (alloc.isEmpty()) {
            this.entries.remove(id);
        }
    }

    /**
     * putIfAbsent returns null when it inserts, so firstNonNull yields either the existing
     * allocation or the new one, and concurrent callers share one instance.
     */
    private Allocation2 getOrCreate(String id) {
        Allocation2 alloc = new Allocation2();
        return StringUtils.firstNonNull
                (this.entries.putIfAbsent(id, alloc), alloc);
    }

    /**
     * Falls back to Allocation2.EMPTY so callers can query the result without null checks.
     */
    private Allocation2 find(String id) {
        Allocation2 alloc =
                this.entries.get(id);

        if(alloc == null) {
            alloc = Allocation2.EMPTY;
        }

        return alloc;
    }

    /**
     * Only the models root row can be traded.
     */
    @Override
    public boolean isTradeable(PortfolioRow row) {
        return isModelsRoot(row);
    }

    /**
     * Keeps regular accounts that are either the default account or present in the portfolio
     * data.
     */
    private boolean isIncluded(String account) {
        return SessionContext.isRegularAccount(account)
                && isValidAccount(account);
    }

    ReallocateCalculator(LabelRenderer render) {
        this();
    }

}
