/*
 * Draws one group cell for bond rows that merges seven description sub-columns, putting static
 * label components between the sub-cell values. initLayout must run before renderCell: it sets the
 * sub-column ids, styles each sub-column and creates descriptionPanel, which the non-compact path
 * fills. renderCell branches on whether AbstractQuoteDetailsColumn.getGuardFlags() is non-null and
 * on isCompact(). Without that flag, compact cells get zero-width struts and go through the cell
 * renderer, while other cells get labels interleaved and laid out in descriptionPanel. hasValue
 * limits values to bond contracts, and the tooltip repeats the cell text.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import feature.formatter.NumberFormatter3;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.plaf.ThemeColors;
import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class BondDescriptionGroupColumn extends SwitchablePricesGroupColumn {

    private static final int bondTitleSpacing = 3;
    private static final int bondDescriptionSpacing = 3;
    /**
     * The row order here is the order renderCell inserts the matching label components, first row
     * at the front of the cell.
     */
    private static final Tag [] descriptionTags = {
        Tags.BOND_DESCRIPTION_FIRST_ROW, Tags.BOND_DESCRIPTION_SECOND_ROW, Tags.BOND_DESCRIPTION_THIRD_ROW,
        Tags.BOND_DESCRIPTION_FOURTH_ROW, Tags.BOND_DESCRIPTION_FIFTH_ROW, Tags.BOND_DESCRIPTION_SIXTH_ROW,
        Tags.BOND_DESCRIPTION_SEVENTH_ROW };
    /**
     * Built once when the class loads and held statically, so every instance inserts these same
     * component objects on each render.
     */
    private static final Component [] descriptionComponents = BaseLabelColumn.createComponents (descriptionTags);

    /**
     * Null until initLayout creates it, and not serialized, so renderCell's panel path depends on
     * initLayout having run.
     */
    private transient QuoteColumnPanel descriptionPanel;

    @Override
    public int getPreferredWidth () {
        return 60;
    }

    @Override
    public Tag getTag () {
        return Tags.BOND_DESCRIPTION_GROUP;
    }

    @Override
    protected Tag [] getTags () {
        return descriptionTags;
    }

    @Override
    protected int getLabelCount () {
        return 2;
    }

    @Override
    public boolean isSortable () {
        return true;
    }

    @Override
    public int getIndex () {
        return -1;
    }

    public BondDescriptionGroupColumn () {
        super (2049, 14, ColumnType.GROUP);
        // Sets the starting width from getPreferredWidth, so a new column is 60 wide.
        setWidth (getPreferredWidth ());
    }

    @Override
    public void initLayout (ClientContext context, Layout layout, int id) {
        super.initLayout (context, layout, id);

        // Seven ids, the same count as descriptionTags, giving one sub-column per description row.
        setColumnIds (6306, 6307, 6308, 125, 6309, 110, 126);

        getColumns ().forEach (BondDescriptionGroupColumn::configureColumn);

        descriptionPanel = new QuoteColumnPanel ();
        // Insets are top, left, bottom, right: a 3-pixel left gap from bondTitleSpacing and a
        // 3-pixel bottom gap from bondDescriptionSpacing.
        descriptionPanel.setBorder (new EmptyBorder (0, bondTitleSpacing, bondDescriptionSpacing, 0));
    }

    @Override
    protected BaseLabelColumn createCellRenderer () {
        return new DescriptionLabelRenderer (this, " ", TickDotLocation.NONE);
    }


    @Override
    public void renderCell (CellContext context, Object value, Component cell, boolean selected, boolean focused) {
        // Read once per call. Every later branch in this method depends on it.
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        boolean compact = isCompact ();
        // With the flag, style is 1 compact or 0 otherwise. Without it, style is 2 compact or 4
        // otherwise.
        int style = compact ? 1 : 0;
        if (!guard) {
            style = compact ? 2 : 4;
        }

        styleCell (cell, Tags.BOND_DESCRIPTION_GROUP, style, bondTitleSpacing);
        // value must be an OrderRow, or the cast throws. The icon is shown only for switchable
        // contracts, and null clears it.
        styleCell (cell, isSwitchable (((OrderRow) value).getContract ()) ? DEFAULT_ICON : null);

        final List<Component> subCellComponents = buildCells (context, value, getColumns (), cell, selected, focused);
        if (!guard) {
            // Without the flag, an empty result stops here, so the cell keeps its styling but its
            // content is not replaced.
            if (CollectionUtils2.isEmpty (subCellComponents)) {
                return;
            }

            NumberFormatter3.formatList (subCellComponents);
        }

        // fix alignment
        Component rendererComponent = cell;
        // Without the flag, every JLabel is right-aligned and the cell stays the renderer. With
        // the flag, the first sub-component becomes the renderer and the loop stops.
        for (Component component : subCellComponents) {
            if (guard) {
                rendererComponent = component;
                break;
            }

            if (component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment (JLabel.RIGHT);
            }
        }

        // Whichever component was chosen above must be a SparseCellRenderer, or this cast throws.
        final SparseCellRenderer renderer = (SparseCellRenderer) rendererComponent;
        int middleIndex = compact ? 1 : 0;
        if (!guard) {
            // add spacers
            if (compact) {
                // Adds a strut after each original component. For [a,b,c]: i=0 gives [a,s,b,c],
                // i=1 gives [a,s,b,s,c], i=2 gives [a,s,b,s,c,s], and at i=3 the check 6>6 fails.
                for (int i = 0; i <= getColumns ().size (); i++) {
                    if (subCellComponents.size () > 2*i) {
                        subCellComponents.add (2*i + 1, Box.createHorizontalStrut (0));
                    }
                }

                // The compact path hands the spaced list to the cell renderer and returns before
                // descriptionPanel is touched.
                getCellRenderer ().addFormattedLabel (subCellComponents, getLabelIndex ());
                renderer.setContent (getCellRenderer ());

                finishRender (context, renderer, this);
                return;
            }

            // add description elements
            middleIndex = subCellComponents.size ();
        }

        // Puts label i at index 2*i for i up to middleIndex, capped at seven. Without the flag,
        // [a,b,c] becomes [d0,a,d1,b,d2,c,d3], so one label trails the last value. With the flag,
        // only d0 is added, at the front.
        for (int i = 0; i < descriptionComponents.length; i++) {
            if (i > middleIndex) {
                break;
            }

            Component component = descriptionComponents [i];
            subCellComponents.add (2*i, component);
            if (guard) {
                break;
            }
        }

        descriptionPanel.layoutComponents (subCellComponents, true, true);

        ((SparseCellRenderer) cell).setContent (descriptionPanel);
    }

    @Override
    public String getTooltipText (CellContext context, Object value, MouseEvent event) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        // Empty cells get no tooltip. Without the flag, an empty text also returns null rather
        // than an empty string.
        if (isEmptyCell (context, value, event)) {
            return null;
        }

        StringBuilder tooltip = new StringBuilder ();
        appendText (tooltip, getCellText (context));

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
        // Only bond contracts report a value.
        return Contract2.isBond (row.getContract ());
    }

    /**
     * Applied to each sub-column in initLayout. It sets the sub-column theme colours and alignment
     * 4.
     */
    private static void configureColumn (Column column) {
        column.setBackground (ThemeColors.SUB_COLUMN_BACKGROUND);
        column.setForeground2 (ThemeColors.SUB_COLUMN_FOREGROUND);
        column.setAlignment (4);
    }

}
