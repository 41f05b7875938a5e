package twslaunch.trader.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import trader.common.ComponentUtils;

/**
 * Ties listeners to the life of the component they listen to: a listener added through the
 * binder is removed again when its component is disposed. A binder also collects removals of its
 * own, released together, e.g. for the listeners of one request. Holds the panel helpers the
 * binding components use as well.
 */
public final class ListenerBinder
{
	public static final Insets BUTTON_MARGIN = new Insets( 2, 4, 2, 4 );
	public static final Dimension DEFAULT_GAP = ComponentUtils.DEFAULT_GAP;

	/** Removals per bound component, run when it is disposed. */
	private static final Map<Component, List<Runnable>> BOUND = new WeakHashMap<>();
	private static final ListenerBinder SHARED = new ListenerBinder();
	private static final ThreadLocal<ListenerBinder> CURRENT = new ThreadLocal<>();

	private final List<Runnable> removals = new ArrayList<>();

	/** The binder in use on this thread, or the shared one. */
	public static ListenerBinder current()
	{
		ListenerBinder binder = CURRENT.get();
		return binder != null ? binder : SHARED;
	}

	/** Makes the binder the current one of this thread until {@link #close()}. */
	public ListenerBinder open()
	{
		CURRENT.set( this );
		return this;
	}

	public void close()
	{
		if ( CURRENT.get() == this )
		{
			CURRENT.remove();
		}
	}

	/** Keeps a removal to run when the binder is released. */
	public synchronized void add( Runnable removal )
	{
		removals.add( removal );
	}

	/** Removes every listener this binder kept. */
	public void release()
	{
		List<Runnable> copy;
		synchronized ( this )
		{
			copy = new ArrayList<>( removals );
			removals.clear();
		}
		copy.forEach( Runnable::run );
	}

	/** Adds the listener through the adder and removes it again when the component is disposed. */
	public static <L> void addListener( Component component, Consumer<L> adder, L listener )
	{
		adder.accept( listener );
		Runnable removal = removalOf( component, listener );
		if ( removal != null )
		{
			synchronized ( BOUND )
			{
				BOUND.computeIfAbsent( component, c -> new ArrayList<>() ).add( removal );
			}
			bind( component );
		}
	}

	public static <L> void bind( Component component, Consumer<L> adder, L listener )
	{
		addListener( component, adder, listener );
	}

	private static Runnable removalOf( Component component, Object listener )
	{
		WeakReference<Component> ref = new WeakReference<>( component );
		List<Consumer<Component>> kinds = new ArrayList<>();
		if ( listener instanceof FocusListener )
		{
			kinds.add( c -> c.removeFocusListener( (FocusListener) listener ) );
		}
		if ( listener instanceof MouseListener )
		{
			kinds.add( c -> c.removeMouseListener( (MouseListener) listener ) );
		}
		if ( listener instanceof MouseMotionListener )
		{
			kinds.add( c -> c.removeMouseMotionListener( (MouseMotionListener) listener ) );
		}
		if ( listener instanceof MouseWheelListener )
		{
			kinds.add( c -> c.removeMouseWheelListener( (MouseWheelListener) listener ) );
		}
		if ( listener instanceof KeyListener )
		{
			kinds.add( c -> c.removeKeyListener( (KeyListener) listener ) );
		}
		if ( listener instanceof PropertyChangeListener )
		{
			kinds.add( c -> c.removePropertyChangeListener( (PropertyChangeListener) listener ) );
		}
		if ( listener instanceof ActionListener )
		{
			kinds.add( c -> {
				if ( c instanceof AbstractButton )
				{
					( (AbstractButton) c ).removeActionListener( (ActionListener) listener );
				}
				else if ( c instanceof JComboBox )
				{
					( (JComboBox<?>) c ).removeActionListener( (ActionListener) listener );
				}
				else if ( c instanceof JTextField )
				{
					( (JTextField) c ).removeActionListener( (ActionListener) listener );
				}
			} );
		}
		if ( kinds.isEmpty() )
		{
			return null;
		}
		return () -> {
			Component c = ref.get();
			if ( c != null )
			{
				kinds.forEach( k -> k.accept( c ) );
			}
		};
	}

	/**
	 * Releases the component's bound listeners when it is disposed: when a window closes, or when
	 * another component stops being displayable.
	 */
	public static void bind( Component component )
	{
		if ( component instanceof JComponent && Boolean.TRUE.equals( ( (JComponent) component ).getClientProperty( ListenerBinder.class ) ) )
		{
			return;
		}
		if ( component instanceof JComponent )
		{
			( (JComponent) component ).putClientProperty( ListenerBinder.class, Boolean.TRUE );
		}
		if ( component instanceof Window )
		{
			( (Window) component ).addWindowListener( new WindowAdapter()
			{
				@Override
				public void windowClosed( WindowEvent e )
				{
					unbind( component );
				}
			} );
		}
		else
		{
			component.addHierarchyListener( e -> {
				if ( ( e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED ) != 0 && !component.isDisplayable() )
				{
					unbind( component );
				}
			} );
		}
	}

	/** Removes the listeners bound to the component now. */
	public static void unbind( Component component )
	{
		List<Runnable> list;
		synchronized ( BOUND )
		{
			list = BOUND.remove( component );
		}
		if ( list != null )
		{
			list.forEach( Runnable::run );
		}
	}

	public static long now()
	{
		return System.currentTimeMillis();
	}

	/** A plain copy of a look-and-feel color; the label color where there is none. */
	public static Color resolve( Color color )
	{
		Color c = color != null ? color : UIManager.getColor( "Label.foreground" );
		return c == null ? Color.BLACK : new Color( c.getRGB(), true );
	}

	public static Color resolveColor( Color color )
	{
		return resolve( color );
	}

	public static Font adjustSize( Font font, int delta )
	{
		return ComponentUtils.adjustSize( font, delta );
	}

	/** An opaque panel in the panel background color. */
	public static JPanel createBackgroundPanel()
	{
		JPanel panel = ComponentUtils.createPanel();
		panel.setOpaque( true );
		panel.setBackground( ComponentUtils.panelBackground() );
		return panel;
	}

	public static JPanel createPanel()
	{
		return ComponentUtils.createPanel();
	}

	public static JPanel createPanel( int axis )
	{
		return ComponentUtils.createPanel( axis );
	}

	public static JPanel createPanel( int axis, Component... components )
	{
		return ComponentUtils.createPanel( axis, components );
	}

	public static JPanel createRow( Component... components )
	{
		return ComponentUtils.createRow( components );
	}

	public static JComponent horizontalGap()
	{
		return ComponentUtils.createHorizontalGap();
	}

	public static JComponent verticalGap()
	{
		return ComponentUtils.createVerticalGap();
	}

	public static JPanel wrap( Component component, String position )
	{
		return ComponentUtils.wrap( component, position );
	}
}
