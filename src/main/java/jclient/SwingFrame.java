package jclient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

import belvalio.BladeTabsType;
import feature.desktop.PortfolioTransferHandler;
import trader.common.DesktopConfig;

/**
 * A window of the desktop that holds one main component. It sits in a slot of a desktop
 * configuration; when docked it is shown as an internal frame of the main window instead of a
 * frame of its own. The kind of tabs it hosts (main window, monitor, news) is its blade type.
 */
public class SwingFrame extends trader.tab.ActivatableContainer implements ManagedWindow {

    private static final Dimension DEFAULT_SIZE = new Dimension( 800, 600);

    private final Object owner;
    private final DesktopConfig desktopConfig;
    private final boolean docked;
    private final boolean hibernatable;
    private volatile BladeTabsType bladeType = BladeTabsType.UNKNOWN;
    private JComponent mainComponent;
    private PortfolioTransferHandler internalFrame;
    private javax.swing.JToolBar toolBar;
    private volatile boolean modelCalculationEnabled;
    private volatile boolean ready;
    private volatile boolean destroyed;

    public SwingFrame( ClientContext context, DesktopConfig config) {
        this( context, config, "", false, true);
    }

    public SwingFrame( ClientContext context, DesktopConfig config, String title) {
        this( context, config, title, false, true);
    }

    public SwingFrame( AppContext context, DesktopConfig config) {
        this( (Object) context, config, "", false, true);
    }

    public SwingFrame( trader.common.factory.AbstractFrame frames, DesktopConfig config, String title) {
        this( (Object) frames, config, title, false, true);
    }

    /**
     * A frame for the slot of the configuration. Docked frames show in the main window;
     * hibernatable ones are kept, not destroyed, when the session goes to sleep.
     */
    public SwingFrame( ClientContext context, DesktopConfig config, String title, boolean docked, boolean hibernatable) {
        this( (Object) context, config, title, docked, hibernatable);
    }

    private SwingFrame( Object owner, DesktopConfig config, String title, boolean docked, boolean hibernatable) {
        super( owner instanceof ClientContext ? (ClientContext) owner : null, null, title == null ? "" : title, false, true);
        this.owner = owner;
        this.desktopConfig = config;
        this.docked = docked;
        this.hibernatable = hibernatable;
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout( new BorderLayout());
        if ( config != null) {
            config.setWindow( this);
        }
        addWindowListener( new WindowAdapter() {
            @Override
            public void windowActivated( WindowEvent e) {
                onActivated();
            }

            @Override
            public void windowDeiconified( WindowEvent e) {
                onRestored();
            }

            @Override
            public void windowOpened( WindowEvent e) {
                ready = true;
            }
        });
    }

    /** What created the frame: the session, the application or the frame manager. */
    public Object getOwnerContext() {
        return owner;
    }

    public DesktopConfig getDesktopConfig() {
        return desktopConfig;
    }

    @Override
    public String windowTag() {
        return getTitle();
    }

    /** The size a new frame opens with. */
    public Dimension getDefaultWindowSize() {
        return new Dimension( DEFAULT_SIZE);
    }

    public BladeTabsType getBladeType() {
        return bladeType;
    }

    public void setBladeType( BladeTabsType type) {
        this.bladeType = type == null ? BladeTabsType.UNKNOWN : type;
    }

    public boolean isBladeType( BladeTabsType type) {
        return bladeType == type;
    }

    /** Shows the component as the frame's content, replacing the one before; null empties it. */
    public void setMainComponent( JComponent component) {
        java.awt.Container pane = docked && internalFrame != null ? internalFrame.getContentPane() : getContentPane();
        if ( mainComponent != null && mainComponent.getParent() != null) {
            mainComponent.getParent().remove( mainComponent);
        }
        mainComponent = component;
        if ( component != null) {
            pane.add( component, BorderLayout.CENTER);
        }
        pane.revalidate();
        pane.repaint();
    }

    public JComponent getMainComponent() {
        return mainComponent;
    }

    /** Frees the slot of the desktop configuration, so the frame is no longer restored there. */
    public void release() {
        if ( desktopConfig != null && desktopConfig.getWindow() == this) {
            desktopConfig.setWindow( null);
        }
        bladeType = BladeTabsType.UNKNOWN;
    }

    /** True once the frame was shown. */
    public boolean isReady() {
        return ready;
    }

    public boolean isDocked() {
        return docked;
    }

    public boolean isHibernatable() {
        return hibernatable;
    }

    /** The internal frame the docked frame shows in, made on first use; null when not docked. */
    public PortfolioTransferHandler getInternalFrame() {
        if ( !docked) {
            return null;
        }
        if ( internalFrame == null) {
            internalFrame = new PortfolioTransferHandler( null, this, null);
            internalFrame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
        }
        return internalFrame;
    }

    /** Shows or hides the frame, or its internal frame when docked. */
    public void setWindowVisible( boolean visible) {
        if ( docked) {
            JInternalFrame f = getInternalFrame();
            if ( visible && mainComponent != null && mainComponent.getParent() != f.getContentPane()) {
                f.getContentPane().add( mainComponent, BorderLayout.CENTER);
            }
            f.setVisible( visible);
            if ( visible) {
                ready = true;
            }
        } else {
            if ( visible && getWidth() == 0 && getHeight() == 0) {
                setSize( getDefaultWindowSize());
            }
            setVisible( visible);
        }
    }

    /** The frame came to the front; subclasses refresh what depends on it. */
    @Override
    public void onActivated() {
        super.onActivated();
        ready = true;
    }

    /** The frame was restored from an icon. */
    protected void onRestored() {
        ready = true;
    }

    /** The session goes to sleep: the frame is hidden, and disposed unless it is hibernatable. */
    public void prepareToHibernate( boolean force) {
        setWindowVisible( false);
        if ( force || !hibernatable) {
            destroyWindow( force);
        }
    }

    /** Closes the frame for good and frees its slot. */
    public void destroyWindow( boolean force) {
        if ( destroyed) {
            return;
        }
        destroyed = true;
        release();
        if ( internalFrame != null) {
            internalFrame.dispose();
        }
        dispose();
    }

    /** The main window of the session, with its settings. */
    public static MainWindow getMainFrame() {
        return ClientContext.getMainWindow();
    }

    /** Shows the icon as the frame's window icon. */
    protected void applyIcon( trader.common.Icons icon) {
        if ( icon != null) {
            setIconImage( icon.getImage());
        }
    }

    /** Gives a new frame its default size and places it over the main window. */
    protected void initFrame() {
        if ( getWidth() == 0 && getHeight() == 0) {
            setSize( getDefaultWindowSize());
        }
        setLocationRelativeTo( ClientContext.getMainWindow());
    }

    /** Shows the tool bar above the main component, replacing the one before; null removes it. */
    public void setToolBar( javax.swing.JToolBar bar) {
        if ( toolBar != null) {
            getContentPane().remove( toolBar);
        }
        toolBar = bar;
        if ( bar != null) {
            getContentPane().add( bar, BorderLayout.NORTH, 0);
        }
        getContentPane().revalidate();
    }

    /** The frame's panels in order: the tool bar, when set, comes first; null past the last. */
    public java.awt.Component getPanel( int index) {
        java.awt.Container pane = getContentPane();
        return index >= 0 && index < pane.getComponentCount() ? pane.getComponent( index) : null;
    }

    /** Whether the frame, or its internal frame when docked, is shown. */
    public boolean isViewVisible() {
        return isDocked() ? getInternalFrame().isVisible() : isVisible();
    }

    /** Whether the frame's model is recalculated while it is edited. */
    public boolean isModelCalculationEnabled() {
        return modelCalculationEnabled;
    }

    /** Switches the recalculation of the frame's model on or off. */
    protected void setModelCalculationEnabled( boolean enabled) {
        modelCalculationEnabled = enabled;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private volatile boolean closing;

    /** Closes the frame as the user would; the closing event's own call to close does nothing more. */
    @Override
    public void close() {
        if ( closing) {
            return;
        }
        closing = true;
        try {
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
            if ( isDisplayable() && getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) {
                dispose();
            }
        } finally {
            closing = false;
        }
    }
}
