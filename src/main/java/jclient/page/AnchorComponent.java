package jclient.page;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action button of a completed orders page: runs the action of the page's orders panel. */
class AnchorComponent implements ActionListener {

    private final CompletedOrdersPage page;

    AnchorComponent(CompletedOrdersPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        page.getOrdersPage().runAction(e);
    }
}
