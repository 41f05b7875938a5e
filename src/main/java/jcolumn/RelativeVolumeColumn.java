/*
 * Shows an order row's instrument volume as a graphic range bar in a ticker table column.
 * renderValue lets the superclass paint first. Unless Column reports debug mode, it then feeds the
 * shared renderer the RangeRatio that extractValue gets from getVolumeRange, and calls
 * applyColors. getVolumeRange reads the contract's instrument state and builds a range from zero
 * to the volume, or null when the volume cannot be shown. Tool tips reuse the cell's display text.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jcolumn.graphic.FromToGraphicsRenderer;
import jcolumn.graphic.PendantRenderer;
import jcolumn.graphic.RangeRatio;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class RelativeVolumeColumn
    extends TickerColumnWithDynamicColors
    implements ChartWarningLabels, ColumnAware {

    /*
        SELECTOR DELEGATES
    */
               @Override public boolean isResizable  ()                      { return super.isResizable();   }
               @Override public String  getHelpText  ()                      { return super.getHelpText();   }
    @Override  public Tag               getDefaultTag()                      { return super.getDefaultTag(); }
    /**
     * The value is ignored, so every cell in this column uses the same coloring rule.
     */
    @Override  public IColumn.CellColoringRule getCellColoringRule(Object value)              { return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED; }

    /*
        CONSTRUCTION
    */
    RelativeVolumeColumn() {
        super(568, 4001, ColumnType.RELATIVE_VOLUME);
    }

    /*
        INIT
    */

    @Override
    public void initialize(
        final ClientContext  container,
        final Layout         layout,
        final int            defaultWidth
    ) {
        // Passes 568 instead of the defaultWidth argument, which is the same width given to the
        // constructor, so the caller's width has no effect here.
        super.initialize(container, layout, 568);

        // Header and identifier are set after super.initialize, so these tag texts replace
        // whatever the superclass assigned.
        headerText = Tags.RELATIVE_VOLUME.getText();
        identifier = Tags.RELATIVE_VOLUME_KEY.getText();
        m_alignment = 4;
    }

    /*
        RENDERING
    */

    @Override
    public TableCellRenderer getRendererFor(final CellContext ctx) {
        // Every cell shares one renderer instance, which is why renderValue must push fresh range
        // data into it for each cell it paints.
        return PendantRenderer.instance;
    }

    @Override
    public void renderValue(
        final CellContext b,
        final Object value,
        final Component comp,
        final boolean mouseOverRow,
        final boolean selected
    ) {
        // The mode is read up front, but super.renderValue still runs in every mode; only the
        // range data and colors are skipped in debug mode.
        final boolean debugMode = Column.isDebugMode();
        super.renderValue(b, value, comp, mouseOverRow, selected);
        if (debugMode) return;

        // Only a FromToGraphicsRenderer can take range data, and other components keep what the
        // superclass painted. value must be an OrderRow here, or the cast throws.
        if (comp instanceof FromToGraphicsRenderer) {
            final OrderRow order2 = (OrderRow) value;
            final FromToGraphicsRenderer renderer = (FromToGraphicsRenderer) comp;

                // getVolumeRange can return null, so the renderer may be handed null data for rows
                // whose volume cannot be shown.
                renderer.data((RangeRatio) extractValue(order2));
                applyColors(order2, comp);
        }
    }

    @Override
    public final   boolean isCustomRendered() {
        return true;
    }

    /* HOOKED 4 RENDERING */

    @Override
    public void applyDynamicColor(final jclient.TableRow order, final Component comp) {
        // Colors are fixed per column rather than per row: blue text on the layout's background
        // color.
        setForegroundColor(comp, Color.blue);
        setBackgroundColor(comp, layout.getBackgroundColor());
    }

    /*
        VALUE CALCULATION
    */

    @Override
    public final Object extractValue(final OrderRow order) {
        return getVolumeRange(order);
    }

    /**
     * Returns null when the volume cannot be shown. In release mode that means a closed contract,
     * blank volume text or an invalid volume; otherwise only blank text counts. A volume of 1500
     * gives the range 0 to 1500.
     */
    public static RangeRatio getVolumeRange(final OrderRow order) {
        final boolean releaseMode = Column.isReleaseMode();
        final Contract contract = order.getContract();
        if (releaseMode && Contract.isClosed(contract)) return null; // non-closed contract required

        // The volume text and the numeric volume are both read from this one state object, taken
        // as-is rather than with any keep-alive adjustment.
        final InstrumentState instrumentState = contract.getState().forPreference(KeepAlivePreference.AS_IS);

        boolean canShow = StringUtils.isNotBlank(instrumentState.getVolumeText());
        if (releaseMode) {
            if (!canShow) return null;
            // Blank text has already returned null above, so in release mode the result depends
            // only on isValidVolume.
            canShow = InstrumentState.isValidVolume(instrumentState.getVolume());
        }
        return canShow
                ? new RangeRatio(
                         0D,
                         (double) instrumentState.getVolume()
                  )
                : null;
    }

    /*
        SELECTOR
    */

    @Override public SelectorKind getSelectorKind() { return SelectorCategory.RELATIVE_VOLUME; }

    /*
        TOOL TIPS
    */

    @Override
    public String getToolTipText(final CellContext b, final Object value, final MouseEvent mouseEvent) {
        // A null second argument is passed to getDisplayText. In debug mode even a null result is
        // returned, while in other modes a null falls back to the superclass tooltip.
        String result = getDisplayText(value, null, mouseEvent);

        if (Column.isDebugMode()) return result;

        return result != null ? result : super.getToolTipText(b, value, mouseEvent);
    }
}
