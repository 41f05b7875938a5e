package pelbetec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.AWTEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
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
import pelbetec.selection.SelectionGroup;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

/**
 * An action a hotkey, a toolbar button or a menu item runs on the selection of a window. It has a
 * key (the name hotkeys are saved under), a label, a description and the application mode it
 * needs. Subclasses override one of the run methods: execute, perform, onHotkey, apply or handle;
 * each by default passes on to the next.
 */
public abstract class HotkeyAction implements Cloneable
{
    /** Outcome of an order hotkey step. */
    public enum ActionResult
    {
        OK,
        CANCEL
    }

    private static final Logger LOG = LogManager.getLogger( HotkeyAction.class );
    /** Key code and modifiers of the hotkey being run on this thread, null outside a run. */
    private static final ThreadLocal<int[]> s_flags = new ThreadLocal<>();

    private String m_key;
    private final Tag m_tag;
    private final Object m_description;
    private final ApplicationMode m_mode;
    private final boolean m_global;
    private boolean m_useCurrentIfBlank;
    private boolean m_enabled = true;
    private boolean m_transmit;
    private boolean m_initialized;
    private KeyStroke m_keyStroke;
    private JPanel m_editor;

    /** An action with no key or tag of its own (its class name is its key), run in the local window only. */
    protected HotkeyAction()
    {
        this( (Object) null, null, false, ApplicationMode.UNKNOWN );
    }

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

    /** The id the action is known by: the name its hotkeys are saved under. */
    public String getActionId()
    {
        return getKey();
    }

    /** Name the action's hotkeys are saved under. */
    protected String getKey()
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

    /** The feature switch the action sits under; NONE for actions under no switch. */
    public feature.selector.SelectorKind getSelectorKind()
    {
        return feature.selector.SelectorCategory.NONE;
    }

    /** Same as getSelectorKind. */
    public feature.selector.SelectorKind getSelector()
    {
        return getSelectorKind();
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

    /** Turns the action off or on, e.g. for a button the user disabled. */
    public void setEnabled( boolean enabled )
    {
        m_enabled = enabled;
    }

    /** Whether orders the action makes are transmitted at once. */
    public boolean isTransmit()
    {
        return m_transmit;
    }

    public void setTransmit( boolean transmit )
    {
        m_transmit = transmit;
    }

    /** The key the action is bound to, or null; set by the hotkey manager. */
    public KeyStroke getKeyStroke()
    {
        return m_keyStroke;
    }

    void setKeyStroke( KeyStroke keyStroke )
    {
        m_keyStroke = keyStroke;
    }

    /** Prepares the action before first use; runs once. */
    public void initialize()
    {
        if ( !m_initialized )
        {
            m_initialized = true;
            init();
        }
    }

    /** Work of initialize; subclasses that load settings override it. */
    public void init()
    {
        m_initialized = true;
    }

    public boolean isInitialized()
    {
        return m_initialized;
    }

    /** Refreshes what the action derives from settings; by default it is initialized again. */
    public void update()
    {
        m_initialized = false;
        initialize();
    }

    /** A copy with the same settings, for a button that gets its own action. */
    public HotkeyAction copy()
    {
        try
        {
            HotkeyAction c = (HotkeyAction) super.clone();
            c.m_editor = null;
            return c;
        }
        catch ( CloneNotSupportedException e )
        {
            throw new IllegalStateException( e );
        }
    }

    /** Label made from the action's settings, shown on buttons that take no label of their own. */
    public String getGeneratedLabel()
    {
        return getLabel();
    }

    /** Whether a button shows the action's own label rather than one made from the selection. */
    public boolean usesOwnLabel( JButton button )
    {
        return button == null || button.getText() == null || button.getText().isEmpty();
    }

    /** The label for a selection, e.g. "Buy AAPL". */
    public String formatLabel( String selectionText )
    {
        return selectionText == null || selectionText.isEmpty() ? getLabel() : getLabel() + " " + selectionText;
    }

    /** An action no longer offered, kept only to read old settings. */
    public boolean isObsolete()
    {
        return false;
    }

    /** Whether the action's settings are complete enough to run. */
    public boolean isValid()
    {
        return getKey() != null;
    }

    /** Whether the running application offers the action: trading actions need a trading session. */
    public boolean isSupported()
    {
        if ( m_mode == ApplicationMode.TRADING )
        {
            ClientContext ctx = ClientContext.instance();
            return ctx == null || ctx.getApplicationMode() == null || ctx.getApplicationMode().allowsTrading();
        }
        return true;
    }

    /**
     * Takes the settings from the editor panel, remembering it until releaseEditor. Input the
     * panel check rejects throws and leaves the action as it was.
     */
    public boolean applyEditor( JPanel editor ) throws trader.common.ValidationException
    {
        if ( !checkPanel( editor ) )
        {
            return false;
        }
        m_editor = editor;
        return applySettingsPanel( editor );
    }

    /** Whether the settings panel holds valid input; throws with the reason when it does not. */
    public boolean checkPanel( JPanel panel ) throws trader.common.ValidationException
    {
        return true;
    }

    public void releaseEditor()
    {
        m_editor = null;
    }

    /** Whether the action may be offered at all: it is on and the application supports it. */
    public boolean isEnabled()
    {
        if ( !m_enabled )
        {
            return false;
        }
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

    /**
     * Whether the action can act on the selections: there is at least one, none is missing, and a
     * contract is selected unless the action is global.
     */
    protected boolean acceptsSelections( HotkeySelection2[] selections )
    {
        if ( selections == null || selections.length == 0 )
        {
            return m_global;
        }
        for ( HotkeySelection2 selection : selections )
        {
            if ( selection == null )
            {
                return false;
            }
            if ( !m_global && Contract2.isEmpty( selection.getContract() ) )
            {
                return false;
            }
        }
        return true;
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

    /** Whether the action can work on the selections: there is at least one, and each holds a contract. */
    protected boolean supports( HotkeySelection2[] selections )
    {
        if ( selections == null || selections.length == 0 )
        {
            return false;
        }
        for ( HotkeySelection2 selection : selections )
        {
            if ( selection == null || !selection.hasContract() )
            {
                return false;
            }
        }
        return true;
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

    /** Editor of the action's settings for the context code, as createSettingsPanel. */
    public JPanel createEditor( int context )
    {
        return createSettingsPanel( context );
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
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        perform( ctx, source );
    }

    public void execute( AppContext ctx, Component source ) throws ActionException
    {
        execute( ctx == null ? ClientContext.instance() : ctx.getSession(), source );
    }

    public void perform( ClientContext ctx, Component source ) throws ActionException
    {
        onHotkey( ctx, source );
    }

    public void perform( AppContext ctx, Component source ) throws ActionException
    {
        perform( ctx == null ? ClientContext.instance() : ctx.getSession(), source );
    }

    /**
     * Adds the header panels, in order, to the window panel whose hotkeys the component runs
     * (without one, to the component itself) and lays it out again. A panel shown elsewhere
     * moves here; one already here stays where it is.
     */
    protected static void addPanels( Component comp, HeaderPanel[] panels )
    {
        HotkeyComponent owner = comp == null ? null : findHotkeyComponent( comp );
        java.awt.Container target = owner instanceof java.awt.Container ? (java.awt.Container) owner
                : comp instanceof java.awt.Container ? (java.awt.Container) comp : null;
        if ( target == null || panels == null )
        {
            return;
        }
        for ( HeaderPanel panel : panels )
        {
            if ( panel != null && panel.getParent() != target )
            {
                target.add( panel );
            }
        }
        target.revalidate();
        target.repaint();
    }

    /** Runs one step of the action for the component on the event thread and waits for it to end. */
    protected void execute( Component source, Runnable step ) throws ActionException
    {
        if ( step == null )
        {
            return;
        }
        if ( SwingUtilities.isEventDispatchThread() )
        {
            step.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait( step );
        }
        catch ( InterruptedException e )
        {
            Thread.currentThread().interrupt();
            throw ActionException.notAccessible();
        }
        catch ( java.lang.reflect.InvocationTargetException e )
        {
            Throwable cause = e.getCause();
            if ( cause instanceof RuntimeException )
            {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException( cause );
        }
    }

    /** Runs the action for an event, e.g. a chart button; a component source gives the selection. */
    public void perform( EventObject event ) throws ActionException
    {
        Object source = event == null ? null : event.getSource();
        perform( ClientContext.instance(), source instanceof Component ? (Component) source : null );
    }

    public void onHotkey( ClientContext ctx, Component source ) throws ActionException
    {
        apply( findHandler( source ), getSelections( source ) );
    }

    public void apply( HotkeyHandler2 handler, HotkeySelection2[] selections ) throws ActionException
    {
        handle( handler, selections );
    }

    /** Runs the action on the one selection, as handle does on the selections. */
    public void execute( HotkeyHandler2 handler, pelbetec.selection.Selection selection ) throws ActionException
    {
        handle( handler, selection == null ? new HotkeySelection2[ 0 ] : selection.toSelections() );
    }

    /** Last step of a run; subclasses that work on the raw selections override it. */
    public void handle( HotkeyHandler2 handler, HotkeySelection2[] selections ) throws ActionException
    {
        if ( !isGlobal() && ( selections == null || selections.length == 0 ) )
        {
            throw ActionException.contractRequired();
        }
        LOG.warn( "Hotkey action {} has nothing to run on {} selections", getKey(), selections == null ? 0 : selections.length );
    }

    /**
     * Runs the action for the hotkey, whose key code and modifiers flags() gives meanwhile. A
     * missing selection is logged and signalled with a beep.
     */
    public void run( ClientContext ctx, Component source, Hotkey hotkey )
    {
        int[] old = s_flags.get();
        s_flags.set( null ); // the handlers take a non-null flags() as "run nothing", so a key press must leave it null
        try
        {
            execute( ctx, source );
        }
        catch ( ActionException e )
        {
            LOG.info( "Hotkey {} not run: {}", getKey(), e.toString() );
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
        finally
        {
            s_flags.set( old );
        }
    }

    /**
     * A menu item that runs the action on the window the menu was opened from, showing the key the
     * manager binds to the action's class.
     */
    public JMenuItem createMenuItem( HotkeyMgr mgr )
    {
        JMenuItem item = new JMenuItem( getLabel() );
        item.setToolTipText( getTooltip() );
        Hotkey hotkey = mgr == null ? null : mgr.find( getClass() );
        if ( hotkey != null && hotkey.getKeyStroke() != null )
        {
            item.setAccelerator( hotkey.getKeyStroke() );
        }
        item.addActionListener( e -> run( mgr == null ? ClientContext.instance() : mgr.getClientContext(), item, hotkey ) );
        return item;
    }

    /** A menu item as createMenuItem, labelled with the tag's text instead of the action's label. */
    public JMenuItem createMenuItem( HotkeyMgr mgr, Tag label )
    {
        JMenuItem item = createMenuItem( mgr );
        if ( label != null )
        {
            item.setText( label.getText() );
        }
        return item;
    }

    /** A menu item that runs the action like createMenuItem but shows no hotkey. */
    public JMenuItem createPlainMenuItem( HotkeyMgr mgr )
    {
        JMenuItem item = new JMenuItem( getLabel() );
        item.setToolTipText( getTooltip() );
        item.addActionListener( e -> run( mgr == null ? ClientContext.instance() : mgr.getClientContext(), item, null ) );
        return item;
    }

    /** Null in normal running, also during a hotkey run: the handlers read a non-null value as "run nothing". */
    public static int[] flags()
    {
        int[] f = s_flags.get();
        return f == null ? null : f.clone();
    }

    public static Logger log()
    {
        return LOG;
    }

    public static ClientContext client()
    {
        return ClientContext.instance();
    }

    public static ClientContext clientContext()
    {
        return client();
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

    /** The window container (e.g. a tab window) that holds the component; null when none does. */
    protected static trader.tab.ActivatableContainer findContainer( Component c )
    {
        return findAncestor( trader.tab.ActivatableContainer.class, c );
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
     * the one its root pane records (the nearest of the root panes it sits in, e.g. of an internal
     * frame and of its window, that records one).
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
        for ( JRootPane root = SwingUtilities.getRootPane( (Component) src ); root != null; root = root.getParent() == null ? null : SwingUtilities.getRootPane( root.getParent().getParent() ) )
        {
            Object h = root.getClientProperty( HotkeyHandler2.HOTKEY_PROPERTY );
            if ( h instanceof HotkeyHandler2 )
            {
                return (HotkeyHandler2) h;
            }
        }
        return null;
    }

    /** The hotkey handler of the component's window, or null. */
    protected HotkeyHandler2 getHotkeyHandler( Component source )
    {
        return findHandler( source );
    }

    /** The selection of the nearest of the component and its parents that offers one; null when none does. */
    protected pelbetec.selection.HotkeySelection getSelectionProvider( Component source )
    {
        Object aware = findImplementer( pelbetec.selection.SelectionProviderAware.class, source );
        return aware == null ? null : ( (pelbetec.selection.SelectionProviderAware) aware ).getSelectionProvider();
    }

    /** The component, or the nearest of its parents, that is of the type; null when none is. */
    protected static Object findImplementer( Class<?> type, Component component )
    {
        for ( Component c = component; c != null; c = c.getParent() )
        {
            if ( type.isInstance( c ) )
            {
                return c;
            }
        }
        return null;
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
        if ( aware != null && aware.getSelectionProvider() instanceof HotkeySelection )
        {
            return (HotkeySelection) aware.getSelectionProvider();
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

    /** Runs the handler on what is selected in the source's window, with that window's hotkey handler. */
    public static void runWithSelection( Component source, ComboPanel handler ) throws ActionException
    {
        handler.handle( findHandler( source ), getSelections( source ) );
    }

    /**
     * The accounts selected in the component's window: those of the selected rows and orders, in
     * selection order and each once; the session's current account when the selection names none.
     */
    protected static AccountSelection accountSelectionOf( Component component )
    {
        java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
        for ( HotkeySelection2 selection : getSelections( component ) )
        {
            String account = selection == null ? null : selection.getAccount();
            if ( account != null && !account.isEmpty() )
            {
                ids.add( account );
            }
        }
        java.util.List<AccountSelection.Account> accounts = new java.util.ArrayList<>();
        for ( String id : ids )
        {
            accounts.add( new AccountSelection.Account( new jalrotor.def.AccountSpec( id ) ) );
        }
        if ( accounts.isEmpty() )
        {
            ClientContext client = ClientContext.instance();
            jalrotor.def.AccountSpec current = client == null ? null : client.currentAccountSpec();
            if ( current != null )
            {
                accounts.add( new AccountSelection.Account( current ) );
            }
        }
        return new AccountSelection( accounts.toArray( new AccountSelection.Account[0] ) );
    }

    /** The accounts selected in a window. */
    public static final class AccountSelection
    {
        /** One selected account. */
        public static final class Account
        {
            private final jalrotor.def.AccountSpec spec;

            Account( jalrotor.def.AccountSpec spec )
            {
                this.spec = spec;
            }

            public jalrotor.def.AccountSpec getSpec()
            {
                return spec;
            }
        }

        private final Account[] accounts;

        AccountSelection( Account[] accounts )
        {
            this.accounts = accounts;
        }

        /** The selected accounts; empty when there are none. */
        public Account[] getAccounts()
        {
            return accounts.clone();
        }
    }

    /** The first contract selected at the source; EMPTY when there is none. */
    public static Contract2 contractOf( Component source )
    {
        List<Contract2> contracts = getSelectedContracts( source, true );
        return contracts.isEmpty() ? Contract2.EMPTY : contracts.get( 0 );
    }

    /** The window of the source component. */
    public static Window getFrame( Component source )
    {
        return source == null ? null : source instanceof Window ? (Window) source : SwingUtilities.getWindowAncestor( source );
    }

    /** Runs the handler on what is selected in the source's window. */
    protected void processSelection( Component source, ComboPanel handler ) throws ActionException
    {
        runWithSelection( source, handler );
    }

    /** Hands what is selected in the source's window, with that window's hotkey handler, to the handler. */
    public static void applyToSelection( Component source, SelectedRow handler ) throws ActionException
    {
        handler.accept( findHandler( source ), getSelections( source ) );
    }

    /** Hands what is selected in the source's window, with that window's hotkey handler, to the selection handler. */
    public static void runOnSelection( Component source, SelectionHandler handler ) throws ActionException
    {
        handler.handle( findHandler( source ), getSelections( source ) );
    }

    /**
     * Hands the first contract selected in the source's window, with the link group it was
     * selected in, and that window's hotkey handler to the callback. Without a selection only
     * global actions run.
     */
    public void invokeWithSelection( Component source, HotkeyCallback callback ) throws ActionException
    {
        Contract2 contract = contractOf( source );
        if ( !isGlobal() && Contract2.isEmpty( contract ) )
        {
            throw ActionException.contractRequired();
        }
        callback.onHotkey( findHandler( source ), new pelbetec.selection.SelectionBox( contract, getSelectionContext( source ) ) );
    }

    /**
     * Hands what is selected in the source's window, with the link group of that window, and the
     * window's hotkey handler to the listener.
     */
    public void invokeWithSelection( Component source, HotkeySelectionListener listener ) throws ActionException
    {
        HotkeySelection2[] selections = getSelections( source );
        if ( !isGlobal() && selections.length == 0 )
        {
            throw ActionException.contractRequired();
        }
        listener.onSelection( findHandler( source ),
                new pelbetec.selection.JournalToolBar( getSelectionContext( source ), java.util.Arrays.asList( selections ) ) );
    }

    public static SelectionGroup selectionGroupOf( Object source )
    {
        HotkeySelection sel = getSelection( source );
        return sel == null ? SelectionGroup.NONE : sel.currentGroup();
    }

    /** The selection group of the source's window. */
    protected SelectionGroup getSelectionGroup( Component source )
    {
        return selectionGroupOf( source );
    }

    /**
     * The contracts selected in the source's window as chart settings, one each. DEFAULT takes the
     * active selections, ALL every selection of the window's group as well.
     */
    public static belvalio.chart.ChartSetting[] getSelections( pelbetec.selection.SelectionScope scope, Component source )
    {
        if ( source == null )
        {
            return new belvalio.chart.ChartSetting[0];
        }
        java.util.Set<Contract2> contracts = new java.util.LinkedHashSet<>( GroupSelector.toContracts( getSelections( source ) ) );
        if ( scope == pelbetec.selection.SelectionScope.ALL )
        {
            contracts.addAll( GroupSelector.toContracts( selectionGroupOf( source ).getSelections() ) );
        }
        List<belvalio.chart.ChartSetting> settings = new java.util.ArrayList<>();
        for ( Contract2 c : contracts )
        {
            if ( !Contract2.isEmpty( c ) )
            {
                settings.add( new belvalio.chart.ContractSetting( c ) );
            }
        }
        return settings.toArray( new belvalio.chart.ChartSetting[0] );
    }

    /** The window a chart opened from the source goes next to: the context's owner, else the source's window. */
    public static Window getTargetWindow( SelectionContext ctx, Component source )
    {
        Window owner = ctx == null ? null : ctx.getOwner();
        return owner != null ? owner : source == null ? null : SwingUtilities.getWindowAncestor( source );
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

    public static SelectionContext selectionContext( Object source )
    {
        return getSelectionContext( source );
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

    /** What is selected in the component's window, one entry per selected row. */
    public static HotkeySelection2[] getSelectedContracts( Component source )
    {
        return getSelections( source );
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
