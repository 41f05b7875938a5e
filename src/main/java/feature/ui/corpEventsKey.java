package feature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.webapp.WebLinkOpener;

/**
 * Opens a link clicked in the text of a FadingPanel; the event's command is the link address.
 */
class corpEventsKey implements ActionListener {

    private final FadingPanel panel;

    corpEventsKey(FadingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WebLinkOpener.openUrl(e.getActionCommand(), panel);
    }
}
