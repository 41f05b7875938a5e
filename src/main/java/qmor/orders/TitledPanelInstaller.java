/*
 * Builds the XML algo inline panel and docks it at the south of the given container. It resets the
 * inline, then points it at the context's LayoutTableView when inverseFlowGuard is false and the
 * view is one, or clears the layout view otherwise. The panel is registered as the popup
 * component, styled with the shared background, an opaque fill and a border titled from Tags.KX,
 * and filled with the context content. After validating the container it refreshes the window and
 * attaches a PanelResizeListener for later refreshes.
 */
package qmor.orders;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jtable.layout.LayoutTableView;
import trader.common.tag.Tags;

class TitledPanelInstaller implements Runnable {

    TitledPanelInstaller(OrderTable2 orderTable, Container container) {
            owner = orderTable;
            this.container = container;
        }

    @Override
    public void run() {
        OrderTable2.getXmlAlgoInline(owner).reset();
        boolean flag = ConnectorPopup.inverseFlowGuard();
        if (!flag) {
            Object layoutView = OrderTable2.getContext(owner).getView();
            if (layoutView instanceof LayoutTableView) {
                OrderTable2.getXmlAlgoInline(owner).setLayoutView((LayoutTableView) layoutView);
                if (flag) {
                    OrderTable2.getXmlAlgoInline(owner).setLayoutView(null);
                }
            } else {
                OrderTable2.getXmlAlgoInline(owner).setLayoutView(null);
            }
        } else {
            OrderTable2.getXmlAlgoInline(owner).setLayoutView(null);
        }
        feature.inline.InlinePanel panel = OrderTable2.getXmlAlgoInline(owner).getPanel();
        // Axis 1 is BoxLayout.Y_AXIS, so children stack vertically.
        panel.setLayout(new BoxLayout(panel, 1));
        OrderTable2.setPopupComponent(owner, panel);
        OrderTable2.getXmlAlgoInline(owner).setBackground(OrderTable2.backgroundColor);
        panel.setBackground(OrderTable2.backgroundColor);
        panel.setOpaque(true);
        String s = Tags.KX.getText();
        // Justification 4 is TitledBorder.LEADING and position 0 is the default. The empty border
        // adds padding inside the title.
        panel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(null, s, 4, 0, null, Color.black.brighter()),
                OrderTable2.getEmptyBorder()));

        container.add(panel, "South");
        OrderTable2.getXmlAlgoInline(owner).setContent(OrderTable2.getContext(owner)
                .getContent());
        // Validation lays out the newly added panel before the window refresh.
        container.validate();
        OrderTable2.refreshWindowOf(owner);
        panel.addComponentListener(new PanelResizeListener(this));
    }

    final Container container;
    final OrderTable2 owner;
}
