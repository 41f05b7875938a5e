/*
 * Orders portfolio table rows by a chosen column and direction, and keeps child rows grouped under
 * their parents. compare first swaps each child row for its parent when the parents differ, and
 * orders rows of one position by item. Otherwise it applies an optional first grouping, by record
 * type or by page sequence, before switching on the column id. Money columns pass through
 * convertCurrency to reach the account's base currency. Missing numeric values are pinned at
 * Double.MAX_VALUE so that they sort after finite values when ascending. The combo aggregation for
 * column 4 is read once, when the comparator is built.
 */
package jalrotor.portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.market.ConvertingSizeDisplay;
import feature.market.ISizeDisplay;

import jalrotor.CurrencyConverter;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.Map;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jfix.ColumnFilter;

import pelbetec.LiquidateLastAction;

import jutils.Quantity;
import jutils.StringUtils;


class PositionComparator implements Comparator<PortfolioPosition> {
    /**
     * Selects the switch branch in compare; ids with no matching case are logged and give 1.
     */
    private final int columnId;

    /**
     * Flips every column comparison, but not the security-type grouping, the page-sequence
     * grouping or the item order.
     */
    private final boolean ascending;

    /**
     * Chooses the grouping applied before the column: SECURITY_TYPE decides alone,
     * CURRENT_PAGE_ORDER only decides when page indexes differ.
     */
    private final PortfolioTableModel$SortType sortType;

    /**
     * Maps a row's size key to its place on the current page; may be null, which turns the
     * page-order grouping off.
     */
    private final Map<Integer, Integer> pageSequence;

    /**
     * Read from the shared PositionTableModel instance in the constructor and reused for every
     * comparison in column 4.
     */
    private ComboPositionAggregation aggregation;

    PositionComparator(int columnId, boolean ascending, PortfolioTableModel$SortType sortType,Map<Integer,Integer> pageSequence) {
        this.columnId = columnId;
        this.ascending = ascending;
        this.sortType = sortType;
        this.pageSequence = pageSequence;
        this.aggregation = PositionTableModel.getInstance().getComboAggregation();
    }

    @Override
    public int compare(PortfolioPosition o1, PortfolioPosition o2) {
        // A null row on either side counts as equal rather than throwing.
        if (o1 == null || o2 == null){
            return 0;
        }else{
            // rows under the same parent keep their own order
            if (o1.isDemoAccount() && o2.isDemoAccount() && o1.getParent() != null && o1.getParent() == o2.getParent()) {
                // Inside a demo-account parent the fixed POSITION_ORDER wins over any column, so
                // sorting does not shuffle those children.
                return PortfolioPosition.POSITION_ORDER.compare(o1, o2);
            }
            PortfolioPosition parent1 = o1.getParent();
            PortfolioPosition parent2 = o2.getParent();

            // rows under different parents are sorted by their parents
            if (parent1 != parent2) {
                // A child is compared through its parent, so for example children of parents A and
                // B sort the way A and B do; rows with no parent stay as they are. When both
                // parents are equal but the rows are not demo rows, the children are compared as
                // themselves.
                o1 = (parent1 != null) ? parent1 : o1;
                o2 = (parent2 != null) ? parent2 : o2;
            }

            // Rows that share one position, such as a parent and its own child after the swap
            // above, are ordered only by item.
            if (o1.getPosition().equals(o2.getPosition())){
                return compareItems(o1, o2);
            }else{
                // With SECURITY_TYPE the result is always returned here, so the column id is never
                // reached.
                if (PortfolioTableModel$SortType.SECURITY_TYPE == sortType) {
                    ColumnFilter p1v = o1.getRecord();
                    ColumnFilter p2v = o2.getRecord();
                    // Rows without a record go last whatever the direction: null versus non-null
                    // gives 1.
                    if (p1v == null){
                        return p2v == null?0:1;
                    }
                    if (p2v == null){
                        return -1;
                    }
                    // Negated, so records sort in reverse of their natural order.
                    return -p1v.compareTo(p2v);
                }else if (PortfolioTableModel$SortType.CURRENT_PAGE_ORDER == sortType && this.pageSequence != null) {
                    // closed positions are not ordered by the page sequence
                    boolean closed1 = o1.getPosition() != null && o1.getPosition().isClosed();
                    // Closed rows skip the page grouping and fall straight to the column
                    // comparison.
                    boolean closed2 = o2.getPosition() != null && o2.getPosition().isClosed();
                    if (!closed1 && !closed2 && o1.getSizeKey() != o2.getSizeKey()) {
                        Integer i1 = pageSequence.get(o1.getSizeKey());
                        Integer i2 = pageSequence.get(o2.getSizeKey());
                        // A size key missing from the map is treated as Integer.MAX_VALUE, so
                        // unknown rows go after all listed ones; two unknown rows tie and fall
                        // through.
                        i1 = i1 == null?Integer.MAX_VALUE:i1;
                        i2 = i2 == null?Integer.MAX_VALUE:i2;
                        if (i1.intValue() != i2.intValue()){
                            return (i1 > i2) ? 1 : -1;
                        }
                    }
                }
                Contract2 g1 = o1.getAccount();
                Contract2 g2 = o2.getAccount();
                // An account counts as usable only when Contract2.isUndefined is false; several
                // name rules below need both accounts usable.
                boolean w1 = !Contract2.isUndefined(g1);
                boolean w2 = !Contract2.isUndefined(g2);
                switch(this.columnId) {
                case 1:{
                    // Two derivatives with usable accounts are grouped by symbol, expiry and right
                    // joined as one string. Within a group they are ordered by strike: strikes 100
                    // and 105 give -1 when ascending and 1 when descending.
                    if (o1.getRecord() != null && o2.getRecord() != null && o1.getRecord().isDerivative() && o2.getRecord().isDerivative() && w1 && w2){
                        String gs1 = g1.getSymbol() + g1.getExpiry() + g1.getRight();
                        String gs2 = g2.getSymbol() + g2.getExpiry() + g2.getRight();
                        if (gs1.equals(gs2)){
                            double gv1 = g1.getStrike();
                            double gv2 = g2.getStrike();
                            int result = Double.compare(gv1,gv2);
                            return (this.ascending)?result:-result;
                        }
                        return (this.ascending) ? gs1.compareTo(gs2): gs2.compareTo(gs1);
                    }
                    // Applies only when exactly one of the two rows has SYMBOL_ONLY: the records
                    // differ and at least one is SYMBOL_ONLY.
                    if ((o1.getRecord() == ColumnFilter.SYMBOL_ONLY || o2.getRecord() == ColumnFilter.SYMBOL_ONLY) && o1.getRecord() != o2.getRecord()){
                        if (w1 && w2){
                            String gs1 = g1.getSymbol();
                            String gs2 = g2.getSymbol();
                            int result = (this.ascending)?gs1.compareTo(gs2):gs2.compareTo(gs1);
                            // An equal symbol is broken by record order, reversed against the
                            // chosen direction.
                            result = (result==0)?((this.ascending)?o2.getRecord().compareTo(o1.getRecord()):o1.getRecord().compareTo(o2.getRecord())):result;
                            return result;
                        }
                    }
                    if (w1 && w2){
                        if (!g1.isCombo() && !g2.isCombo()){
                            ColumnFilter r1 = o1.getRecord();
                            ColumnFilter r2 = o2.getRecord();
                            // For non-combo accounts where either row uses a suffixed symbol, the
                            // account symbol is joined with the row's own symbol before comparing.
                            if (r1 == ColumnFilter.SYMBOL_WITH_SUFFIX || r2 == ColumnFilter.SYMBOL_WITH_SUFFIX){
                                String s1 = g1.getSymbol() + o1.getSymbol();
                                String s2 = g2.getSymbol() + o2.getSymbol();
                                int result = (this.ascending) ? s1.compareTo(s2): s2.compareTo(s1);
                                result = (result==0)?((this.ascending)?o2.getRecord().compareTo(o1.getRecord()):o1.getRecord().compareTo(o2.getRecord())):result;
                                return result;
                            }
                        }
                    }
                    // The fallback for all other rows is the built display name.
                    String name1 = o1.buildName();
                    String name2 = o2.buildName();
                    // Names made only of digits are compared as BigInteger, so "9" comes before
                    // "10", which plain string order would reverse, and no length limit applies.
                    if (StringUtils.isNumeric(name1) && StringUtils.isNumeric(name2)){
                        BigInteger n1 = new BigInteger(name1);
                        BigInteger n2 = new BigInteger(name2);
                        return (this.ascending) ? n1.compareTo(n2) : n2.compareTo(n1);
                    }
                    // Empty names go last in both directions.
                    if (StringUtils.isEmpty(name1)){
                        return (StringUtils.isEmpty(name2)) ? 0: 1;
                    }
                    if (StringUtils.isEmpty(name2)){
                        return -1;
                    }
                    boolean B = this.ascending;
                    return (B)? name1.compareTo(name2): name2.compareTo(name1);
                }
                case 2:{
                    // Totals are first converted through the account's size display when it has
                    // conversion on, so both sides are compared in displayed units.
                    Quantity q1 = this.toComparable(o1);
                    Quantity q2 = this.toComparable(o2);
                    int cmp = q1.compareTo(q2);
                    // When ascending, the result is 1 only if q2.compareTo(q1) returns exactly -1,
                    // and -1 otherwise. When descending, it is 1 only if that call returns exactly
                    // 1.
                    if (cmp == 0) return cmp;
                    boolean B = this.ascending;
                    if (B){
                        cmp = q2.compareTo(q1);
                        return (cmp == -1) ? 1: -1;
                    }
                    cmp = q2.compareTo(q1);
                    return (cmp == 1) ? 1: -1;
                }
                case 3:{
                    String c1 = StringUtils.nullToEmpty(o1.getCurrency());
                    String c2 = StringUtils.nullToEmpty(o2.getCurrency());
                    // The warning flag is shared through PositionTableModel. Once it is set, no
                    // further empty-currency rows are logged until something clears it.
                    boolean currencesNotFound = PositionTableModel.getCurrencyWarningFlag().get();
                    if (!currencesNotFound){
                        // c2 is checked only when c1 is not empty, so one call logs at most one
                        // row.
                        if (StringUtils.isEmpty(c1)) {
                            PositionTableModel.getLogger().info("PortfolioTableModel: the currency is null for row: " + o1);
                            PositionTableModel.getCurrencyWarningFlag().set(true);
                        } else if (StringUtils.isEmpty(c2)) {
                            PositionTableModel.getLogger().info("PortfolioTableModel: the currency is null for row: " + o2);
                            PositionTableModel.getCurrencyWarningFlag().set(true);
                        }
                    }
                    boolean B = this.ascending;
                    // Empty currencies become "" and so sort first when ascending.
                    return (B) ? c1.compareTo(c2) : c2.compareTo(c1);
                }
                case 10:{
                    String e1 = StringUtils.nullToEmpty(o1.getExchange());
                    String e2 = StringUtils.nullToEmpty(o2.getExchange());
                    boolean B = this.ascending;
                    return (B)? e1.compareTo(e2): e2.compareTo(e1);
                }
                case 14:{
                    // Dereferences getPosition() without a null check, unlike the page-order
                    // branch above.
                    String cs1 = StringUtils.nullToEmpty(o1.getPosition().getDescription());
                    String cs2 = StringUtils.nullToEmpty(o2.getPosition().getDescription());
                    boolean B = this.ascending;
                    return (B)? cs1.compareTo(cs2): cs2.compareTo(cs1);
                }
                case 4:{
                    double pnl1 = 0.0;
                    double pnl2 = 0.0;
                    CalcResult p1 = o1.getPosition().calculate(aggregation, PositionView.PORTFOLIO);
                    // A row with no calculation result gets Double.MAX_VALUE, which
                    // convertCurrency passes through unchanged.
                    pnl1 = (p1 == null)? Double.MAX_VALUE: p1.getTotal();
                    pnl1 = convertCurrency(pnl1, o1.getCurrency());
                    p1 = o2.getPosition().calculate(aggregation, PositionView.PORTFOLIO);
                    pnl2 = (p1 == null)? Double.MAX_VALUE: p1.getTotal();
                    pnl2 = convertCurrency(pnl2, o2.getCurrency());
                    boolean B = this.ascending;
                    // Swapping the operands rather than negating the result gives the descending
                    // order.
                    double v1 = (B)? pnl1: pnl2;
                    double v2 = (B)? pnl2: pnl1;
                    return Double.compare(v1,v2);
                }
                case 5:{
                    double pnl1 = 0.0;
                    double pnl2 = 0.0;
                    // Amounts are compared as stored, with no currency conversion.
                    pnl1 = o1.getPosition().getAmount();
                    pnl2 = o2.getPosition().getAmount();
                    boolean B = this.ascending;
                    double v1 = (B)? pnl1: pnl2;
                    double v2 = (B)? pnl2: pnl1;
                    return Double.compare(v1,v2);
                }
                case 8:{
                    double avgPrice1 = 0.0;
                    double avgPrice2 = 0.0;
                    CalcResult p1 = o1.getCachedValue();
                    CalcResult p2 = o2.getCachedValue();
                    // A missing or invalid cached result sorts like the largest value; this column
                    // is not converted.
                    avgPrice1 = (p1 == null)?Double.MAX_VALUE:(p1.isInvalid())?Double.MAX_VALUE:p1.getValue();
                    avgPrice2 = (p2 == null)?Double.MAX_VALUE:(p2.isInvalid())?Double.MAX_VALUE:p2.getValue();
                    boolean B = this.ascending;
                    double v1 = (B)? avgPrice1: avgPrice2;
                    double v2 = (B)? avgPrice2: avgPrice1;
                    return Double.compare(v1, v2);
                }
                case 6:{
                    double avgPrice1 = 0.0;
                    double avgPrice2 = 0.0;
                    // Total value is converted to the base currency before comparing, so rows in
                    // different currencies are ranked by one scale.
                    avgPrice1 = convertCurrency(o1.getTotalValue(), o1.getCurrency());
                    avgPrice2 = convertCurrency(o2.getTotalValue(), o2.getCurrency());
                    boolean B = this.ascending;
                    double v1 = (B)? avgPrice1: avgPrice2;
                    double v2 = (B)? avgPrice2: avgPrice1;
                    return Double.compare(v1, v2);
                }
                case 7:{
                    double value1 = 0.0;
                    double value2 = 0.0;
                    value1 = convertCurrency(o1.getTotalGain(), o1.getCurrency());
                    value2 = convertCurrency(o2.getTotalGain(), o2.getCurrency());
                    boolean B = this.ascending;
                    double v1 = (B)? value1: value2;
                    double v2 = (B)? value2: value1;
                    return Double.compare(v1, v2);
                }
                case 9:{
                    double s1 = 0.0;
                    double s2 = 0.0;
                    // Ranks status: rows of position type and closed positions get 2, a last
                    // action matching LiquidateLastAction gets 0, anything else gets 1. Ascending
                    // therefore puts liquidating rows first.
                    s1 = (o1.isPositionType()) ? 2.0: (o1.getPosition().isClosed()) ? 2.0: (LiquidateLastAction.matches(o1.getPosition().getLastAction()))?0.0:1.0;
                    s2 = (o2.isPositionType()) ? 2.0: (o2.getPosition().isClosed()) ? 2.0: (LiquidateLastAction.matches(o2.getPosition().getLastAction()))?0.0:1.0;
                    boolean B = this.ascending;
                    double v1 = (B)? s1: s2;
                    double v2 = (B)? s2: s1;
                    return Double.compare(v1, v2);
                }
                case 11:{
                    double avgPrice1 = 0.0;
                    double avgPrice2 = 0.0;
                    avgPrice1 = convertCurrency(o1.getRecentValue(), o1.getCurrency());
                    avgPrice2 = convertCurrency(o2.getRecentValue(), o2.getCurrency());
                    boolean B = this.ascending;
                    double v1 = (B)? avgPrice1: avgPrice2;
                    double v2 = (B)? avgPrice2: avgPrice1;
                    return Double.compare(v1, v2);
                }
                case 13:{
                    double value1 = 0.0;
                    double value2 = 0.0;
                    // Quantity, like position count below, is compared raw and widened to double.
                    value1 = o1.getQuantity();
                    value2 = o2.getQuantity();
                    boolean B = this.ascending;
                    double v1 = (B)? value1: value2;
                    double v2 = (B)? value2: value1;
                    return Double.compare(v1, v2);
                }
                case 15:{
                    double value1 = 0.0;
                    double value2 = 0.0;
                    value1 = o1.getPositionCount();
                    value2 = o2.getPositionCount();
                    boolean B = this.ascending;
                    double v1 = (B)? value1: value2;
                    double v2 = (B)? value2: value1;
                    return Double.compare(v1, v2);
                }
                case 16:{
                    double vol1 = 0.0;
                    double vol2 = 0.0;
                    CalcResult p1 = o1.getAggregateTotal();
                    CalcResult p2 = o2.getAggregateTotal();
                    // The aggregate total follows the same missing-or-invalid rule as the cached
                    // value in column 8.
                    vol1 = (p1 == null)?Double.MAX_VALUE:(p1.isInvalid())?Double.MAX_VALUE:p1.getValue();
                    vol2 = (p2 == null)?Double.MAX_VALUE:(p2.isInvalid())?Double.MAX_VALUE:p2.getValue();
                    boolean B = this.ascending;
                    double v1 = (B)? vol1: vol2;
                    double v2 = (B)? vol2: vol1;
                    return Double.compare(v1, v2);
                }
                }
                // Unknown column ids are logged on every comparison and return 1 for any pair.
                StringUtils.logError("Unexpected sort column:" + this.columnId);
                return 1;
            }
        }
    }

    /**
     * Returns the raw total amount unless the account is defined and its market rules have size
     * conversion on.
     */
    private Quantity toComparable(PortfolioPosition o1) {
        Contract2 account1 = o1.getAccount();
        Quantity result = o1.getTotalAmount();
        if (Contract2.isUndefined(account1)) {
            return result;
        }
        ISizeDisplay accountSizeDisplay = account1.getMarketRules().getSizeDisplay();
        if (!accountSizeDisplay.getMode().isConversionEnabled()) {
            return result;
        }
        // Relies on a display with conversion enabled being a ConvertingSizeDisplay; any other
        // type makes this cast throw ClassCastException.
        result = ((ConvertingSizeDisplay) accountSizeDisplay).convert(result);
        return result;
    }

    /**
     * Rows with an item sort after rows without one; two rows without items tie, and two with
     * items use the items' own order.
     */
    private int compareItems(PortfolioPosition p1, PortfolioPosition p2) {
        return (p1.hasItem()) ? (p2.hasItem() ? p1.getItem().compareTo(p2.getItem()) : 1) : (p2.hasItem() ? -1 : 0);
    }

    private double convertCurrency(double v, String c) {
        // The converter is picked on each call, so a change in StringUtils.usePrimary takes effect
        // without rebuilding the comparator.
        CurrencyConverter converter = StringUtils.usePrimary() ? CurrencyConverter.PRIMARY : CurrencyConverter.SECONDARY;
        // missing values and amounts already in the base currency stay as they are
        if (v == Double.MAX_VALUE || StringUtils.areEqual(c, PositionTableModel.getClient().getAccountSettings().getBaseCurrency())) {
            return v;
        }
        // A currency the converter cannot handle leaves the value in its own currency, so that row
        // is compared unconverted.
        return (converter.canConvert(c)) ? converter.convert(v, c) : v;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(50);
        sb.append("PositionComparator: colid=");
        sb.append(this.columnId);
        sb.append(" asc=");
        sb.append(this.ascending);
        sb.append(" type=");
        sb.append(this.sortType);
        sb.append(" pageSeq=");
        // Shows the number of page-sequence entries, or "n/a" when no map was given.
        sb.append((this.pageSequence != null) ? this.pageSequence.size() : "n/a");
        return sb.toString();
    }
}
