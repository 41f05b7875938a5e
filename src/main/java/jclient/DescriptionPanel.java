package jclient;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Shows the description text of a contract. The text may wrap at word boundaries and may sit in
 * a scroll pane; the listener the panel was made for is kept for its owner.
 */
public class DescriptionPanel extends JPanel {
    private static final Dimension PREFERRED_TEXT_SIZE = new Dimension( 420, 260);

    private final DescriptionListener listener;
    private final JTextArea textArea = new JTextArea();
    private final JScrollPane scrollPane = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    private boolean scrollable;

    public DescriptionPanel( DescriptionListener listener) {
        super( new BorderLayout());
        this.listener = listener;
        textArea.setEditable( false);
        textArea.setOpaque( false);
        add( textArea, BorderLayout.CENTER);
    }

    /** The listener the panel was made for. */
    public DescriptionListener getListener() {
        return listener;
    }

    /** Puts the text in a scroll pane, or takes it out again. */
    public void setScrollable( boolean scrollable) {
        if ( this.scrollable == scrollable) {
            return;
        }
        this.scrollable = scrollable;
        removeAll();
        if ( scrollable) {
            scrollPane.setViewportView( textArea);
            scrollPane.setPreferredSize( PREFERRED_TEXT_SIZE);
            add( scrollPane, BorderLayout.CENTER);
        } else {
            add( textArea, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /** Wraps long lines at word boundaries instead of scrolling sideways. */
    public void setWrapText( boolean wrap) {
        textArea.setLineWrap( wrap);
        textArea.setWrapStyleWord( wrap);
        scrollPane.setHorizontalScrollBarPolicy( wrap ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    public boolean isWrapText() {
        return textArea.getLineWrap();
    }

    /** Shows the description from its start; null shows nothing. */
    public void setDescription( String description) {
        textArea.setText( description != null ? description : "");
        textArea.setCaretPosition( 0);
    }

    public String getDescription() {
        return textArea.getText();
    }
}
