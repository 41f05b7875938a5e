/*
 * Draws one group cell for bond rows that holds two rating sub-columns, putting a static label
 * component before each rating value. initLayout must run before renderCell, because it sets the
 * two sub-column ids, styles them and creates ratingsPanel. When
 * AbstractQuoteDetailsColumn.getGuardFlags() returns null, compact cells are spaced with
 * zero-width struts and drawn through the plain BaseLabelColumn renderer, and other cells are laid
 * out in ratingsPanel. hasValue requires a bond contract and, without the flag, at least one
 * enabled rating entitlement.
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

import jfix.FixEntitlement;

import jtable.basic.CellContext;

import veldaren.plaf.ThemeColors;
import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class BondRatingsGroupColumn extends SwitchablePricesGroupColumn {

    private static final int ratingsSpacing = 3;
    /**
     * Two tags in a fixed order. renderCell inserts the first tag's component before the first
     * value and the second before the second.
     */
    private static final Tag [] ratingTags = { Tags.BOND_RATING_MOODYS, Tags.BOND_RATING_SP };
    /**
     * Built once when the class loads and shared by every instance of the column.
     */
    private static final Component [] ratingComponents = BaseLabelColumn.createComponents (ratingTags);

    /**
     * Null until initLayout runs, and not serialized.
     */
    private transient QuoteColumnPanel ratingsPanel;

    @Override
    public int getPreferredWidth () {
        return 60;
    }

    @Override
    public Tag getTag () {
        return Tags.BOND_RATINGS_GROUP;
    }

    @Override
    protected Tag [] getTags () {
        return ratingTags;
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

    public BondRatingsGroupColumn () {
        super (2057, 15, ColumnType.GROUP);
        setWidth (getPreferredWidth ());
    }

    @Override
    public void initLayout (ClientContext context, Layout layout, int id) {
        super.initLayout (context, layout, id);

        // One id per rating tag, in the same order as ratingTags.
        setColumnIds (6310, 6311);

        getColumns ().forEach (BondRatingsGroupColumn::configureColumn);

        ratingsPanel = new QuoteColumnPanel ();
        // Only the left inset is set, 3 pixels from ratingsSpacing.
        ratingsPanel.setBorder (new EmptyBorder (0, ratingsSpacing, 0, 0));
    }

    @Override
    protected BaseLabelColumn createCellRenderer () {
        return new BaseLabelColumn (" ", TickDotLocation.NONE);
    }

    @Override
    public void renderCell (CellContext context, Object value, Component cell, boolean selected, boolean focused) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        // Style is 1 or 0 with the flag, and 2 or 4 without it, picked by compactness.
        boolean compact = isCompact ();
        int style = compact ? 1 : 0;
        if (!guard) {
            style = compact ? 2 : 4;
        }

        styleCell (cell, Tags.BOND_RATINGS_GROUP, style, ratingsSpacing);
        // value must be an OrderRow. The icon appears only for switchable contracts.
        styleCell (cell, isSwitchable (((OrderRow) value).getContract ()) ? DEFAULT_ICON : null);

        final List<Component> subCellComponents = buildCells (context, value, getColumns (), cell, selected, focused);
        if (!guard) {
            // Without the flag, an empty result leaves the cell's earlier content in place.
            if (CollectionUtils2.isEmpty (subCellComponents)) {
                return;
            }

            NumberFormatter3.formatList (subCellComponents);
        }

        // fix alignment
        Component rendererComponent = cell;
        // Without the flag, JLabels are left-aligned, unlike the right alignment used for the
        // description group. With the flag, the first sub-component becomes the renderer.
        for (Component component : subCellComponents) {
            if (guard) {
                rendererComponent = component;
                break;
            }

            if (component instanceof JLabel) {
                ((JLabel) component).setHorizontalAlignment (JLabel.LEFT);
            }
        }

        // The chosen component must be a SparseCellRenderer for this cast to succeed.
        final SparseCellRenderer renderer = (SparseCellRenderer) rendererComponent;
        int middleIndex = compact ? 1 : 0;
        if (!guard) {
            // add spacers
            if (compact) {
                // Puts a strut after each original component. For [m,s]: i=0 gives [m,x,s], i=1
                // gives [m,x,s,x], and i=2 stops because 4>4 is false.
                for (int i = 0; i <= getColumns ().size (); i++) {
                    if (subCellComponents.size () > 2*i) {
                        subCellComponents.add (2*i + 1, Box.createHorizontalStrut (0));
                    }
                }

                // The compact path ends here without using ratingsPanel.
                getCellRenderer ().addFormattedLabel (subCellComponents, getLabelIndex ());
                renderer.setContent (getCellRenderer ());

                finishRender (context, renderer, this);

                return;
            }

            // add rating elements
            middleIndex = subCellComponents.size ();
        }

        // At most two labels are added because ratingComponents has two entries. Without the flag,
        // [m,s] becomes [r0,m,r1,s]. With the flag, only r0 goes in, at index 0.
        for (int i = 0; i < ratingComponents.length; i++) {
            if (i > middleIndex) {
                break;
            }

            Component component = ratingComponents [i];
            subCellComponents.add (2*i, component);
            if (guard) {
                break;
            }
        }

        ratingsPanel.layoutComponents (subCellComponents, true, true);

        ((SparseCellRenderer) cell).setContent (ratingsPanel);
    }

    @Override
    public String getTooltipText (CellContext context, Object value, MouseEvent event) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        // Empty cells return no tooltip before any text is built.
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

        // With the flag, bond status alone decides the result.
        boolean bond = Contract2.isBond (row.getContract ());
        if (guard) {
            return bond;
        }

        if (bond) {
            // A bond row has a value only if the primary or the secondary rating entitlement
            // exists and is enabled. Both being null or disabled gives false.
            final FixEntitlement value = getContext ().getFeatures ().getPrimaryRatingEntitlement ();
            final FixEntitlement moodyValue = getContext ().getFeatures ().getSecondaryRatingEntitlement ();
            return (value != null && value.isEnabled ()) || (moodyValue != null && moodyValue.isEnabled ());
        }

        return false;
    }

    /**
     * Sets theme colours and alignment 4 on each sub-column during initLayout.
     */
    private static void configureColumn (Column column) {
        column.setBackground (ThemeColors.SUB_COLUMN_BACKGROUND);
        column.setForeground2 (ThemeColors.SUB_COLUMN_FOREGROUND);
        column.setAlignment (4);
    }

}
