package jclient;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A frame of the application. It knows its session and the tag its layout is saved under, takes
 * the application's icons and title, and is listed among the open frames while it is open.
 */
public class FrameDecorator extends feature.desktop.DockableWindow {

    private static final List<Image> appIcons = new ArrayList<>();

    private final ClientContext context;
    private final String windowTag;
    private volatile boolean closed;
    private volatile boolean initialized;

    /** Whether the window is shown docked inside a desktop. */
    public boolean isDesktopMode() {
        return isDocked() && getDesktop() != null;
    }

    public FrameDecorator( ClientContext context, String windowTag) {
        this.context = context != null ? context : ClientContext.getInstance();
        this.windowTag = windowTag == null ? getClass().getSimpleName() : windowTag;
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
        decorate( this);
        addWindowListener( new WindowAdapter() {
            @Override
            public void windowOpened( WindowEvent e) {
                initialized = true;
                onOpened();
            }

            @Override
            public void windowClosing( WindowEvent e) {
                onCloseFrame( true, 0);
            }
        });
    }

    /** Sets the icons every frame of the application shows. */
    public static void setAppIcons( List<? extends Image> icons) {
        synchronized ( appIcons) {
            appIcons.clear();
            appIcons.addAll( icons);
        }
    }

    /** Gives the frame the application's icons. */
    public static void decorate( Window window) {
        synchronized ( appIcons) {
            if ( !appIcons.isEmpty()) {
                window.setIconImages( new ArrayList<>( appIcons));
            }
        }
    }

    /** Gives the frame the icon; an icon that is not an image icon leaves the application's icons. */
    public static void decorate( Window window, Icon icon) {
        if ( icon instanceof ImageIcon) {
            window.setIconImage( ((ImageIcon) icon).getImage());
        } else {
            decorate( window);
        }
    }

    /** Shows an iconified frame again and brings it to the front. */
    public static void restore( Frame frame) {
        if ( (frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState( frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.setVisible( true);
        frame.toFront();
    }

    /** Shows a window again and brings it to the front; a frame is also de-iconified. */
    public static void restore( Window window) {
        if ( window instanceof Frame) {
            restore( (Frame) window);
            return;
        }
        window.setVisible( true);
        window.toFront();
    }

    /** The main frame of the current session. */
    public static JFrame getMainFrame() {
        return ClientContext.mainFrame();
    }

    public static JFrame mainFrame() {
        return ClientContext.mainFrame();
    }

    public static JFrame mainWindow() {
        return ClientContext.mainFrame();
    }

    /** The frame that has the focus, else the main frame. */
    public static Window getActiveFrame() {
        return ClientContext.getActiveWindow();
    }

    public static Window activeWindow() {
        return ClientContext.getActiveWindow();
    }

    public ClientContext getClientContext() {
        return context;
    }

    public String windowTag() {
        return windowTag;
    }

    public JFrame getWindow() {
        return this;
    }

    /** Text shown after the title; none unless overridden. */
    public String getSubtitle() {
        return "";
    }

    public boolean isIconified() {
        return (getExtendedState() & Frame.ICONIFIED) != 0;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Called when the frame was first shown. */
    protected void onOpened() {
    }

    /**
     * Called when the frame is closed; closes it. reopenable says whether the frame may be shown
     * again, closeSource what closed it (0 for the user).
     */
    protected void onCloseFrame( boolean reopenable, int closeSource) {
        dispose();
    }

    @Override
    public void dispose() {
        closed = true;
        super.dispose();
    }

    private belvalio.WindowConfiguration configuration;

    /** How the frame is saved with the layout: its kind, tag, title and bounds as they are now. */
    public synchronized belvalio.WindowConfiguration getConfiguration() {
        if ( configuration == null) {
            configuration = new belvalio.WindowConfiguration( getClass().getName(), windowTag);
        }
        configuration.setTitle( getTitle());
        configuration.setBounds( getBounds());
        configuration.setOpen( !closed);
        return configuration;
    }

    private volatile trader.tab.ActivatableContainer container;

    /** Puts the frame in the container whose tabs and activation it follows. */
    public void setContainer( trader.tab.ActivatableContainer container) {
        this.container = container;
    }

    /** The container the frame was put in; null when it stands alone. */
    public trader.tab.ActivatableContainer getActivatableContainer() {
        return container;
    }

    /** True once the frame has been shown. */
    public boolean isInitialized() {
        return initialized;
    }
}
