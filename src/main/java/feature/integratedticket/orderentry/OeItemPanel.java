package feature.integratedticket.orderentry;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import syvivio.OrderType;

/**
 * Panel an order entry list item is rendered in: the item's component with its icon, badge or
 * info panel around it. It paints the item's background under its children.
 */
class OeItemPanel extends JPanel {

    final OeItemPanelRenderer host;
    final Component item;
    final Object value;

    OeItemPanel(OeItemPanelRenderer renderer, LayoutManager layout, Component item, Object value) {
        super(layout);
        this.host = renderer;
        this.item = item;
        this.value = value;
        setOpaque(true);
    }

    /** While the combo has a target, an order type item explains itself by its description. */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (value instanceof OrderType && OeItemPanelRenderer.hasRichTargetOf(host)) {
            return ((OrderType) value).getDescription();
        }
        return super.getToolTipText(event);
    }
}
