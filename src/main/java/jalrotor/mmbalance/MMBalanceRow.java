/*
 * Holds one table row's name, three amounts and their currency. A leaf row sums its own account
 * entries through accumulateAccounts; a total row sums its child rows through accumulateChildren,
 * so the children must be accumulated first. Double.MAX_VALUE marks an amount that is unset or not
 * available. Unset inputs count as zero, while a currency mismatch sets all three sums to
 * MAX_VALUE. Ordering, equality and hashing depend only on the name.
 */
package jalrotor.mmbalance;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

class MMBalanceRow implements Comparable<MMBalanceRow> {

    /**
     * Null for total rows, which pass no map.
     */
    private final Map<AccountSpec, AccountEntry> accountValues;

    /**
     * Row name
     */
    private final String name;

    /**
     * Null for leaf rows, so only accumulateAccounts applies to them.
     */
    private final List<MMBalanceRow> children;

    /**
     * Taken from the first entry or child on the first accumulation and never reset, so later
     * passes compare against it.
     */
    private String currency;
    private double firstValue;

    private double secondValue;
    private double thirdValue;
    String getName() { return name; }
    /**
     * String concatenation prints "null" as the currency until an accumulation has set one.
     */
    String formatFirstValue() { return AccountNames.formatAmount(firstValue)+ " " + currency; }

    String formatSecondValue() { return AccountNames.formatAmount(secondValue)+ " " + currency; }

    String formatThirdValue() { return AccountNames.formatAmount(thirdValue)+ " " + currency; }

    public MMBalanceRow(String name, Map<AccountSpec, AccountEntry> accountValues, List<MMBalanceRow> children) {
        this.name = name;
        this.accountValues = accountValues;
        this.children = children;
    }

    /**
     * Entries are visited in HashMap order. For example, 100 USD plus 50 USD gives 150 USD, but if
     * an entry's currencyOf differs from the row currency, all three sums become MAX_VALUE and the
     * loop stops. Entries with a null currency skip the check and are still added.
     */
    void accumulateAccounts(){
        double firstSum = 0.0D;
        double secondSum = 0.0D;
        double sum = 0.0D;
        for ( AccountEntry entry : accountValues.values() ) {
            String cur = currency;
            if ( null == currency ) {
                currency = entry.getCurrency();
            }
            if ( null != entry.getCurrency() && ! StringUtils.areEqual( cur = AccountEntry.currencyOf(entry), currency ) ){
                // Currency doesn't match, show it NOT AVAIL
                firstSum = secondSum = sum = Double.MAX_VALUE;
                break;
            }

            firstSum += toZeroIfUnset(entry.getFirstValue());
            secondSum += toZeroIfUnset(entry.getSecondValue());
            sum += toZeroIfUnset(entry.getThirdValue());
        }
        firstValue = firstSum;
        secondValue = secondSum;
        thirdValue = sum;
    }

    /**
     * A child whose sums are MAX_VALUE contributes zero through toZeroIfUnset rather than passing
     * not-available up. A child with a different non-null currency turns this row's sums into
     * MAX_VALUE.
     */
    void accumulateChildren(){
        double firstSum = 0.0D;
        double secondSum = 0.0D;
        double sum = 0.0D;
        for ( MMBalanceRow row: children ){
            String newCur = currency;
            if ( null == currency ) {
                currency = row.currency;
            }
            if ( null != row.currency && ! StringUtils.areEqual(newCur = row.currency, currency) ){
                // Currency doesn't match, show it NOT AVAIL
                firstSum = secondSum = sum = Double.MAX_VALUE;
                break;
            }
            firstSum += toZeroIfUnset(row.firstValue);
            secondSum += toZeroIfUnset(row.secondValue);
            sum += toZeroIfUnset(row.thirdValue);
        }

        firstValue = firstSum;
        secondValue = secondSum;
        thirdValue = sum;
    }

    private static final double toZeroIfUnset(double v) {
        return Double.MAX_VALUE == v ? 0.0D : v;
    }

    /**
     * Keyed by spec, so a second entry with an equal spec replaces the first.
     */
    void addEntry(AccountEntry entry) {
        accountValues .put(entry.getSpec(), entry);
    }

    AccountEntry getEntry(AccountSpec spec) {
        return accountValues.get( spec);
    }

    /**
     * Returns whichever key HashMap iteration yields first, or null when there is no map or it is
     * empty.
     */
    AccountSpec getFirstAccountSpec(){
        List<AccountSpec> specList = (null != accountValues) ?  new ArrayList<AccountSpec>(accountValues.keySet()) : null;
        AccountSpec retval = ( null == specList )?null: (( specList.size() > 0 )?specList.get(0):null);
        return retval;
    }

    @Override
    public int compareTo(MMBalanceRow row) {
        // Sorts by name, ignoring case.
        return name.compareToIgnoreCase(row.name );
    }

    @Override
    public boolean equals(Object obj ){
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof MMBalanceRow)) {
            return false;
        }
        return StringUtils.areEqual(name, ((MMBalanceRow)obj).name);
    }

    @Override
    public int hashCode(){
        return name.hashCode();
    }
}
