package pelbetec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.AWTEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionFlags;
import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

/**
 * An action a hotkey, a toolbar button or a menu item runs on the selection of a window. It has a
 * key (the name hotkeys are saved under), a label, a description and the application mode it
 * needs. Subclasses override one of the run methods: execute, perform, onHotkey, apply or handle;
 * each by default passes on to the next.
 */
public abstract class HotkeyAction
{
    /** Outcome of an order hotkey step. */
    public enum ActionResult
    {
        OK,
        CANCEL
    }

    private static final Logger LOG = LogManager.getLogger( HotkeyAction.class );
    /** Flags of the hotkey being run, null outside a run. */
    private static final ThreadLocal<SelectionFlags> s_flags = new ThreadLocal<>();

    private String m_key;
    private final Tag m_tag;
    private final Object m_description;
    private final ApplicationMode m_mode;
    private final boolean m_global;
    private boolean m_useCurrentIfBlank;

    protected HotkeyAction( Tag tag, ApplicationMode mode )
    {
        this( tag, tag, false, mode );
    }

    protected HotkeyAction( String key, ApplicationMode mode )
    {
        this( key, null, false, mode );
    }

    protected HotkeyAction( Tag tag, boolean global, ApplicationMode mode )
    {
        this( tag, tag, global, mode );
    }

    protected HotkeyAction( String key, boolean global, ApplicationMode mode )
    {
        this( key, null, global, mode );
    }

    protected HotkeyAction( String key, boolean global )
    {
        this( key, null, global, ApplicationMode.UNKNOWN );
    }

    protected HotkeyAction( Tag tag, Object description, ApplicationMode mode )
    {
        this( tag, description, false, mode );
    }

    protected HotkeyAction( String key, Object description, ApplicationMode mode )
    {
        this( key, description, false, mode );
    }

    protected HotkeyAction( Tag tag, Object description )
    {
        this( tag, description, false, ApplicationMode.UNKNOWN );
    }

    protected HotkeyAction( String key, Object description )
    {
        this( key, description, false, ApplicationMode.UNKNOWN );
    }

    /** The name is a tag or a plain key; the description a tag or a text. */
    private HotkeyAction( Object name, Object description, boolean global, ApplicationMode mode )
    {
        m_tag = name instanceof Tag ? (Tag) name : null;
        m_key = name instanceof Tag ? ( (Tag) name ).getKey() : (String) name;
        m_description = description;
        m_global = global;
        m_mode = mode == null ? ApplicationMode.UNKNOWN : mode;
    }

    /** Name the action's hotkeys are saved under. */
    public String getKey()
    {
        return m_key != null ? m_key : getClass().getSimpleName();
    }

    public void setKey( String key )
    {
        m_key = key;
    }

    public Tag getTag()
    {
        return m_tag;
    }

    public String getName()
    {
        return getKey();
    }

    /** Text shown for the action: its tag's text, else its key. */
    public String getLabel()
    {
        return m_tag != null ? m_tag.getText() : getKey();
    }

    public String getTitle()
    {
        return getLabel();
    }

    public String getDisplayName()
    {
        return getLabel();
    }

    public String getLocalizedName()
    {
        return getLabel();
    }

    public String getDescription()
    {
        if ( m_description instanceof Tag )
        {
            return ( (Tag) m_description ).getText();
        }
        return m_description != null ? m_description.toString() : getLabel();
    }

    public String getTooltip()
    {
        return getDescription();
    }

    public ApplicationMode getApplicationMode()
    {
        return m_mode;
    }

    /** Whether the action runs without a window selection, from anywhere in the application. */
    public boolean isGlobal()
    {
        return m_global;
    }

    public boolean isUseCurrentIfBlank()
    {
        return m_useCurrentIfBlank;
    }

    public void setUseCurrentIfBlank( boolean useCurrentIfBlank )
    {
        m_useCurrentIfBlank = useCurrentIfBlank;
    }

    /** Whether the action may be offered at all: trading actions need a trading session. */
    public boolean isEnabled()
    {
        if ( m_mode == ApplicationMode.TRADING )
        {
            ClientContext ctx = ClientContext.instance();
            return ctx == null || ctx.getApplicationMode() == null || ctx.getApplicationMode().allowsTrading();
        }
        return true;
    }

    public boolean isVisible()
    {
        return !isHidden();
    }

    public boolean isHidden()
    {
        return false;
    }

    public boolean isAlwaysEnabled()
    {
        return false;
    }

    public boolean isEnabled( ClientContext ctx, Component source )
    {
        return isEnabled( selectionGroupOf( source ) );
    }

    /** Whether the action can run on the selection; global actions need none. */
    public boolean isEnabled( SelectionGroup group )
    {
        if ( !isEnabled() )
        {
            return false;
        }
        return isAlwaysEnabled() || m_global || ( group != null && !group.isEmpty() );
    }

    public boolean isEnabledFor( SelectionGroup group )
    {
        return isEnabled( group );
    }

    public boolean isVisible( SelectionGroup group )
    {
        return isVisible();
    }

    public boolean isVisibleFor( SelectionGroup group )
    {
        return isVisible( group );
    }

    public boolean isApplicable( SelectionGroup group )
    {
        return isEnabled( group );
    }

    public boolean isAvailable( SelectionGroup group )
    {
        return isApplicable( group );
    }

    public boolean isAvailableFor( SelectionGroup group )
    {
        return isAvailable( group );
    }

    public boolean canExecute( SelectionGroup group )
    {
        return isEnabled( group );
    }

    /** Whether the action is the first choice for the selection among several. */
    public boolean isPreferred( SelectionGroup group )
    {
        return false;
    }

    public boolean prefersAlternative( SelectionGroup group )
    {
        return false;
    }

    /** Size of the window the action opens, or null for its own default. */
    public Dimension getDefaultSize()
    {
        return null;
    }

    public Dimension preferredSize()
    {
        return getDefaultSize();
    }

    /** Class of the window the action opens, or null where it opens none. */
    public Class<? extends Window> getWindowClass()
    {
        return null;
    }

    /** Panel with the action's own settings, shown in the hotkey editor; none by default. */
    public JPanel createSettingsPanel( int code )
    {
        return null;
    }

    /** Takes the settings from the panel made by createSettingsPanel; true when they changed. */
    public boolean applySettingsPanel( JPanel panel )
    {
        return false;
    }

    /** Adds the action's items to a popup menu; by default nothing is added. */
    public void fillPopup( JComponent popup, SelectionGroup group )
    {
    }

    /** Runs the action on the selection of the component's window. */
    public void execute( ClientContext ctx, Component source )
    {
        perform( ctx, source );
    }

    public void execute( AppContext ctx, Component source )
    {
        execute( ctx == null ? ClientContext.instance() : ctx.getSession(), source );
    }

    public void perform( ClientContext ctx, Component source )
    {
        onHotkey( ctx, source );
    }

    public void onHotkey( ClientContext ctx, Component source )
    {
        apply( findHandler( source ), getSelections( source ) );
    }

    public void apply( HotkeyHandler2 handler, HotkeySelection2[] selections )
    {
        handle( handler, selections );
    }

    /** Last step of a run; subclasses that work on the raw selections override it. */
    public void handle( HotkeyHandler2 handler, HotkeySelection2[] selections )
    {
        LOG.warn( "Hotkey action {} has nothing to run on {} selections", getKey(), selections == null ? 0 : selections.length );
    }

    /** Runs the action with the flags of the hotkey set for its duration. */
    public void run( ClientContext ctx, Component source, SelectionFlags flags )
    {
        SelectionFlags old = s_flags.get();
        s_flags.set( flags );
        try
        {
            execute( ctx, source );
        }
        finally
        {
            s_flags.set( old );
        }
    }

    /** Flags of the hotkey being run on this thread, or null outside a run. */
    public static SelectionFlags flags()
    {
        return s_flags.get();
    }

    public static Logger log()
    {
        return LOG;
    }

    public static ClientContext client()
    {
        return ClientContext.instance();
    }

    public static ClientContext getApp()
    {
        return ClientContext.instance();
    }

    /** The nearest ancestor of the component, itself included, of the class. */
    public static <T> T findAncestor( Class<T> type, Object source )
    {
        Component c = source instanceof Component ? (Component) source : null;
        for ( ; c != null; c = parentOf( c ) )
        {
            if ( type.isInstance( c ) )
            {
                return type.cast( c );
            }
        }
        return null;
    }

    public static <T> T find( Class<T> type, Object source )
    {
        return findAncestor( type, source );
    }

    /** Parent of a component; for a popup menu the component it was opened on. */
    private static Component parentOf( Component c )
    {
        if ( c instanceof javax.swing.JPopupMenu )
        {
            return ( (javax.swing.JPopupMenu) c ).getInvoker();
        }
        return c.getParent();
    }

    public static HotkeyComponent findHotkeyComponent( Component c )
    {
        return findAncestor( HotkeyComponent.class, c );
    }

    public static HotkeyComponent findOwner( Component c )
    {
        return findHotkeyComponent( c );
    }

    /** The component of the class at or above the event's source. */
    public static <T> T findTarget( Class<T> type, Object source )
    {
        return findAncestor( type, sourceOf( source ) );
    }

    private static Object sourceOf( Object o )
    {
        return o instanceof EventObject ? ( (EventObject) o ).getSource() : o;
    }

    /**
     * The hotkey handler that runs the keys of the component's window: its hotkey component's, or
     * the one its root pane records.
     */
    public static HotkeyHandler2 findHandler( Object source )
    {
        Object src = sourceOf( source );
        if ( !( src instanceof Component ) )
        {
            return null;
        }
        HotkeyComponent hc = findHotkeyComponent( (Component) src );
        if ( hc != null && hc.getHotkeyHandler() != null )
        {
            return hc.getHotkeyHandler();
        }
        JRootPane root = SwingUtilities.getRootPane( (Component) src );
        Object h = root == null ? null : root.getClientProperty( HotkeyHandler2.HOTKEY_PROPERTY );
        return h instanceof HotkeyHandler2 ? (HotkeyHandler2) h : null;
    }

    public static HotkeyHandler2 getHandler( Object source )
    {
        return findHandler( source );
    }

    public static HotkeyHandler2 handlerFor( Object source )
    {
        return findHandler( source );
    }

    public static HotkeyHandler2 forSelection( Object source )
    {
        return findHandler( source );
    }

    public static HotkeyHandler2 fromEvent( AWTEvent event )
    {
        return findHandler( event );
    }

    /** Selection provider of the component: its selection-aware or hotkey ancestor's. */
    public static HotkeySelection getSelection( Object source )
    {
        Object src = sourceOf( source );
        SelectionAware aware = findAncestor( SelectionAware.class, src );
        if ( aware != null && aware.getSelectionProvider() != null )
        {
            return aware.getSelectionProvider();
        }
        HotkeyComponent hc = src instanceof Component ? findHotkeyComponent( (Component) src ) : null;
        return hc != null ? hc.getSelectionProvider() : HotkeySelection.NONE;
    }

    /** What is selected in the component's window. */
    public static HotkeySelection2[] getSelections( Object source )
    {
        HotkeySelection sel = getSelection( source );
        HotkeySelection2[] s = sel == null ? null : sel.getBindings();
        return s == null ? new HotkeySelection2[0] : s;
    }

    public static SelectionGroup selectionGroupOf( Object source )
    {
        HotkeySelection sel = getSelection( source );
        return sel == null ? SelectionGroup.NONE : sel.currentGroup();
    }

    /** Selections of the provider of a window's selection context. */
    public static HotkeySelection2[] selectionsFor( HotkeySelection selection )
    {
        HotkeySelection2[] s = selection == null ? null : selection.getBindings();
        return s == null ? new HotkeySelection2[0] : s;
    }

    /** Where windows opened from the source go: the link group of its window. */
    public static SelectionContext getSelectionContext( Object source )
    {
        return SelectionContext.getSelection( sourceOf( source ) );
    }

    public static SelectionContext selectionOf( Object source )
    {
        return getSelectionContext( source );
    }

    public static SelectionContext selectionContextOf( Object source )
    {
        return getSelectionContext( source );
    }

    public static SelectionContext createContext( Object source )
    {
        return getSelectionContext( source );
    }

    public static SelectionContext toSelection( Object source )
    {
        return getSelectionContext( source );
    }

    public static SelectionContext fromSource( Object source )
    {
        return getSelectionContext( source );
    }

    public static SelectionContext resolveContext( Object source )
    {
        return getSelectionContext( source );
    }

    /** Contracts selected in the component's window; with unique, each contract once. */
    public static List<Contract2> getSelectedContracts( Object source, boolean unique )
    {
        List<Contract2> list = GroupSelector.toContracts( getSelections( source ) );
        if ( unique )
        {
            List<Contract2> distinct = new java.util.ArrayList<>();
            for ( Contract2 c : list )
            {
                if ( !distinct.contains( c ) )
                {
                    distinct.add( c );
                }
            }
            return distinct;
        }
        return list;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + getKey() + "]";
    }
}
