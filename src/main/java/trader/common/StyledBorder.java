package trader.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

import trader.action.WindowAction;

/**
 * A border with a bar of items (buttons, labels) in its top or bottom edge and an optional title
 * at its left, over a separating line. The items are painted in the border, and a click on one of
 * them in the bordered component presses it.
 */
public class StyledBorder extends AbstractBorder
{
	private static final int GAP = 2;

	private final JPanel bar = new JPanel( new FlowLayout( FlowLayout.RIGHT, GAP, 0 ) );
	private final Set<Component> hosts = Collections.newSetFromMap( new WeakHashMap<>() );
	private final Insets padding;
	private final boolean drawLine;
	private final boolean onBottom;
	private Component title;
	private Color lineColor;
	private Point offset = new Point();
	private Font font;

	protected StyledBorder( Insets padding, boolean drawLine, boolean onBottom )
	{
		this.padding = padding != null ? (Insets) padding.clone() : new Insets( GAP, GAP, GAP, GAP );
		this.drawLine = drawLine;
		this.onBottom = onBottom;
		bar.setOpaque( false );
	}

	/** A border with the components in its bar. */
	public static StyledBorder create( Component[] components, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = new StyledBorder( null, drawLine, onBottom );
		for ( Component c : components )
		{
			border.insertItem( c, -1 );
		}
		return border;
	}

	/** A border with a button for each action. */
	public static StyledBorder create( WindowAction[] actions, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = new StyledBorder( null, drawLine, onBottom );
		for ( WindowAction action : actions )
		{
			border.apply( action );
		}
		return border;
	}

	/** A border with a title at the left and a button for each action. */
	public static StyledBorder create( Component title, WindowAction[] actions, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = create( actions, drawLine, onBottom );
		border.title = title;
		return border;
	}

	/** A border titled with the text in the font type's font, with the item at the right of its bar. */
	public static StyledBorder create( String title, feature.font.FontType fontType, Component item )
	{
		javax.swing.JLabel label = new javax.swing.JLabel( title );
		if ( fontType != null && fontType.getFont() != null )
		{
			label.setFont( fontType.getFont() );
		}
		StyledBorder border = titled( null, label, true, false );
		if ( item != null )
		{
			border.insertItem( item, -1 );
		}
		return border;
	}

	/** A border without items whose line has the color. */
	public static StyledBorder create( Color lineColor, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = new StyledBorder( null, drawLine, onBottom );
		border.lineColor = lineColor;
		return border;
	}

	/** The line colour borders are drawn in by default: the look and feel's separator colour. */
	public static Color defaultStyle()
	{
		return javax.swing.UIManager.getColor( "Separator.foreground" );
	}

	/** A border with the line colour whose bar holds the items: actions as buttons, components as they are. */
	public static StyledBorder create( Color lineColor, List<?> items, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = create( lineColor, drawLine, onBottom );
		for ( Object item : items )
		{
			if ( item instanceof WindowAction )
			{
				border.apply( (WindowAction) item );
			}
			else if ( item instanceof Component )
			{
				border.insertItem( (Component) item, -1 );
			}
		}
		return border;
	}

	/** A border with the title component at the left of its bar and the given padding. */
	public static StyledBorder titled( Insets padding, Component title, boolean drawLine, boolean onBottom )
	{
		StyledBorder border = new StyledBorder( padding, drawLine, onBottom );
		border.title = title;
		return border;
	}

	public static StyledBorder withActions( WindowAction[] actions, boolean drawLine, boolean onBottom )
	{
		return create( actions, drawLine, onBottom );
	}

	public static StyledBorder withComponents( Component[] components, boolean drawLine, boolean onBottom )
	{
		return create( components, drawLine, onBottom );
	}

	public static StyledBorder withComponents( List<? extends Component> components, boolean drawLine, boolean onBottom )
	{
		return create( components.toArray( new Component[0] ), drawLine, onBottom );
	}

	/** Adds a button for the action to the bar. */
	public void apply( WindowAction action )
	{
		AbstractButton button = action.createButton();
		ComponentUtils.makeToolButton( button );
		insertItem( button, -1 );
	}

	/** Puts the item in the bar at the index, or at the end for -1. */
	public void insertItem( Component item, int index )
	{
		bar.add( item, index < 0 || index > bar.getComponentCount() ? -1 : index );
		if ( font != null )
		{
			ComponentUtils.applyFont( font, item );
		}
		refresh();
	}

	public void removeItem( Component item )
	{
		bar.remove( item );
		refresh();
	}

	/** Replaces the items of the bar. */
	public void setComponents( List<? extends Component> components )
	{
		bar.removeAll();
		for ( Component c : components )
		{
			insertItem( c, -1 );
		}
		refresh();
	}

	/** Takes every item out of the bar. */
	public void reset()
	{
		bar.removeAll();
		refresh();
	}

	public Container getContainer()
	{
		return bar;
	}

	public Component getTitleComponent()
	{
		return title;
	}

	/** Moves the title bar by the offset from its place. */
	public void setTitleOffset( Point offset )
	{
		setOffset( offset );
	}

	/** Moves the bar by the offset from its place. */
	public void setOffset( Point offset )
	{
		this.offset = offset != null ? new Point( offset ) : new Point();
		refresh();
	}

	public void setFont( Font font )
	{
		this.font = font;
		ComponentUtils.applyFont( font, bar );
		if ( title != null )
		{
			ComponentUtils.applyFont( font, title );
		}
		refresh();
	}

	public void applyFont( Font font )
	{
		setFont( font );
	}

	public void updateFont( Font font )
	{
		setFont( font );
	}

	public void update()
	{
		refresh();
	}

	/** Lays the bordered components out again for the bar's new size. */
	public void refresh()
	{
		synchronized ( hosts )
		{
			for ( Component host : hosts )
			{
				if ( host instanceof JComponent )
				{
					( (JComponent) host ).revalidate();
				}
				host.repaint();
			}
		}
	}

	private int barHeight()
	{
		int h = bar.getComponentCount() > 0 ? bar.getPreferredSize().height : 0;
		if ( title != null )
		{
			h = Math.max( h, title.getPreferredSize().height );
		}
		return h;
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets )
	{
		int band = barHeight() + ( drawLine ? 1 : 0 );
		insets.top = padding.top + ( onBottom ? 0 : band );
		insets.left = padding.left;
		insets.bottom = padding.bottom + ( onBottom ? band : 0 );
		insets.right = padding.right;
		return insets;
	}

	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}

	/** Where the bar sits in a component of the given bounds. */
	private Rectangle barBounds( int x, int y, int width, int height )
	{
		int h = barHeight();
		int top = onBottom ? y + height - padding.bottom - h : y + padding.top;
		return new Rectangle( x + padding.left + offset.x, top + offset.y, width - padding.left - padding.right, h );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		listenTo( c );
		Rectangle r = barBounds( x, y, width, height );
		int titleWidth = 0;
		if ( title != null )
		{
			Dimension t = title.getPreferredSize();
			titleWidth = Math.min( t.width, r.width );
			paintChild( title, g, r.x, r.y, titleWidth, r.height );
		}
		if ( bar.getComponentCount() > 0 )
		{
			paintChild( bar, g, r.x + titleWidth, r.y, r.width - titleWidth, r.height );
		}
		if ( drawLine )
		{
			g.setColor( lineColor != null ? lineColor : ComponentUtils.getBorderColor( c instanceof JComponent ? (JComponent) c : bar ) );
			int lineY = onBottom ? r.y - 1 : r.y + r.height;
			g.drawLine( x + padding.left, lineY, x + width - padding.right - 1, lineY );
		}
	}

	private static void paintChild( Component child, Graphics g, int x, int y, int width, int height )
	{
		child.setBounds( 0, 0, width, height );
		if ( child instanceof Container )
		{
			( (Container) child ).doLayout();
		}
		Graphics cg = g.create( x, y, width, height );
		try
		{
			// Printed, not painted: the child is in no window, so it cannot be double buffered.
			child.print( cg );
		}
		finally
		{
			cg.dispose();
		}
	}

	/** Presses the bar's buttons when they are clicked in the bordered component. */
	private void listenTo( Component host )
	{
		synchronized ( hosts )
		{
			if ( !hosts.add( host ) )
			{
				return;
			}
		}
		host.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				Rectangle r = barBounds( 0, 0, host.getWidth(), host.getHeight() );
				int titleWidth = title == null ? 0 : Math.min( title.getPreferredSize().width, r.width );
				Point inBar = new Point( e.getX() - r.x - titleWidth, e.getY() - r.y );
				if ( inBar.x < 0 || inBar.y < 0 || inBar.y >= r.height )
				{
					return;
				}
				Component hit = SwingUtilities.getDeepestComponentAt( bar, inBar.x, inBar.y );
				while ( hit != null && !( hit instanceof AbstractButton ) && hit != bar )
				{
					hit = hit.getParent();
				}
				if ( hit instanceof AbstractButton && hit.isEnabled() )
				{
					( (AbstractButton) hit ).doClick();
					host.repaint();
				}
			}
		} );
	}
}
