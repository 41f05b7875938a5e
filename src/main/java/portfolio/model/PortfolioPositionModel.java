package portfolio.model;

import jalrotor.def.AccountSpec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.PortfolioRow;

import jcolumn.portfolio.TransferInputColumn.SupportedInput;

import portfolio.IdGenerator;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Calculates investments entered per row of the portfolio table, as an amount or as a percentage
 * of the row's position value. One instance serves either the account position rows or the model
 * rows (byModel), and only those rows are tradeable. Entries are kept by row id, with the row's
 * account spec, which the investments are made for.
 */
class PortfolioPositionModel extends PositionModel {
    /** Column id of the amount input and of the percentage input. */
    private static final int AMOUNT_COLUMN = 94;
    private static final int PCT_COLUMN = 95;
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private final IdGenerator investment;
    private final boolean byModel;
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /** The allocation entered for one row and the account spec of that row. */
    private static final class Entry {
        final AccountSpec spec;
        final Allocation2 allocation = new Allocation2();

        Entry(AccountSpec spec) {
            this.spec = spec;
        }
    }

    PortfolioPositionModel(IdGenerator investment, boolean byModel) {
        this.investment = investment;
        this.byModel = byModel;
    }

    boolean isByModel() {
        return byModel;
    }

    IdGenerator getInvestment() {
        return investment;
    }

    /**
     * The entered amount; a percentage is applied to the row's position value. Double.MAX_VALUE
     * when nothing was entered or the position value is not known.
     */
    @Override
    public double getMarketValue(PortfolioRow row) {
        Entry entry = entries.get(row.getId());
        if (entry == null) {
            return Double.MAX_VALUE;
        }
        Allocation2 alloc = entry.allocation;
        if (alloc.isSet(SupportedInput.AMOUNT)) {
            return toDoubleOrMax(alloc.getAmount());
        }
        if (alloc.isSet(SupportedInput.PCT)) {
            double position = row.getValue(IdGenerator.POSITION_VALUE, true);
            if (position == Double.MAX_VALUE || Double.isNaN(position)) {
                return Double.MAX_VALUE;
            }
            return toDoubleOrMax(alloc.getPct().multiply(new BigDecimal(position), mathContext)
                    .divide(HUNDRED, mathContext));
        }
        return Double.MAX_VALUE;
    }

    /** The market value in the session's display units, as ValueCalculator gives it. */
    @Override
    public double getCostBasis(PortfolioRow row) {
        double val = getMarketValue(row);
        return val == Double.MAX_VALUE ? Double.MAX_VALUE : val / sessionContext().getValueDivisor();
    }

    /** Model rows when this calculator is by model, account rows otherwise. */
    @Override
    public boolean isTradeable(PortfolioRow row) {
        AccountSpec spec = row.getAccountSpec();
        return spec != null && spec.isModel() == byModel;
    }

    /**
     * Takes an amount for the row. An amount above net liquidation is refused while limit
     * checking is on; null means the amount was taken. A null amount clears the row.
     */
    @Override
    public Tag buildRowTag(PortfolioRow row, BigDecimal tagVal) {
        double netLiq = appInstance().getPortfolioData().getNetLiquidation();
        if (tagVal != null && tagVal.doubleValue() > netLiq
                && appInstance().getSettings().isLimitCheckEnabled()) {
            getLogger().debug("PortfolioPositionModel: value {} greater than net liquidation {}", tagVal, netLiq);
            return Tags.VALUE_EXCEEDS_NET_LIQ;
        }
        apply(row, SupportedInput.AMOUNT, tagVal);
        return null;
    }

    /** Takes a percentage of the row's position; above 100 is refused while limit checking is on. */
    @Override
    public Tag buildAltRowTag(PortfolioRow row, BigDecimal tagVal) {
        if (tagVal != null && tagVal.doubleValue() > 100
                && appInstance().getSettings().isLimitCheckEnabled()) {
            getLogger().debug("PortfolioPositionModel: pct {} exceeds 100", tagVal);
            return Tags.PCT_EXCEEDS_100;
        }
        apply(row, SupportedInput.PCT, tagVal);
        return null;
    }

    private void apply(PortfolioRow row, SupportedInput input, BigDecimal value) {
        String id = row.getId();
        Entry entry = entries.computeIfAbsent(id, key -> new Entry(row.getAccountSpec()));
        entry.allocation.setValue(input, value);
        if (value == null || entry.allocation.isEmpty()) {
            entries.remove(id);
        }
    }

    /** Editable once a row has an entry. */
    @Override
    public boolean isEditable() {
        return !entries.isEmpty();
    }

    /** The amount and percentage columns of tradeable rows. */
    @Override
    public boolean isEditableAt(PortfolioRow row, int column) {
        return (column == AMOUNT_COLUMN || column == PCT_COLUMN) && isTradeable(row);
    }

    @Override
    public boolean acceptsInput(SupportedInput input, PortfolioRow row) {
        Entry entry = entries.get(row.getId());
        return entry != null && input.equals(entry.allocation.getInput());
    }

    /** One investment per entered row: an absolute amount, or a percentage as a fraction. */
    @Override
    public Collection<Investment> getPositionsFor(String currency) {
        Collection<Investment> investments = new ArrayList<>();
        for (Entry entry : entries.values()) {
            Allocation2 alloc = entry.allocation;
            if (alloc.isSet(SupportedInput.PCT)) {
                investments.add(new Investment(entry.spec, Investment$Type.PCT,
                        toDoubleOrMax(alloc.getPct().divide(HUNDRED, mathContext)), currency));
            } else if (alloc.isSet(SupportedInput.AMOUNT)) {
                investments.add(new Investment(entry.spec, Investment$Type.ABSOLUTE_VAL,
                        toDoubleOrMax(alloc.getAmount()), currency));
            }
        }
        return investments;
    }

    /** The sum of the entered amounts. */
    @Override
    public double getTotalValue() {
        BigDecimal total = BigDecimal.ZERO;
        for (Entry entry : entries.values()) {
            if (entry.allocation.isSet(SupportedInput.AMOUNT)) {
                total = total.add(entry.allocation.getAmount(), mathContext);
            }
        }
        return toDoubleOrMax(total);
    }
}
