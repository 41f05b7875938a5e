/*
 * Column that draws each position transfer's contract as text in one shared MultiTextRenderer,
 * with icons added for transfers that need decoration. Its tooltip is the renderer's text at the
 * mouse position. That text is returned only for contracts with a linked description, and only
 * when it is exactly that link. The table's tooltip context is then pointed at the matching page.
 */
package portfolio.model;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.Page;
import jclient.Page.TooltipColumn;

import jclient.page.PageLookup;

import jcolumn.IconRenderer;
import jcolumn.Layout;
import jcolumn.MultiTextRenderer;

import jtable.basic.NonEditableColumn;

import jutils.StringUtils;

import feature.ui.IconTooltipLabel;

import trader.common.tag.Tags;

class PositionsTransferWizard$ECDisplayColumn
extends NonEditableColumn<PositionTransfer, PositionTable> {
    /**
     * One renderer for every cell; updateRenderer draws only into this instance and getTooltip
     * reads text back from it.
     */
    private static final MultiTextRenderer renderer = new MultiTextRenderer();

    @Override
    public void updateRenderer(PositionTable positionTable, PositionTransfer pt, Component component, boolean selected, boolean focused) {
        String[] sentinel = ModelInstance.getSentinel();
        Component target = component;
        if (sentinel != null) {
            // With a non-null sentinel, any component other than the shared renderer is left
            // untouched.
            if (target != renderer) return;
            target = component;
        }
        Component decorated = (MultiTextRenderer)target;
        if (sentinel != null) {
            ((MultiTextRenderer)decorated).setText(pt.toString());
            // Transfers that need no decoration keep just the text set above and skip the icon
            // pass.
            if (!pt.needsDecoration()) return;
            decorated = component;
        }
        // the icon renderer may change the background, so restore it afterwards
        Color background = decorated.getBackground();
        IconRenderer.render(Layout.DEFAULT, pt, (MultiTextRenderer)component);
        // The saved background is put back after rendering.
        component.setBackground(background);
    }

    @Override
    public String getHeaderText() {
        return Tags.EC_DISPLAY_HEADER.getText();
    }

    @Override
    public String getTooltip(PositionTable positionTable, PositionTransfer pt, MouseEvent mouseEvent) {
        String[] sentinel = ModelInstance.getSentinel();
        // The text under the mouse is read before any check and returned only if both checks below
        // pass.
        String string = renderer.getTooltip(mouseEvent);
        boolean linked = IconTooltipLabel.needsTooltip(pt.getContractInfo());
        String result;
        if (sentinel != null) {
            // Contracts whose info needs no tooltip get none.
            if (!linked) {
                return null;
            }
            result = string;
            if (sentinel == null) {
                return result;
            }
            // The text under the mouse must equal exactly the link built from the contract
            // description; any other text yields null.
            linked = StringUtils.areEqual(result, IconTooltipLabel.buildLinkText(pt.getContractInfo().getDescription()));
        }
        if (!linked) {
            return null;
        }
        // The table's tooltip context is set to the page found for ORDER_CONTRACT_DESC and the
        // description before the link text is returned.
        positionTable.setTooltipContext(PageLookup.find(Page.TooltipColumn.ORDER_CONTRACT_DESC, pt.getContractInfo().getDescription()));
        result = string;
        return result;
    }

    /* synthetic */ PositionsTransferWizard$ECDisplayColumn(PositionsTransferWizardAccess access) {
        // The access argument is ignored.
        this();
    }

    private PositionsTransferWizard$ECDisplayColumn() {
    }

    @Override
    public TableCellRenderer getRenderer(PositionTable positionTable) {
        // The same static instance is returned for every table.
        return renderer;
    }
}
