/*
 * The header label sits at the top and the optional content in the centre. Clicks on the header
 * flip the expanded flag through setExpanded, which rewrites the header text and shows or hides
 * the content. After destroy, the header no longer responds to clicks and the content is removed.
 */
package feature.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * A titled section whose content a click on the title shows or hides. Expanded it shows the full
 * title, collapsed the short one.
 */
public class CollapsiblePanel extends JPanel {

    private final Tag title;
    private final String shortTitle;
    private final JLabel header = new JLabel();
    /**
     * Keeping the listener in one field lets destroy remove the same instance the constructor
     * added.
     */
    private final MouseAdapter toggle = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            setExpanded(!expanded);
        }
    };
    private JComponent content;
    private boolean expanded;

    public CollapsiblePanel(Tag title, String shortTitle, boolean expanded, JComponent content) {
        super(new BorderLayout());
        this.title = title;
        this.shortTitle = shortTitle;
        this.content = content;
        header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        header.addMouseListener(toggle);
        add(header, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        // This runs after the content is added, so the starting state sets both the header text
        // and the content's visibility.
        setExpanded(expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The title text is read again on each call; a null shortTitle would show as "null".
        header.setText((expanded ? "\u25BE " + title.text() : "\u25B8 " + shortTitle));
        if (content != null) {
            // The content stays in the layout and is only hidden, so expanding again needs no
            // re-adding.
            content.setVisible(expanded);
        }
        revalidate();
        repaint();
    }

    /** Drops the content and the title's listener. */
    public void destroy() {
        header.removeMouseListener(toggle);
        if (content != null) {
            remove(content);
            content = null;
        }
    }
}
