package jcolumn;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.action.WebBrowserAction;

/**
 * A status icon whose explanation is a web page: the label offers the page's address as its
 * tooltip and opens the page in the browser when clicked.
 */
class LinkTooltipLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private final String link;

    LinkTooltipLabel(Icon icon, String link) {
        super(icon);
        this.link = link;
        setToolTipText(link);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openLink();
            }
        });
    }

    private void openLink() {
        if (link != null && !link.isEmpty()) {
            new WebBrowserAction().open(link);
        }
    }
}
