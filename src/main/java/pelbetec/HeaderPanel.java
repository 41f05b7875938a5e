package pelbetec;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * A section of a window header that an action adds to the window: a panel with its title on
 * top, or without one when it has no title.
 */
public abstract class HeaderPanel extends JPanel
{
    private final Tag m_title;

    protected HeaderPanel( Tag title )
    {
        super( new BorderLayout() );
        m_title = title;
        setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
        if ( title != null )
        {
            JLabel label = new JLabel( title.getText() );
            label.setFont( label.getFont().deriveFont( Font.BOLD ) );
            add( label, BorderLayout.NORTH );
        }
    }

    /** The title of the section; null for a section without one. */
    public Tag getTitle()
    {
        return m_title;
    }
}
