package jclient;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The strip above a page's table with the page's title; pages that stay out of view hide it.
 */
public class PageHeaderBar extends JPanel {

    private final JLabel title = new JLabel();

    public PageHeaderBar() {
        super( new BorderLayout());
        setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4));
        add( title, BorderLayout.WEST);
    }

    public void setTitle( String text) {
        title.setText( text == null ? "" : text);
    }

    public String getTitle() {
        return title.getText();
    }

    /** Shows or hides the bar. */
    public void setShown( boolean shown) {
        setVisible( shown);
    }

    public boolean isShown() {
        return isVisible();
    }
}
