package pelbetec.selection;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tracks which window is selected, i.e. the one whose selection hotkeys act on, and tells the
 * listeners when another one is selected.
 */
public class SelectionManager
{
    private final FrameSelection m_frames = new FrameSelection();

    /** The selection of windows. */
    public FrameSelection frameSelection()
    {
        return m_frames;
    }

    /** The selected window, or null. */
    public Window getSelectedWindow()
    {
        return m_frames.getSelected();
    }

    private volatile jclient.Contract2 m_contract;
    private volatile SelectionContext m_context = SelectionContext.DEFAULT;

    /**
     * Makes the contract the selected one, in the context it was picked in, and selects the
     * window of the context's source; with focus that window is brought to front.
     */
    public void select( jclient.Contract2 contract, SelectionContext context, boolean focus )
    {
        m_contract = contract;
        m_context = context == null ? SelectionContext.DEFAULT : context;
        java.awt.Component source = m_context.getSource();
        Window window = source == null ? null : javax.swing.SwingUtilities.getWindowAncestor( source );
        if ( window != null )
        {
            m_frames.select( window, focus );
        }
    }

    /** Makes the context the selected one, keeping the selected contract. */
    public void select( SelectionContext context )
    {
        select( m_contract, context, false );
    }

    /** The selected contract, or null. */
    public jclient.Contract2 getSelectedContract()
    {
        return m_contract;
    }

    public SelectionContext getSelectionContext()
    {
        return m_context;
    }

    private final ComponentRegistry m_components = new ComponentRegistry();

    /** The components (e.g. toolbars) registered with the selector helper that serves them. */
    public ComponentRegistry getComponentRegistry()
    {
        return m_components;
    }

    /**
     * Which selector helper serves a component; a component without one of its own is served by
     * the helper of its nearest registered ancestor. Entries go when their component is collected.
     */
    public static final class ComponentRegistry
    {
        private final java.util.Map<java.awt.Component, feature.selector.SelectorHelper> m_helpers =
                java.util.Collections.synchronizedMap( new java.util.WeakHashMap<>() );

        public void register( java.awt.Component component, feature.selector.SelectorHelper helper )
        {
            if ( component != null && helper != null )
            {
                m_helpers.put( component, helper );
            }
        }

        public void unregister( java.awt.Component component )
        {
            m_helpers.remove( component );
        }

        /** The helper of the component or of its nearest registered ancestor, or null. */
        public feature.selector.SelectorHelper find( java.awt.Component component )
        {
            for ( java.awt.Component c = component; c != null; c = c.getParent() )
            {
                feature.selector.SelectorHelper helper = m_helpers.get( c );
                if ( helper != null )
                {
                    return helper;
                }
            }
            return null;
        }
    }

    /** Which window is selected; selecting one may bring it to front. */
    public static final class FrameSelection
    {
        private final List<Consumer<Window>> m_listeners = new CopyOnWriteArrayList<>();
        private volatile Window m_selected;

        /** Selects the window; with focus it is also brought to front and focused. */
        public void select( Window window, boolean focus )
        {
            m_selected = window;
            if ( window != null && focus )
            {
                if ( window instanceof Frame && ( (Frame) window ).getState() == Frame.ICONIFIED )
                {
                    ( (Frame) window ).setState( Frame.NORMAL );
                }
                window.toFront();
                window.requestFocus();
            }
            for ( Consumer<Window> l : m_listeners )
            {
                l.accept( window );
            }
        }

        /** Selects the open window whose name is the window id, as select(Window, boolean) does. */
        public void select( String windowId, boolean focus )
        {
            for ( Window w : Window.getWindows() )
            {
                if ( w.isDisplayable() && windowId != null && windowId.equals( w.getName() ) )
                {
                    select( w, focus );
                    return;
                }
            }
        }

        public Window getSelected()
        {
            return m_selected;
        }

        /** Forgets the window where it is the selected one, e.g. when it closes. */
        public void deselect( Window window )
        {
            if ( m_selected == window )
            {
                m_selected = null;
            }
        }

        public void addListener( Consumer<Window> listener )
        {
            m_listeners.add( listener );
        }

        public void removeListener( Consumer<Window> listener )
        {
            m_listeners.remove( listener );
        }
    }
}
