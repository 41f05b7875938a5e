/*
 * Draws an ESG coverage cell from a single sub-column by placing the first built component in
 * coveragePanel. coveragePanel is a transparent, horizontally laid out GroupCellPanel created in
 * initLayout, which must run before renderCell. Whether coverage is enabled follows the ESG
 * feature flag. The tooltip is a fixed tag text that the constructor also sets as the column
 * identifier. Without the guard flag, hasValue is true only for a valid contract that has ESG
 * coverage.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.AwayConnectionListener;
import jcolumn.ColumnType;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ESGCoverageGroupColumn extends PricesGroupColumn {

    private static final Logger logger = LogManager.getLogger ();
    private static final int topPadding = 10;
    private static final int leftPadding = 5;

    /**
     * One static placement object returned by getRenderer for every instance.
     */
    private static final AwayConnectionListener emptyRenderer = new EsgCoverageGroupPlacement ();

    private transient JPanel coveragePanel;

    @Override
    public AwayConnectionListener getRenderer () {
        return emptyRenderer;
    }

    @Override
    public int getPreferredWidth () {
        return 120;
    }

    @Override
    public Tag getTag () {
        return Tags.ESG_COVERAGE_GROUP;
    }

    public ESGCoverageGroupColumn () {
        super (2125, 4, ColumnType.GROUP);
        setWidth (getPreferredWidth ());

        // The identifier is the same text that getTooltipText returns.
        setIdentifier (Tags.ESG_COVERAGE_TOOLTIP.getText ());
    }

    @Override
    public boolean isCoverageEnabled () {
        return getContext ().getFeatures ().isEsgEnabled ();
    }

    @Override
    public boolean isCoverageDisabled () {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        // Without the flag, this is the inverse of isEsgEnabled. With the flag, it equals
        // isEsgEnabled.
        boolean disabled = getContext ().getFeatures ().isEsgEnabled ();
        if (!guard) {
            disabled = !disabled;
        }

        return disabled;
    }

    @Override
    public void renderCell (CellContext context, Object value, Component cell, boolean selected, boolean focused) {
        SparseCellRenderer renderer = (SparseCellRenderer) cell;
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        styleCell (renderer, Tags.ESG_COVERAGE_GROUP.getText (), 2, leftPadding);

        List<Component> subCellComponents = buildCells (context, value, getColumns (), cell, selected, focused);

        // With the flag, layoutStyle is 1 compact or 0 otherwise. Without it, compact gives 2 and
        // otherwise 3.
        int layoutStyle = isCompact () ? 1 : 0;
        if (!guard) {
            layoutStyle = layoutStyle != 0 ? 2 : 3;
        }

        renderer.setLayoutStyle (layoutStyle);

        coveragePanel.removeAll ();
        // buildCells must return at least one component, because get(0) on an empty list throws
        // IndexOutOfBoundsException. Any further components are not shown.
        coveragePanel.add (subCellComponents.get (0));

        // finishRender runs before the panel becomes the renderer content.
        finishRender (context, renderer, this);

        renderer.setContent (coveragePanel);
    }

    @Override
    public void initLayout (ClientContext context, Layout layout, int id) {
        super.initLayout (context, layout, id);

        setColumnIds (2094);
        coveragePanel = new GroupCellPanel (this);
        // BoxLayout lays children out left to right. Non-opaque lets the cell background show
        // through.
        coveragePanel.setLayout (new BoxLayout (coveragePanel, BoxLayout.X_AXIS));
        coveragePanel.setOpaque (false);
        // The only non-zero inset is the left one, 10 pixels taken from topPadding.
        coveragePanel.setBorder (new EmptyBorder (0, topPadding, 0, 0));
    }

    @Override
    public String getTooltipText (CellContext context, Object value, MouseEvent event) {
        return Tags.ESG_COVERAGE_TOOLTIP.getText ();
    }

    @Override
    public boolean hasValue (OrderRow row) {
        final boolean guard = AbstractQuoteDetailsColumn.getGuardFlags () != null;
        // Without the flag, a null row gives a null contract, which goes to isInvalid.
        Contract2 underlyingContract = (!guard && row == null) ? null : row.getContract ();
        boolean invalid = Contract2.isInvalid (underlyingContract);
        if (guard) {
            return invalid;
        }
        if (invalid) {
            return false;
        }
        return underlyingContract.hasEsgCoverage ();
    }

}
