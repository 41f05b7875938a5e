package pelbetec;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

import jcolumn.Columns;

/**
 * The hotkeys of one kind of window. Subclasses register their default hotkeys in
 * registerHotkeys; the user's own bindings are saved under the manager's settings key and loaded
 * over the defaults. While active, key events passed to dispatch run the bound actions.
 */
public class HotkeyMgr
{
    private static final Logger LOG = LogManager.getLogger( HotkeyMgr.class );
    private static final String PREFS_ROOT = "hotkeys";

    private final String m_settingsKey;
    private final List<Hotkey> m_hotkeys = new CopyOnWriteArrayList<>();
    private final List<Hotkey> m_defaults = new CopyOnWriteArrayList<>();
    private ClientContext m_context;
    private boolean m_installed;
    private volatile boolean m_active = true;
    private boolean m_enabled = true;

    private volatile jclient.Contract2 m_selectedContract;
    private volatile pelbetec.selection.SelectionContext m_selectionContext = pelbetec.selection.SelectionContext.DEFAULT;

    /** The selection the hotkeys act on. */
    public HotkeyMgr getSelection()
    {
        return this;
    }

    /** Makes the contract the one the hotkeys act on, in the context given. */
    public void select( jclient.Contract2 contract, pelbetec.selection.SelectionContext context )
    {
        m_selectedContract = contract;
        m_selectionContext = context == null ? pelbetec.selection.SelectionContext.DEFAULT : context;
    }

    public jclient.Contract2 getSelectedContract()
    {
        return m_selectedContract;
    }

    private final feature.selector.SelectorManager m_menus = new feature.selector.SelectorManager();

    /** The menus registered so that the hotkeys can reach their items. */
    public feature.selector.SelectorManager getMenus()
    {
        return m_menus;
    }

    public pelbetec.selection.SelectionContext getSelectionContext()
    {
        return m_selectionContext;
    }

    /** A manager whose hotkeys are not saved. */
    public HotkeyMgr()
    {
        this( null );
    }

    /** A manager saving its hotkeys under the settings key (a config name or enum constant). */
    public HotkeyMgr( Object settingsKey )
    {
        m_settingsKey = settingsKey == null ? null : settingsKey.toString();
    }

    public String getSettingsKey()
    {
        return m_settingsKey;
    }

    /** Registers the manager's hotkeys with the client context and loads the user's bindings. */
    public void attach( ClientContext context )
    {
        m_context = context;
        install();
    }

    /** The context the hotkeys run in, without installing them. */
    public void setContext( ClientContext context )
    {
        m_context = context;
    }

    public ClientContext getClientContext()
    {
        return m_context != null ? m_context : ClientContext.instance();
    }

    /** Registers the default hotkeys, then the saved bindings over them. */
    public void install()
    {
        if ( m_installed )
        {
            return;
        }
        m_installed = true;
        registerHotkeys();
        loadHotkeys();
    }

    public void uninstall()
    {
        if ( !m_installed )
        {
            return;
        }
        m_installed = false;
        deactivate();
        unregisterHotkeys();
        m_hotkeys.clear();
    }

    /** Adds the manager's default hotkeys; by default those set with setDefaults. */
    public void registerHotkeys()
    {
        for ( Hotkey h : m_defaults )
        {
            registerHotkey( h );
        }
    }

    /** Removes what registerHotkeys added. */
    public void unregisterHotkeys()
    {
        m_hotkeys.clear();
    }

    public void registerHotkey( Hotkey hotkey )
    {
        addHotkey( hotkey );
    }

    public void addHotkey( Hotkey hotkey )
    {
        if ( hotkey != null && !m_hotkeys.contains( hotkey ) )
        {
            m_hotkeys.add( hotkey );
            bind( hotkey );
        }
    }

    /** Tells the action the key it is bound to. */
    private static void bind( Hotkey hotkey )
    {
        if ( hotkey.getAction() != null )
        {
            hotkey.getAction().setKeyStroke( hotkey.getKeyStroke() );
        }
    }

    public void removeHotkey( Hotkey hotkey )
    {
        m_hotkeys.remove( hotkey );
    }

    /** Binds the key to a new action of the class; false where the class cannot be made. */
    public boolean addActionHotkey( int keyCode, int modifiers, Class<? extends HotkeyAction> actionClass )
    {
        try
        {
            addHotkey( new Hotkey( keyCode, modifiers, actionClass.getDeclaredConstructor().newInstance() ) );
            return true;
        }
        catch ( ReflectiveOperationException e )
        {
            LOG.warn( "Cannot create hotkey action {}", actionClass.getName(), e );
            return false;
        }
    }

    /** The hotkeys, keyboard keys first. */
    public List<Hotkey> getHotkeys()
    {
        List<Hotkey> list = new ArrayList<>( m_hotkeys );
        list.sort( ( a, b ) -> Boolean.compare( b.isKeyboard(), a.isKeyboard() ) );
        return list;
    }

    /** The hotkey bound to the event, or null. */
    public Hotkey find( HotkeyEvent e )
    {
        for ( Hotkey h : m_hotkeys )
        {
            if ( e.matches( h ) )
            {
                return h;
            }
        }
        return null;
    }

    /** The action bound to the event, or null. */
    public HotkeyAction findAction( HotkeyEvent e )
    {
        Hotkey h = find( e );
        return h == null ? null : h.getAction();
    }

    /** Runs the hotkey of a key press or click; true where one ran and the event is consumed. */
    public boolean dispatch( HotkeyEvent e )
    {
        if ( !m_active || !m_enabled || e == null || !e.isActive() )
        {
            return false;
        }
        install();
        Hotkey h = find( e );
        if ( h == null || h.getAction() == null )
        {
            return false;
        }
        h.getAction().run( getClientContext(), e.getComponent(), h );
        e.consume();
        return true;
    }

    public void processKeyEvent( HotkeyKeyEvent e )
    {
        dispatch( e );
    }

    /** The manager that holds the key settings: this one. */
    public HotkeyMgr getSettings()
    {
        return this;
    }

    /** The manager's key bindings, looked up by action. */
    public HotkeyBindings getBindings()
    {
        return new HotkeyBindings( this );
    }

    /** The first hotkey bound to an action of the class, or null. */
    public Hotkey find( Class<? extends HotkeyAction> actionClass )
    {
        for ( Hotkey h : m_hotkeys )
        {
            if ( h.isFor( actionClass ) )
            {
                return h;
            }
        }
        return null;
    }

    /** The hotkey of the key event, or null. */
    public Hotkey find( KeyEvent e )
    {
        for ( Hotkey h : m_hotkeys )
        {
            if ( h.matches( e ) )
            {
                return h;
            }
        }
        return null;
    }

    /** Hotkeys registered when no subclass registers its own. */
    public void setDefaults( Collection<Hotkey> defaults )
    {
        m_defaults.clear();
        if ( defaults != null )
        {
            m_defaults.addAll( defaults );
        }
    }

    public void clearDefaults()
    {
        m_defaults.clear();
    }

    /** Back to the default hotkeys: the saved bindings are dropped. */
    public void reset()
    {
        m_hotkeys.clear();
        registerHotkeys();
        Preferences node = prefs();
        if ( node != null )
        {
            try
            {
                node.removeNode();
            }
            catch ( BackingStoreException e )
            {
                LOG.warn( "Cannot clear saved hotkeys of {}", m_settingsKey, e );
            }
        }
    }

    public void activate()
    {
        m_active = true;
    }

    public void deactivate()
    {
        m_active = false;
    }

    public boolean isActive()
    {
        return m_active;
    }

    /** Turns all the manager's hotkeys off or on. */
    public void setEnabled( boolean enabled )
    {
        m_enabled = enabled;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    /** Modifier masks used by the manager's hotkeys, or-ed together. */
    public int getFlags()
    {
        int flags = 0;
        for ( Hotkey h : m_hotkeys )
        {
            flags |= h.getModifiers();
        }
        return flags;
    }

    /**
     * Runs the action bound to the key, installing the hotkeys on first use; true where one ran
     * and the event is consumed.
     */
    public boolean dispatch( KeyEvent e, Component source )
    {
        if ( !m_active || !m_enabled || e == null )
        {
            return false;
        }
        install();
        Hotkey h = find( e );
        if ( h == null || h.getAction() == null )
        {
            return false;
        }
        h.getAction().run( getClientContext(), source, h );
        e.consume();
        return true;
    }

    /** Columns of the managed window's table; null where it has none. */
    protected Columns getColumns()
    {
        return null;
    }

    private Preferences prefs()
    {
        return m_settingsKey == null ? null : Preferences.userNodeForPackage( HotkeyMgr.class ).node( PREFS_ROOT ).node( m_settingsKey );
    }

    /** Saves each action's key as "code,modifiers" under the action's key. */
    public void saveHotkeys()
    {
        Preferences node = prefs();
        if ( node == null )
        {
            return;
        }
        for ( Hotkey h : m_hotkeys )
        {
            if ( h.getAction() != null && h.isKeyboard() )
            {
                node.put( h.getAction().getKey(), h.getKeyCode() + "," + h.getModifiers() );
            }
        }
        try
        {
            node.flush();
        }
        catch ( BackingStoreException e )
        {
            LOG.warn( "Cannot save hotkeys of {}", m_settingsKey, e );
        }
    }

    /** Rebinds the registered actions to the keys saved for them. */
    public void loadHotkeys()
    {
        Preferences node = prefs();
        if ( node == null )
        {
            return;
        }
        for ( Hotkey h : m_hotkeys )
        {
            if ( h.getAction() == null || !h.isKeyboard() )
            {
                continue;
            }
            String saved = node.get( h.getAction().getKey(), null );
            if ( saved == null )
            {
                continue;
            }
            String[] parts = saved.split( "," );
            try
            {
                Hotkey loaded = new Hotkey( Integer.parseInt( parts[0].trim() ), parts.length > 1 ? Integer.parseInt( parts[1].trim() ) : 0, h.getAction() );
                m_hotkeys.set( m_hotkeys.indexOf( h ), loaded );
                bind( loaded );
            }
            catch ( NumberFormatException e )
            {
                LOG.warn( "Bad saved hotkey {}={} of {}", h.getAction().getKey(), saved, m_settingsKey );
            }
        }
    }
}
