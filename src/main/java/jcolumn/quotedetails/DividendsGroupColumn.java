/*
 * Draws a dividends group cell from two sub-columns. It adds two caption labels before the values
 * and lays them out in dividendsPanel, or empties that panel when nothing should show. initLayout
 * must run first: it creates dividendsPanel and, when getGuardFlags() returns null, turns on
 * dividend display in the first sub-column if it is a DividendsColumn. hasValue and renderCell
 * both treat fixed contracts as empty when that flag is absent. Blank values are shown as a dash.
 */
package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.DividendsColumn;
import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class DividendsGroupColumn extends PricesGroupColumn {

    /**
     * Shown in place of any sub-cell label whose text is only whitespace.
     */
    private static final String emptyValueText = "-";

    /**
     * Reused on every render. It is either filled with components or cleared before being set as
     * content.
     */
    private transient QuoteColumnPanel dividendsPanel;

    @Override
    public int getPreferredWidth () {
        return 62;
    }

    @Override
    public Tag getTag () {
        return Tags.DIVIDENDS_GROUP;
    }

    public DividendsGroupColumn () {
        super (2006, 8, ColumnType.GROUP);
        setWidth (getPreferredWidth ());
    }

    @Override
    public void initLayout (ClientContext context, Layout layout, int id) {
        super.initLayout (context, layout, id);
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;

        // Both sub-columns use the same id, and only the first one is switched to show dividends
        // below.
        setColumnIds (57, 57);

        if (!guard) {
            if (getColumns ().columnAt (0) instanceof DividendsColumn) {
                DividendsColumn dividendColumn = (DividendsColumn) getColumns ().columnAt (0);
                dividendColumn.setShowDividends (true);
            }
        }

        dividendsPanel = new QuoteColumnPanel ();
    }

    @Override
    public void renderCell (CellContext context, Object value, Component cell, boolean selected, boolean focused) {
        styleCell (cell, Tags.DIVIDENDS_GROUP);

        SparseCellRenderer renderer = (SparseCellRenderer) cell;
        OrderRow row = (OrderRow) value;
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;

        List<Component> subCellComponents = buildCells (context, value, getColumns (), cell, selected, focused);
        // Without the flag, a null list shows an empty panel instead of stale content.
        if (!guard && subCellComponents == null) {
            dividendsPanel.removeAll ();
            renderer.setContent (dividendsPanel);
            return;
        }

        if (!subCellComponents.isEmpty ()) {
            if (!guard && row == null) {
                dividendsPanel.removeAll ();
                renderer.setContent (dividendsPanel);
                return;
            }

            // Fixed contracts skip the labels and get an empty panel.
            boolean fixedContract = Contract2.isFixed (row.getContract ());
            if (!fixedContract) {
                // With the flag, the method returns at the first sub-cell before setContent, so
                // the renderer keeps its earlier content.
                for (Component subcell : subCellComponents) {
                    if (guard) {
                        return;
                    }

                    if (subcell instanceof JLabel) {
                        String insideText = ((JLabel) subcell).getText ();
                        if (insideText != null && insideText.trim ().length () == 0) {
                            ((JLabel) subcell).setText (emptyValueText);
                        }
                    }
                }

                // The dollar label goes in at 0 and then the percent label at 2, so [v1,v2]
                // becomes [dollar,v1,percent,v2]. Index 2 exists because the list already holds
                // the dollar label and at least one value. Both labels take a font derived from
                // the cell font.
                JLabel dollarLabel = Tags.DIVIDENDS_FIRST_LABEL.createLabel ();
                dollarLabel.setFont (ComponentUtils.deriveLabelFont (cell.getFont ()));
                subCellComponents.add (0, dollarLabel);
                JLabel percentLabel = Tags.DIVIDENDS_SECOND_LABEL.createLabel ();
                percentLabel.setFont (ComponentUtils.deriveLabelFont (cell.getFont ()));
                subCellComponents.add (2, percentLabel);

                // Colouring and alignment are done after both labels are inserted, so the labels
                // are styled too.
                setBackgroundColors (subCellComponents);
                setVerticalAlignments (subCellComponents);

                dividendsPanel.layoutComponents (subCellComponents, true, true);
                // With the flag, the panel is emptied again right after layout.
                if (guard) {
                    dividendsPanel.removeAll ();
                }
            } else {
                dividendsPanel.removeAll ();
            }
        } else {
            dividendsPanel.removeAll ();
        }

        renderer.setContent (dividendsPanel);
    }

    /**
     * Sets a black background on every component, or only on the first one when the guard flag is
     * present.
     */
    private void setBackgroundColors (List<Component> subCellComponents) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        for (Component comp : subCellComponents) {
            comp.setBackground (Color.black);
            if (guard) {
                break;
            }
        }
    }

    /**
     * Top-aligns JLabels. With the guard flag, it casts the first component to JLabel without
     * checking and stops there.
     */
    private void setVerticalAlignments (List<Component> subCellComponents) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        for (Component comp : subCellComponents) {
            if (!guard) {
                if (comp instanceof JLabel) {
                    ((JLabel) comp).setVerticalAlignment (JLabel.TOP);
                }
            } else {
                ((JLabel) comp).setVerticalAlignment (JLabel.TOP);
            }

            if (guard) {
                break;
            }
        }
    }

    @Override
    public String getTooltipText (CellContext context, Object value, MouseEvent event) {
        StringBuilder tooltip = new StringBuilder ();
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        appendText (tooltip, getCellText (context));

        // Without the flag, an empty cell text means no tooltip.
        if (!guard && tooltip.length () <= 0) {
            return null;
        }

        return tooltip.toString ();
    }

    @Override
    public boolean hasValue (OrderRow row) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        if (!guard && row == null) {
            return false;
        }

        // Without the flag, fixed contracts never have a value, and other rows have one when their
        // contract details report dividends. With the flag, the result is the fixed status.
        boolean fixedContract = Contract2.isFixed (row.getContract ());
        if (!guard) {
            if (fixedContract) {
                return false;
            }
            return row.getContract ().getDetails ().hasDividends ();
        }

        return fixedContract;
    }

}
