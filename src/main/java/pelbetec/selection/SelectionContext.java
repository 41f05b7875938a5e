package pelbetec.selection;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JTable;

import belvalio.WindowGroup;

import trader.tab.TabHost;

/**
 * Where a window opened from a selection goes: the link group it joins, optionally its bounds,
 * the content or listener it is opened with, and the frame it is opened from.
 */
public class SelectionContext implements jclient.record.SnapshotPlacement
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
    private String m_title;
    private boolean m_fixed;
    private boolean m_docked;
    private boolean m_autoPopup;
    private boolean m_anchored;
    private boolean m_createAlert;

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

    /** The session's window selection. */
    public SelectionManager.FrameSelection getSelectionModel()
    {
        return jclient.ClientContext.getInstance().getSelectionManager().frameSelection();
    }

    public WindowGroup getGroup()
    {
        return m_group;
    }

    /** The window group the selection was made in, which windows opened from it join. */
    public WindowGroup getSelection()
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

    public Object frame()
    {
        return m_frame;
    }

    /** Attaches the group frame the selection was made in, as the frame the opened window goes with. */
    public void setGroup( feature.group.GroupFrame frame )
    {
        setFrame( frame );
    }

    /** The component the window was opened from, or null. */
    public Component getSource()
    {
        return m_source;
    }

    /**
     * The desktop the selection was made in: the one of the desktop frame or dockable window
     * holding the source; null when the source sits in neither.
     */
    /** The session's tab manager, which windows opened for this selection are added to. */
    public trader.tab.TabManager getContainer()
    {
        return jclient.AppContext.getInstance().getTabs();
    }

    public feature.desktop.DesktopHost desktop()
    {
        if ( m_source == null )
        {
            return null;
        }
        feature.desktop.DesktopFrame frame = (feature.desktop.DesktopFrame) javax.swing.SwingUtilities.getAncestorOfClass( feature.desktop.DesktopFrame.class, m_source );
        if ( frame != null )
        {
            return frame.desktop();
        }
        Window window = m_source instanceof Window ? (Window) m_source : javax.swing.SwingUtilities.getWindowAncestor( m_source );
        return window instanceof feature.desktop.DockableWindow ? ( (feature.desktop.DockableWindow) window ).getDesktop() : null;
    }

    public WindowGroup getWindowGroup()
    {
        return m_group;
    }

    /**
     * Matches the windows of the selection's window group, a window in no group counting as
     * GROUP_NONE; without a known group (null or GROUP_UNKNOWN) every window matches.
     */
    public trader.common.WindowPredicate getMatcher()
    {
        WindowGroup group = m_group;
        return window -> {
            if ( window == null )
            {
                return false;
            }
            if ( group == null || group == WindowGroup.GROUP_UNKNOWN )
            {
                return true;
            }
            WindowGroup own = window instanceof feature.group.WindowGroupHolder
                    ? ((feature.group.WindowGroupHolder) window).getWindowGroup() : null;
            return group.equals( own == null ? WindowGroup.GROUP_NONE : own );
        };
    }

    /** The tab host the window goes to: the one it is opened with, else the default. */
    public TabHost getTabHost()
    {
        return m_content instanceof TabHost ? (TabHost) m_content : TabHost.DEFAULT;
    }

    public TabHost getHost()
    {
        return getTabHost();
    }

    /** The host the selection opens things in: the frame set on it where that is a host, else its content's. */
    public TabHost getTarget()
    {
        return m_frame instanceof TabHost ? (TabHost) m_frame : getTabHost();
    }

    /** True where the window was opened from a selection in another window. */
    public boolean isFromSelection()
    {
        return m_source != null;
    }

    /** Window the new window belongs to: that of the source component, else none. */
    public Window getOwner()
    {
        return m_source == null ? null : GroupSelector.getWindow( m_source );
    }

    /** Bounds of the source component on screen, or the bounds given, or null. */
    public Rectangle getSourceBounds()
    {
        if ( m_source != null && m_source.isShowing() )
        {
            Point p = m_source.getLocationOnScreen();
            return new Rectangle( p.x, p.y, m_source.getWidth(), m_source.getHeight() );
        }
        return getBounds();
    }

    /** Screen point the new window is placed near, or null. */
    public Point getLocation()
    {
        Rectangle r = getSourceBounds();
        return r == null ? null : new Point( r.x, r.y + r.height );
    }

    public String getTitle()
    {
        return m_title;
    }

    public void setTitle( String title )
    {
        m_title = title;
    }

    /** Whether the window keeps its contract when the selection changes. */
    public boolean isFixed()
    {
        return m_fixed;
    }

    public void setFixed( boolean fixed )
    {
        m_fixed = fixed;
    }

    public boolean isDocked()
    {
        return m_docked;
    }

    public void setDocked( boolean docked )
    {
        m_docked = docked;
    }

    /** Whether the window pops up by itself rather than on the user's request. */
    public boolean isAutoPopup()
    {
        return m_autoPopup;
    }

    public void setAutoPopup( boolean autoPopup )
    {
        m_autoPopup = autoPopup;
    }

    public boolean isAnchored()
    {
        return m_anchored;
    }

    /** Keeps the window next to its source. */
    public void setAnchored( boolean anchored )
    {
        m_anchored = anchored;
    }

    public boolean isCreateAlert()
    {
        return m_createAlert;
    }

    /** Opens the window ready to create an alert. */
    public void setCreateAlert( boolean createAlert )
    {
        m_createAlert = createAlert;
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

    /** Where a window opened for the selection goes. */
    public WindowPlacement getPlacement()
    {
        return new WindowPlacement( getBounds(), getOwner() );
    }
}
