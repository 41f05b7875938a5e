/*
 * Builds the hedging inline panel and docks it at the south of the given container. It resets the
 * hedging inline, then points it at the context's LayoutTableView when the view is one and
 * flowGuard is true, or clears the layout view otherwise. The panel is registered as the hedging
 * component, given the shared background, an opaque fill and a titled border, and filled with the
 * context content. After validating the container it refreshes the table window. Finally it
 * attaches an OtherPanelResizeListener so that later changes to the panel refresh the window
 * again.
 */
package qmor.orders;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jtable.layout.LayoutTableView;
import trader.common.tag.Tags;

class OtherPanelInstaller implements Runnable {

    OtherPanelInstaller(OrderTable2 orderTable, Container container) {
            owner = orderTable;
            this.container = container;
        }

    @Override
    public void run() {
        boolean flag = ConnectorPopup.flowGuard();
        OrderTable2.getHedgingInline(owner).reset();
        if (flag) {
            Object tpanel = OrderTable2.getContext(owner).getView();
            if (tpanel instanceof LayoutTableView) {
                OrderTable2.getHedgingInline(owner).setLayoutView((LayoutTableView) tpanel);
                if (!flag) {
                    OrderTable2.getHedgingInline(owner).setLayoutView(null);
                }
            } else {
                OrderTable2.getHedgingInline(owner).setLayoutView(null);
            }
        } else {
            OrderTable2.getHedgingInline(owner).setLayoutView(null);
        }
        feature.inline.InlinePanel panel = OrderTable2.getHedgingInline(owner).getPanel();
        // Axis 1 is BoxLayout.Y_AXIS, so children stack vertically.
        panel.setLayout(new BoxLayout(panel, 1));
        OrderTable2.setHedgingComponent(owner, panel);
        OrderTable2.getHedgingInline(owner).setBackground(OrderTable2.backgroundColor);
        panel.setBackground(OrderTable2.backgroundColor);
        panel.setOpaque(true);
        String s = Tags.D.getText();
        // Justification 4 is TitledBorder.LEADING and position 0 is the default position. The
        // titled border wraps the empty-border padding.
        panel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(null, s, 4, 0, null, Color.black.brighter()),
                OrderTable2.getEmptyBorder()));

        // "South" is the value of BorderLayout.SOUTH.
        container.add(panel, "South");
        OrderTable2.getHedgingInline(owner).setContent(OrderTable2.getContext(owner).getContent());
        // The container is validated before the refresh, so the new panel is laid out first.
        container.validate();
        OrderTable2.refreshWindowOf(owner);
        panel.addComponentListener(new OtherPanelResizeListener(this));
    }

    final Container container;
    final OrderTable2 owner;
}
