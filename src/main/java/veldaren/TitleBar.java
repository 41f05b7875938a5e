package veldaren;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title strip of a window: the window's title followed by the components the window adds
 * (buttons, fields). In MODE_TITLE_ONLY the added components are hidden.
 */
public class TitleBar extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Title and added components. */
    public static final int MODE_FULL = 0;
    /** The title alone. */
    public static final int MODE_TITLE_ONLY = 1;

    private final Component owner;
    private final JLabel titleLabel = new JLabel();
    private final FlowLayout layout = new FlowLayout( FlowLayout.LEFT, 4, 0 );
    private int mode = MODE_FULL;

    public TitleBar( Component owner, String title )
    {
        this.owner = owner;
        setLayout( layout );
        setOpaque( false );
        titleLabel.setText( title == null ? "" : title );
        add( titleLabel );
        addMouseListener( mouseHandler );
        addMouseMotionListener( mouseHandler );
    }

    private final veldaren.plaf.TitleMouseHandler mouseHandler = new veldaren.plaf.TitleMouseHandler( this );

    /** Moves the window when the title bar is dragged. */
    public veldaren.plaf.TitleMouseHandler getMouseHandler()
    {
        return mouseHandler;
    }

    /** The window or component the title bar belongs to. */
    public Component getOwner()
    {
        return owner;
    }

    public String getTitleText()
    {
        return titleLabel.getText();
    }

    public void setTitleText( String title )
    {
        titleLabel.setText( title == null ? "" : title );
        revalidate();
        repaint();
    }

    /** Adds a component after the title. */
    public void addComponent( Component component )
    {
        add( component );
        component.setVisible( mode == MODE_FULL );
        revalidate();
    }

    private javax.swing.JButton minimizeButton;
    private javax.swing.JButton closeButton;

    /** Shows or hides the minimize and close buttons; they act on the owner's window. */
    public void setButtons( boolean minimize, boolean close )
    {
        minimizeButton = showButton( minimizeButton, minimize, "_", w -> {
            if ( w instanceof java.awt.Frame ) ( (java.awt.Frame) w ).setState( java.awt.Frame.ICONIFIED );
        } );
        closeButton = showButton( closeButton, close, "x",
            w -> w.dispatchEvent( new java.awt.event.WindowEvent( w, java.awt.event.WindowEvent.WINDOW_CLOSING ) ) );
        revalidate();
        repaint();
    }

    private javax.swing.JButton showButton( javax.swing.JButton button, boolean show, String text, java.util.function.Consumer<java.awt.Window> action )
    {
        if ( !show )
        {
            if ( button != null ) remove( button );
            return null;
        }
        if ( button == null )
        {
            button = new javax.swing.JButton( text );
            button.setFocusable( false );
            button.addActionListener( e -> {
                java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor( this );
                if ( window == null && owner instanceof java.awt.Window ) window = (java.awt.Window) owner;
                if ( window != null ) action.accept( window );
            } );
            addComponent( button );
        }
        return button;
    }

    /** Removes every added component and the title text. */
    public void clear()
    {
        removeAll();
        minimizeButton = null;
        closeButton = null;
        titleLabel.setText( "" );
        add( titleLabel );
        revalidate();
        repaint();
    }

    public int getMode()
    {
        return mode;
    }

    /** MODE_FULL or MODE_TITLE_ONLY. */
    public void setMode( int mode )
    {
        this.mode = mode;
        for ( Component c : getComponents() )
            if ( c != titleLabel )
                c.setVisible( mode == MODE_FULL );
        revalidate();
        repaint();
    }

    /** Style of the title text: STYLE_PLAIN or STYLE_BOLD. */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    /** Flags of the buttons the strip shows. */
    public static final int FLAG_MINIMIZE = 1;
    public static final int FLAG_CLOSE = 2;

    private int style = STYLE_PLAIN;
    private int flags;

    /** Draws the title plain or bold. */
    public void setStyle( int style )
    {
        this.style = style;
        java.awt.Font font = titleLabel.getFont();
        if ( font != null )
            titleLabel.setFont( font.deriveFont( style == STYLE_BOLD ? java.awt.Font.BOLD : java.awt.Font.PLAIN ) );
        repaint();
    }

    public int getStyle()
    {
        return style;
    }

    /** Shows the buttons the flags name: FLAG_MINIMIZE and FLAG_CLOSE. */
    public void setFlags( int flags )
    {
        this.flags = flags;
        setButtons( ( flags & FLAG_MINIMIZE ) != 0, ( flags & FLAG_CLOSE ) != 0 );
    }

    public int getFlags()
    {
        return flags;
    }

    /** Space in pixels between the title and the components. */
    public void setGap( int gap )
    {
        layout.setHgap( Math.max( 0, gap ) );
        revalidate();
    }

    public int getGap()
    {
        return layout.getHgap();
    }

    private javax.swing.Painter<javax.swing.JComponent> painter;

    /** Paints the strip's background before its title and components; null paints none. */
    public void setPainter( javax.swing.Painter<javax.swing.JComponent> painter )
    {
        this.painter = painter;
        repaint();
    }

    @Override
    protected void paintComponent( java.awt.Graphics g )
    {
        super.paintComponent( g );
        if ( painter != null )
        {
            java.awt.Graphics2D g2 = ( java.awt.Graphics2D ) g.create();
            try
            {
                painter.paint( g2, this, getWidth(), getHeight() );
            }
            finally
            {
                g2.dispose();
            }
        }
    }

    /** The panel the strip is painted on: the header panel holding it, or the strip itself. */
    public JPanel getPanel()
    {
        Container parent = getParent();
        return parent instanceof JPanel ? ( JPanel ) parent : this;
    }
}
