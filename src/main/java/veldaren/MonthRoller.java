/*
 * Builds the title bar of a month calendar: a centred title label between two painted triangle
 * buttons. initialize() must be called to place the three parts. The owner attaches listeners to
 * the buttons, fills the title through the getters, and styles the bar with the setters. The font
 * size set on the title also scales the arrows, and the setters pass the bar's colours on to all
 * three parts.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The bar above a month calendar: an arrow to the previous month, the month's title and an
 * arrow to the next month. The owner listens to the arrows and sets the title.
 */
public class MonthRoller extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final RollerButton previousButton = new RollerButton( false );
    private final RollerButton nextButton = new RollerButton( true );
    private final JLabel titleLabel = new JLabel( "", SwingConstants.CENTER );

    public MonthRoller()
    {
        super( new BorderLayout() );
    }

    /** Lays out the arrows and the title. */
    public void initialize()
    {
        // Clearing first lets initialize run again without adding the parts twice.
        removeAll();
        setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
        add( previousButton, BorderLayout.WEST );
        add( titleLabel, BorderLayout.CENTER );
        add( nextButton, BorderLayout.EAST );
        // The title starts in the panel's foreground until setBarForeground gives one colour to
        // all parts.
        titleLabel.setForeground( getForeground() );
    }

    public RollerButton getPreviousButton()
    {
        return previousButton;
    }

    public RollerButton getNextButton()
    {
        return nextButton;
    }

    public JLabel getTitleLabel()
    {
        return titleLabel;
    }

    /** Sets the title's font size; the arrows follow it. */
    public void setFontSize( int size )
    {
        Font font = titleLabel.getFont();
        if ( font != null )
            titleLabel.setFont( font.deriveFont( ( float ) size ) );
        // Arrows are a third of the font size with a floor of 3, so 12 gives 4, 6 gives 3 and 20
        // gives 6; the buttons then ask for 16, 12 and 24 pixels square.
        previousButton.setArrowSize( Math.max( 3, size / 3 ) );
        nextButton.setArrowSize( Math.max( 3, size / 3 ) );
        revalidate();
    }

    public void setBarBackground( Color color )
    {
        // A null colour makes the bar transparent, so its parent shows through.
        setOpaque( color != null );
        setBackground( color );
    }

    public void setBarForeground( Color color )
    {
        setForeground( color );
        titleLabel.setForeground( color );
        previousButton.setForeground( color );
        nextButton.setForeground( color );
    }

    /** Colour of an arrow while the mouse is over it. */
    public void setArrowHoverColor( Color color )
    {
        previousButton.setHoverColor( color );
        nextButton.setHoverColor( color );
    }

    /** A flat button painted as a triangle pointing left or right. */
    public static class RollerButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        private final boolean pointsRight;
        private int arrowSize = 4;
        private Color hoverColor;

        RollerButton( boolean pointsRight )
        {
            this.pointsRight = pointsRight;
            setContentAreaFilled( false );
            setBorderPainted( false );
            setFocusPainted( false );
            // The arrows never take keyboard focus, so clicking them leaves the focus where it
            // was.
            setFocusable( false );
            setRolloverEnabled( true );
            setOpaque( false );
        }

        public void setArrowSize( int arrowSize )
        {
            // Sizes below 2 are raised to 2 so the triangle stays visible.
            this.arrowSize = Math.max( 2, arrowSize );
            revalidate();
            repaint();
        }

        public void setHoverColor( Color hoverColor )
        {
            this.hoverColor = hoverColor;
        }

        @Override
        public Dimension getPreferredSize()
        {
            // A square four times the arrow size leaves room around the triangle, which is 2s
            // tall.
            int edge = arrowSize * 4;
            return new Dimension( edge, edge );
        }

        @Override
        protected void paintComponent( Graphics g )
        {
            // Drawing on a copy keeps the antialiasing hint and colour from leaking into later
            // painting; the copy is disposed at the end.
            Graphics2D g2 = ( Graphics2D ) g.create();
            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
            // Without a hover colour the arrow keeps the foreground colour even under the mouse.
            boolean hover = getModel().isRollover() && hoverColor != null;
            g2.setColor( hover ? hoverColor : getForeground() );
            int cx = getWidth() / 2;
            int cy = getHeight() / 2;
            int s = arrowSize;
            Polygon arrow = new Polygon();
            // With s = 4 on a 16-pixel button (cx = cy = 8), the right arrow is (6,4), (11,8),
            // (6,12) and the left one is its mirror (10,4), (5,8), (10,12); the extra pixel
            // sharpens the tip.
            if ( pointsRight )
            {
                arrow.addPoint( cx - s / 2, cy - s );
                arrow.addPoint( cx + s / 2 + 1, cy );
                arrow.addPoint( cx - s / 2, cy + s );
            }
            else
            {
                arrow.addPoint( cx + s / 2, cy - s );
                arrow.addPoint( cx - s / 2 - 1, cy );
                arrow.addPoint( cx + s / 2, cy + s );
            }
            g2.fillPolygon( arrow );
            g2.dispose();
        }
    }
}
