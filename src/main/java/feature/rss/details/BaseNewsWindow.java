package feature.rss.details;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import trader.action.WindowAction;
import trader.common.AppMode;
import trader.common.Icons;
import trader.common.StructureEventHandler;
import trader.common.factory.ManagedWindow;

/**
 * Base of the news windows: a frame saved under a configuration of its name, with a strip of
 * action buttons above its content.
 */
public abstract class BaseNewsWindow extends JFrame implements ManagedWindow {

    private final ClientContext context;
    private final WindowConfiguration configuration;
    private final JPanel buttonStrip = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
    private StructureEventHandler structureHandler;
    private volatile boolean destroyed;

    protected BaseNewsWindow(String config) {
        this.context = ClientContext.getInstance();
        this.configuration = new WindowConfiguration(getClass().getName(), config);
        buttonStrip.setOpaque(false);
        // the strip sits in the menu bar, so the content pane may be replaced freely
        JMenuBar bar = new JMenuBar();
        bar.setLayout(new BorderLayout());
        bar.add(buttonStrip, BorderLayout.EAST);
        setJMenuBar(bar);
    }

    /** The session the window belongs to. */
    public ClientContext getContext() {
        return context;
    }

    /** Where the window's state is saved. */
    public WindowConfiguration getConfiguration() {
        return configuration;
    }

    /** Adds a button of the action, showing the icon, to the button strip. */
    public JButton addButton(WindowAction action, Icons icon) {
        if (icon != null) {
            action.setIcon(icon);
        }
        JButton button = action.createButton();
        buttonStrip.add(button);
        buttonStrip.revalidate();
        return button;
    }

    /** The structure handler of the window, made by createContext on first use. */
    public StructureEventHandler getStructureHandler() {
        if (structureHandler == null) {
            structureHandler = createContext(AppMode.DEFAULT);
        }
        return structureHandler;
    }

    /** Makes the structure handler of the window in the mode. */
    protected StructureEventHandler createContext(AppMode mode) {
        return new StructureEventHandler(this);
    }

    /** Puts the saved bounds back and moves the window onto a screen when needed. */
    protected void applySettings() {
        Rectangle bounds = configuration.getBounds();
        if (bounds != null && !bounds.isEmpty()) {
            setBounds(bounds);
        }
        getStructureHandler().refresh();
    }

    /** Reads the window's title and bounds into its configuration. */
    protected void scrapeSettings() {
        configuration.setTitle(getTitle());
        configuration.setBounds(getBounds());
    }

    /** Whether the window is shown and not iconified. */
    public boolean isWindowVisible() {
        return isVisible() && (getExtendedState() & Frame.ICONIFIED) == 0;
    }

    @Override
    public void prepareToHibernate(boolean force) {
        scrapeSettings();
        configuration.setOpen(isWindowVisible());
    }

    @Override
    public void destroyWindow(boolean forceRestart) {
        setDestroyed(true);
        prepareToHibernate(forceRestart);
        dispose();
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    @Override
    public boolean destroyed() {
        return destroyed;
    }
}
