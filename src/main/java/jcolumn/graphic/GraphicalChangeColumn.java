/*
 * Table column that measures how far the last price sits from the snapshot's low and shows the
 * result two ways: as a foreground colour and as a RangeRatio handed to its renderer. renderCell
 * sets the colour, and extractValue builds the range through makeChangeData. renderValue stores
 * that range on the component when the component is a FromToGraphicsRenderer. Most methods branch
 * on whether FromToGraphicsRenderer's shared string table is null. A missing price is marked by
 * Double.MAX_VALUE throughout.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.TickSnapshot;

import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ChartWarningLabels;
import jcolumn.ColumnType;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;
import jcolumn.TickerColumn;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.PriceCalculator;

public class GraphicalChangeColumn extends TickerColumn implements FundamentalsNotification, OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware {
    /**
     * When true, cells receive the default colours instead of the change colour.
     */
    private boolean m_prohibitDynamicColors = false;

    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    public void setProhibitDynamicColors(boolean value) {
        m_prohibitDynamicColors = value;
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object cellData)
    {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public OverlineDataType getOverlineDataType()
    {
        return OverlineDataType.MARKET_DATA;
    }

    public GraphicalChangeColumn()
    {
        super(509, 1232, ColumnType.GRAPHICS);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int modelIndex)
    {
        // The modelIndex argument is not used; the same 509 given to the constructor is passed on.
        super.initialize(clientContext, layout, 509);
        setHeaderText(Language.get("Graphic_Change"));
        setIdentifier(Language.get("Graphic_Change_Tip"));
    }

    @Override
    public void renderCell(OrderRow orderRow, boolean isSelected, Component comp)
    {
        applyChangeColor(comp, orderRow);
    }

    private void applyChangeColor( Component comp, OrderRow orderRow)
    {
        InstrumentState instrumentState = getInstrumentState(orderRow);
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        boolean invalid = InstrumentState.isInvalid(instrumentState);
        // While the string table is present, an invalid instrument state leaves the component's
        // colours as they are and reads no snapshot.
        if ((strArr != null) && invalid) {
            return;
        }
        if ((strArr != null) ? m_prohibitDynamicColors : invalid) {
            applyDefaultColors(comp);
            return;
        }
        TickSnapshot snapshot = instrumentState.snapshot(orderRow.topView());

        //
        // Last price and low stay at Double.MAX_VALUE when the snapshot lacks them
        //

        double last    = PriceCalculator.lastPrice(snapshot, instrumentState.contract());
        // The low is replaced by the Double.MAX_VALUE marker when the snapshot reports no low, so
        // it takes the same "missing" path as an absent last price.
        double low     = ((strArr == null) || snapshot.hasLow()) ? snapshot.low()  : Double.MAX_VALUE;

        // Double.MAX_VALUE is the "no value" marker, so no colour is applied unless both last price
        // and low are present.
        if (last != Double.MAX_VALUE) {
            if ((strArr == null) || (low != Double.MAX_VALUE)) {
                // Example: last 101.5 and low 100 give 1.5, which is painted in the configured
                // positive colour. A negative change is painted red, and a change of exactly zero
                // is white while the string table is present.
                double change = difference(last, low);
                Color changeColor;
                if ((strArr == null) || change != 0.0) {
                    changeColor = (change > 0) ? ClientContext.instance().settings().colors().positiveColor() : Color.red;
                } else {
                    changeColor = Color.white;
                }
                Color color = changeColor;
                setForegroundColor(comp, color);
                applyForegroundOverride(comp ,layout.isForegroundOverridden());
            }
        }
    }

    @Override
    public Object extractValue(OrderRow orderRow)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        InstrumentState instrumentState = getInstrumentState(orderRow);

        // An invalid state gives no range, so the renderer has nothing to draw for that row.
        Object obj = ((strArr == null) || !InstrumentState.isInvalid(instrumentState)) ? makeChangeData(instrumentState.contract(), instrumentState.snapshot(orderRow.topView())) : null;
        return obj;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext cellContext) {
        // Every cell of this column is drawn by the one shared ConeRenderer instance.
        return ConeRenderer.instance;
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object obj, MouseEvent mouseEvent)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        String warnings = getWarningText(cellContext, obj);
        // A warning text takes priority; the inherited tooltip is used only when there is no
        // warning.
        if ((strArr != null) && (warnings == null)) {
            warnings = super.getToolTipText(cellContext, obj, mouseEvent);
        }
        return warnings;
    }

    @Override
    public void renderValue(
        CellContext cellContext,
        Object cellData,
        Component comp,
        boolean hasFocus,
        boolean useTransparency)
    {
        // The inherited rendering runs first. The cast below requires cellData to be an OrderRow.
        super.renderValue(cellContext, cellData, comp, hasFocus, useTransparency);

        OrderRow orderRow = (OrderRow) cellData;

        String[] strArr = FromToGraphicsRenderer.getStringTable();
        InstrumentState instrumentState = getInstrumentState(orderRow);
        boolean invalid = InstrumentState.isInvalid(instrumentState);

        if ((strArr != null) ? (invalid || !(comp instanceof FromToGraphicsRenderer)) : !invalid) {
            return;
        }
        // The range is stored on the shared renderer component, and paint reads it back through
        // data().
        FromToGraphicsRenderer fftg = (FromToGraphicsRenderer)comp;

        //
        // Compute the data range and pass it into the renderer
        //

        fftg.data((RangeRatio)extractValue(orderRow));
        isCompactSelected(orderRow, comp);
    }

    @Override
    public final boolean isCustomRendered()
    {
        return true;
    }

    private static RangeRatio makeChangeData(Contract2 contract2, TickSnapshot snapshot)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();

        double last  = PriceCalculator.lastPrice(snapshot, contract2);
        double low   = ((strArr == null) || snapshot.hasLow()) ? snapshot.low() : Double.MAX_VALUE;

        if (last != Double.MAX_VALUE) {
            if ((strArr == null) || (low != Double.MAX_VALUE)) {
                double ChangeValue = difference(last, low);
                // The bar starts at the middle and moves a quarter of the cell per unit of change.
                // A change of 1.0 gives 0.5 to 0.75, and a change of -2.0 gives 0.5 to 0.0.
                RangeRatio range = new RangeRatio(0.5, (ChangeValue / 4) + 0.5);
                return range;
            }
        }
        return null;
    }
    private static double difference(double firstValue, double secondValue) {
		return firstValue - secondValue;
	}

	}
