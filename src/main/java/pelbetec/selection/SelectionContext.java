package pelbetec.selection;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;

import belvalio.WindowGroup;

/**
 * Where a window opened from a selection goes: the link group it joins, optionally its bounds,
 * the content or listener it is opened with, and the frame it is opened from.
 */
public class SelectionContext
{
    /** No link group known: the window picks its own. */
    public static final SelectionContext DEFAULT = new SelectionContext( WindowGroup.GROUP_UNKNOWN );
    /** Not linked to other windows. */
    public static final SelectionContext PRIMARY = new SelectionContext( WindowGroup.GROUP_NONE );

    private final WindowGroup m_group;
    private final Rectangle m_bounds;
    private final Object m_content;
    private Object m_frame;
    private Component m_source;

    public SelectionContext( WindowGroup group )
    {
        this( group, null, null );
    }

    public SelectionContext( WindowGroup group, Object content )
    {
        this( group, null, content );
    }

    public SelectionContext( WindowGroup group, Rectangle bounds, Object content )
    {
        m_group = group == null ? WindowGroup.GROUP_UNKNOWN : group;
        m_bounds = bounds == null ? null : new Rectangle( bounds );
        m_content = content;
    }

    public WindowGroup getGroup()
    {
        return m_group;
    }

    /** Bounds the new window should take, or null for its default place. */
    public Rectangle getBounds()
    {
        return m_bounds == null ? null : new Rectangle( m_bounds );
    }

    public boolean hasBounds()
    {
        return m_bounds != null;
    }

    /** What the window is opened with: its tab content or a listener of the window. */
    public Object getContent()
    {
        return m_content;
    }

    public Object getFrame()
    {
        return m_frame;
    }

    public void setFrame( Object frame )
    {
        m_frame = frame;
    }

    /** The component the window was opened from, or null. */
    public Component getSource()
    {
        return m_source;
    }

    /** Context in the link group of the component's window. */
    public static SelectionContext forComponent( Component component )
    {
        SelectionContext ctx = new SelectionContext( GroupSelector.getGroup( component ) );
        ctx.m_source = component;
        return ctx;
    }

    public static SelectionContext forTable( JTable table )
    {
        return forComponent( table );
    }

    public static SelectionContext of( Component component )
    {
        return forComponent( component );
    }

    public static SelectionContext from( Component component )
    {
        return forComponent( component );
    }

    public static SelectionContext create( Component component )
    {
        return forComponent( component );
    }

    /** Context of an event source: a component's group, else the default. */
    public static SelectionContext getSelection( Object source )
    {
        return source instanceof Component ? forComponent( (Component) source ) : DEFAULT;
    }

    @Override
    public String toString()
    {
        return "SelectionContext[" + m_group + ( m_bounds == null ? "" : ", " + m_bounds ) + "]";
    }
}
