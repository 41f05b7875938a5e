package feature.search.ui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

/** Opens the links of a result row's description in the browser; the command is the link. */
class SearchLinkListener implements ActionListener {
    final SearchRowPanel owner;

    SearchLinkListener(SearchRowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final String link = e.getActionCommand();
        if (link == null || link.trim().isEmpty() || !Desktop.isDesktopSupported()) {
            return;
        }
        try {
            Desktop.getDesktop().browse(URI.create(link.trim()));
        } catch (Exception ex) {
            System.err.println("cannot open " + link + ": " + ex);
        }
    }
}
