/*
 * Answers a link click by going from the application, reached statically through RssSourcesPanel,
 * to its services and opening the subscription page there.
 */
package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Link of a paid source row: opens the subscription page.
 */
class Ants implements ActionListener {
    final SourceRowPanel row;
    final RssSourcesPanel owner;

    Ants(SourceRowPanel row, RssSourcesPanel owner) {
        this.row = row;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RssSourcesPanel.getApp().getServices().getSubscriptionService().openSubscriptionPage();
    }
}
