/*
 * Holds one currency row of an imported model: the currency code, its position text and its target
 * percent, with a shared EMPTY instance built from empty strings and PortfolioTarget.EMPTY.
 */
package trader.rebalance.vendormodel;

import jcolumn.portfolio.PortfolioTarget;
import jutils.StringUtils;
import trader.rebalance.importmdl.ImportRowData;

public class VendorModelCurrencyRowData implements ImportRowData
{
    static final VendorModelCurrencyRowData EMPTY = new VendorModelCurrencyRowData("", "", PortfolioTarget.EMPTY);

    private final String currency;
    private final String position;
    private final PortfolioTarget percent;

    @Override
    public String getCurrency()
    {
        return currency;
    }

    String getPosition()
    {
        return position;
    }

    public PortfolioTarget getPercent()
    {
        return percent;
    }

    /** The percent in the stored form the file reads back; empty when unset. */
    public String getPercentText()
    {
        return percent == null ? "" : percent.toPositionString();
    }

    /**
     * The exact negation of isInvalid, so the empty-currency and null-percent cases count as
     * valid.
     */
    public boolean isValid()
    {
        return !isInvalid();
    }

    VendorModelCurrencyRowData(String currency, String position, PortfolioTarget percent)
    {
        super();
        this.currency = currency;
        this.position = position;
        this.percent = percent;
    }

    /**
     * An empty currency or a null percent counts as not invalid; only a present percent that
     * PortfolioTarget.isValid rejects makes the row invalid.
     */
    @Override
    public boolean isInvalid()
    {
        if (StringUtils.isEmpty(currency))
            return false;
        if (getPercent() == null)
            return false;
        return !PortfolioTarget.isValid(getPercent());
    }

    @Override
    public String toString()
    {
        return String.format("VendorModelCurrencyRowData: currency=%s, position=%s, percent=%s", currency, position,
                percent);
    }
}
