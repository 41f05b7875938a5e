/*
 * Stores the account spec and value from the one row whose account key equals the id given at
 * construction, then reports that value as one VAL investment. Row queries answer only for that
 * account key and give Double.MAX_VALUE or false for other rows.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;

import jclient.PortfolioRow;
import trader.common.tag.Tag;

/**
 * Calculates the position of a single account
 * that is allocated a fixed value.
 */

class ValueCalculator extends PositionModel {
    protected AccountSpec account;
    protected double value;
    protected final String accountKey;

    public ValueCalculator(String id) {
        this.accountKey = id;
    }

    @Override
    public double getTotalValue() {
        return value;
    }

    @Override
    public Collection<Investment> getPositionsFor(String root) {
        return Collections.singleton(new Investment(account,
                Investment$Type.VAL,
                value,
                root));
    }

    /**
     * Double.MAX_VALUE passes through undivided, so it stays the no-value marker.
     */
    @Override
    public double getCostBasis(PortfolioRow row) {
        double val = getMarketValue(row);

        return (val == Double.MAX_VALUE)
                ? Double.MAX_VALUE
                : val / sessionContext().getValueDivisor();
    }

    @Override
    public double getMarketValue(PortfolioRow row) {
        double ret = Double.MAX_VALUE;

        if(row.getAccountKey().equals(accountKey)) {
            ret = value;
        }

        return ret;
    }

    @Override
    public Tag buildAltRowTag(PortfolioRow row, BigDecimal tagVal) {
        return null;
    }

    /**
     * Rows of other accounts are ignored; every path returns null, so no error tag is raised.
     */
    @Override
    public Tag buildRowTag(PortfolioRow row, BigDecimal tagVal) {
        if(row.getAccountKey().equals(accountKey)) {
            this.account = row.getAccountSpec();
        }else {
            return null;
        }

        this.value = toDoubleOrMax(tagVal);

        return null;
    }

    /**
     * Needs a prior buildRowTag for the matching account with a positive value.
     */
    @Override
    public boolean isEditable() {
        return (this.account != null
                    && this.value > 0);
    }

    /**
     * Only column 94, and only on the matching account's row.
     */
    @Override
    public boolean isEditableAt(PortfolioRow row, int column) {
        return ((column == 94)
                    ? row.getAccountKey().equals(accountKey)
                    : false);
    }

    @Override
    public boolean isTradeable(PortfolioRow row) {
        return row.getAccountKey().equals(accountKey);
    }


}
