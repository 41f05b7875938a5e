/*
 * Table of position rows with a fixed preferred width of 320 that can show a custom tooltip panel
 * in place of Swing's standard tooltip. createToolTip asks the source's lookup whether a custom
 * tooltip applies, creates the panel once, and reuses it. The panel is deactivated before each new
 * tooltip and activated again when returned. getToolTipLocation lets the lookup place the tooltip
 * close to the mouse and falls back to Swing's default placement.
 */
package portfolio.model;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.table.TableColumnModel;

import jclient.page.PageLookup;
import jclient.page.PositionRow;
import jclient.page.TimestampAndTooltipColumn$TooltipLocationStrategy;

import jtable.basic.TableView;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPanelFactory;

final class PositionsTooltipTable extends TableView<PositionRow> {
    private ESGDisplayConfig tooltipPanel;
    private TooltipSource source;
    /**
     * Component the custom panel is created for. When unset, the table itself is used.
     */
    private JComponent tooltipOwner;

    public void setTooltipOwner(JComponent owner) {
        this.tooltipOwner = owner;
    }

    private PositionsTooltipTable(TooltipSource source, TableColumnModel columnModel) {
        super(source, columnModel);
        this.source = source;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int width = 320;
        size.width = width;
        return size;
    }

    @Override
    public JToolTip createToolTip() {
        boolean skip = AccessPredicate.state() == null;
        if (!skip && this.tooltipPanel != null) {
            this.tooltipPanel.setActive(false);
        }

        PageLookup lookup = this.source.getLookup();
        if (!skip && lookup == null) {
            // Without a lookup, Swing's standard tooltip is used.
            return super.createToolTip();
        } else {
            if (lookup.usesCustomTooltip()) {
                ESGDisplayConfig panel = this.tooltipPanel;
                // With a null access state, the existing panel field is returned as it is,
                // possibly null, and is not activated.
                if (!skip) {
                    if (this.tooltipPanel == null) {
                        // The panel is created only once, with the lookup's tooltip value as its
                        // text. Later tooltips reuse it, so that text is fixed at first creation.
                        this.tooltipPanel = TooltipPanelFactory.create(this.tooltipOwner != null ? this.tooltipOwner : this, String.valueOf(lookup.getTooltipValue()), true);
                    }

                    this.tooltipPanel.setActive(true);
                    panel = this.tooltipPanel;
                }
                return panel;
            } else {
                return super.createToolTip();
            }
        }
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        boolean skip = AccessPredicate.state() == null;
        PageLookup lookup = this.source.getLookup();
        Point location = PageLookup.getTooltipLocation(lookup, event, this, TimestampAndTooltipColumn$TooltipLocationStrategy.CLOSE_TO_MOUSE);
        // If the lookup yields no location, JComponent's default placement is used.
        if (!skip && location == null) {
            location = super.getToolTipLocation(event);
        }

        return location;
    }

    /**
     * The handler argument is ignored; construction delegates to the two-argument constructor.
     */
    PositionsTooltipTable( TooltipSource source, TableColumnModel columnModel, AccountRequestHandler handler ) {
        this( source, columnModel );
    }
}
