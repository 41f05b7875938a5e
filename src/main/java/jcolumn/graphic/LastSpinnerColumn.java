/*
 * Column that turns the last price into a RangeRatio for graphic rendering and colours its cells
 * magenta unless dynamic colours are prohibited. extractValue passes the snapshot's last price and
 * the contract's price rules to bucketFor. getMarketDataUnits tells the host that only the last
 * price is needed. Like the other graphic columns, it branches on whether FromToGraphicsRenderer's
 * shared string table is null.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;

import ji18n.Language;

import trader.common.PriceCalculator;

public class LastSpinnerColumn extends PriceSpinnerColumn implements FundamentalsNotification, ColumnSelectable
{
    /**
     * When true, renderCell applies the default colours instead of magenta.
     */
    private boolean m_prohibitDynamicColors = false;

    @Override
    public boolean isDynamicColorsProhibited() {
        return m_prohibitDynamicColors;
    }

    @Override
    public void setDynamicColorsProhibited(boolean value) {
        m_prohibitDynamicColors = value;
    }

    public LastSpinnerColumn()
    {
        super(502, 1173, ColumnType.GRAPHICS);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int modelIndex)
    {
        // As in the constructor, 502 is passed on rather than the modelIndex argument.
        super.initialize(clientContext, layout, 502);
        setHeaderText(Language.get("Last_Spinner"));
        setIdentifier(Language.get("Last_Spinner_Tip"));
    }

    @Override
    public void renderCell(
        OrderRow orderRow,
        boolean hasFocus,
        Component comp)
    {
        // Without the string table, the component's colours are left untouched.
        if (FromToGraphicsRenderer.getStringTable() == null) {
            return;
        }
        if (!m_prohibitDynamicColors) {
            setForegroundColor(comp, Color.magenta);

            // The layout decides whether its own foreground override is applied after the magenta
            // colour.
            applyForegroundOverride(comp, layout.isForegroundOverridden());
        }
        else {
            applyDefaultColors(comp);
        }
    }

    @Override
    public final Object extractValue(OrderRow orderRow)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        RangeRatio range = null;
        InstrumentState instrumentState = getInstrumentState(orderRow);
        // An invalid state returns a null range before any snapshot or contract is read.
        if (((strArr != null) && InstrumentState.isInvalid(instrumentState))) {
            return range;
        }

        double lastPrice = PriceCalculator.lastPrice(instrumentState.snapshot(orderRow.topView()), instrumentState.contract());
        range = bucketFor(lastPrice, instrumentState.contract().priceRules());
        return range;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits()
    {
        return lastPriceUnits;
    }

    //
    // Static helpers
    //

    private static final List<MarketDataUnit> lastPriceUnits = unitsOf(new MarketDataUnit[] { MarketDataUnit.LAST_PRICE });
}
