/*
 * Opens a query response's link in the system browser. The link is read from the response on each
 * click, and blank links are ignored. Nothing is opened where the desktop cannot browse. Every
 * failure is logged rather than thrown to the caller. PermsActionListener reuses this handler with
 * a permissions panel as the component.
 */
package feature.clientqueryengine;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens the link of a query response in the system browser when the link text is clicked.
 */
class LinkClickHandler implements ActionListener {

    private static final Logger LOG = LogManager.getLogger(LinkClickHandler.class);

    /** The result panel showing the link. */
    final Component panel;
    final PendingTasksResponse response;

    LinkClickHandler(Component panel, PendingTasksResponse response) {
        this.panel = panel;
        this.response = response;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String link = response.getLink();
        if (StringUtils.isEmpty(link)) {
            return;
        }
        // Desktop.getDesktop throws when the desktop is unsupported, so both checks must come
        // first.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            LOG.warn("No browser to open the query link {}", link);
            return;
        }
        try {
            // Trimming drops surrounding whitespace, which would make URI.create reject the link;
            // a malformed link or a failing browse lands in the catch.
            Desktop.getDesktop().browse(URI.create(link.trim()));
        } catch (Exception ex) {
            LOG.warn("Cannot open the query link {} of {}", link, panel.getName(), ex);
        }
    }
}
