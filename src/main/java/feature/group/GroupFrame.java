package feature.group;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import feature.desktop.DockableWindow;

import jclient.ClientContext;

import trader.common.ContextKey;
import trader.common.tag.Tag;

/**
 * A top-level window that belongs to a window group. It keeps its saved configuration, follows
 * the contract of its group where it subscribes to it, and takes part in hibernating and
 * restoring the workspace.
 */
public class GroupFrame extends DockableWindow implements PortfolioObserver {
    /** Size of a new window that has no saved bounds and nothing to measure yet. */
    private static final Dimension MIN_DEFAULT_SIZE = new Dimension(400, 300);
    /** Background that marks content whose data is stale. */
    private static final Color PINK = new Color(255, 215, 215);

    private static volatile GroupFrame activeFrame;

    private final ClientContext app;
    private final WindowConfiguration settings;
    private WindowGroup group;
    private volatile boolean destroyed;
    private Color normalBackground;
    private boolean pink;
    private JComponent topComponent;

    public GroupFrame(ClientContext app, String title, String key, ContextKey icon) {
        super(title);
        this.app = app;
        this.settings = new WindowConfiguration(getClass().getName(), key);
        this.settings.setTitle(title);
        this.group = WindowGroup.GROUP_NONE;
        if (icon != null) {
            Image image = icon.getImage();
            if (image != null) {
                setIconImage(image);
            }
        }
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new FrameStateHandler());
        // The window is minimized and restored with the other windows of its group.
        WindowGroupManager.getInstance().addWindow(this);
        groupManaged = true;
    }

    public GroupFrame(ClientContext app, String title, ContextKey key) {
        this(app, title, title, key);
    }

    public GroupFrame(ClientContext app, String title, WindowGroup group) {
        this(app, title, title, (ContextKey) null);
        setWindowGroup(group);
    }

    /** The group frame the user last activated, or null before any was. */
    public static GroupFrame activeFrame() {
        GroupFrame frame = activeFrame;
        return frame != null && !frame.destroyed() ? frame : null;
    }

    /** Frame that takes notices of windows without a frame of their own: the active group frame. */
    public static GroupFrame defaultFrame() {
        return activeFrame();
    }

    /** The application's main window. */
    public static JFrame getMainFrame() {
        return ClientContext.getInstance().getMainFrame();
    }

    /** The session the frame belongs to; same as getApp. */
    public ClientContext getContext() {
        return app;
    }

    /** The hotkey handler of the frame's content: the first content component that has one, else the default one. */
    public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        pelbetec.HotkeyComponent component = trader.common.ComponentUtils.findDescendant(getContentPane(), pelbetec.HotkeyComponent.class);
        trader.common.hotkey.HotkeyHandler2 handler = component == null ? null : component.getHotkeyHandler();
        return handler != null ? handler : trader.common.hotkey.HotkeyHandler2.DEFAULT;
    }

    public ClientContext getApp() {
        return app;
    }

    /** The saved configuration of this window. */
    public WindowConfiguration getSettings() {
        return settings;
    }

    /** The frame's content as a holder of its saved configuration. */
    public belvalio.IWindowConfigurationProvider getPanel() {
        return () -> settings;
    }

    /** The top-level window the frame is shown in: the docking frame, or this one. */
    public java.awt.Window getFrame() {
        return getWindow();
    }

    public WindowGroup getWindowGroup() {
        return group;
    }

    public WindowGroup getGroup() {
        return group;
    }

    public void setWindowGroup(WindowGroup group) {
        WindowGroup prev = this.group;
        this.group = group == null ? WindowGroup.GROUP_NONE : group;
        settings.setGroup(this.group);
        if (prev != this.group) {
            for (CellValueCalculator l : groupListeners) {
                l.groupChanged(this, prev, this.group);
            }
        }
    }

    /** Joins the window to the group; same as setWindowGroup. */
    public void link(WindowGroup group) {
        setWindowGroup(group);
    }

    /** Shows the component above the window's content, replacing the one shown before. */
    public void setTopComponent(JComponent component) {
        Container pane = getContentPane();
        if (topComponent != null) {
            pane.remove(topComponent);
        }
        topComponent = component;
        if (component != null) {
            pane.add(component, BorderLayout.NORTH);
        }
        pane.revalidate();
        pane.repaint();
    }

    /** The content saved with the window; subclasses make the kind they keep. */
    public AbstractContent getOrMakeContent() {
        return settings.getContent();
    }

    /** Tooltip of the group button: the window's title. */
    public Tag groupButtonTooltip() {
        return getTitleTag();
    }

    public Tag getTitleTag() {
        return new Tag(getTitle());
    }

    /** Size of the window when no bounds were saved: its preferred size, at least a minimum. */
    public Dimension getDefaultWindowSize() {
        Dimension size = getPreferredSize();
        return new Dimension(Math.max(size.width, MIN_DEFAULT_SIZE.width), Math.max(size.height, MIN_DEFAULT_SIZE.height));
    }

    /** Copies the window's bounds, state, title and group into its settings. */
    public void scrapeSettings() {
        settings.setTitle(getTitle());
        settings.setWindowState(getExtendedState());
        if (getExtendedState() == Frame.NORMAL) {
            settings.setBounds(getBounds());
        }
        settings.setGroup(group);
    }

    /** Restores the window's bounds, state and group from its settings. */
    public void applySettings() {
        if (settings.getBounds() != null && settings.getWidth() > 0) {
            setBounds(settings.getBounds());
        } else {
            setSize(getDefaultWindowSize());
        }
        WindowGroup saved = settings.getGroup();
        if (saved != null) {
            setWindowGroup(saved);
        }
        int state = settings.getWindowState();
        if (state != getExtendedState()) {
            setExtendedState(state);
        }
    }

    /** Whether the window is saved with the workspace and comes back with it. */
    protected boolean isPersistent() {
        return settings.getKey() != null;
    }

    /** Saves the window's state before the workspace is stored or the window goes away. */
    public void prepareToHibernate(boolean confirmed) {
        if (isPersistent()) {
            scrapeSettings();
        }
    }

    /** Closes the window for good, after saving it when it is persistent. */
    public void destroyWindow(boolean confirmed) {
        prepareToHibernate(confirmed);
        dispose();
    }

    public boolean destroyed() {
        return destroyed;
    }

    /**
     * Brings the window's group subscription in line with its state: a live window follows its
     * group, a destroyed one no longer does.
     */
    public void checkObservers() {
        if (!(this instanceof GroupListener)) {
            return;
        }
        if (destroyed) {
            GroupManager.getInstance().unregister((GroupListener) this);
        } else {
            GroupManager.getInstance().register((GroupListener) this);
        }
    }

    /** Marks the content as stale (pink) or back to normal. */
    public void goPink(boolean checkAndGo) {
        Container content = getContentPane();
        if (checkAndGo && !pink) {
            normalBackground = content.getBackground();
            content.setBackground(PINK);
            pink = true;
        } else if (!checkAndGo && pink) {
            content.setBackground(normalBackground);
            pink = false;
        }
        content.repaint();
    }

    public boolean isPink() {
        return pink;
    }

    protected void onMinimized() {
    }

    protected void onRestored() {
    }

    /**
     * Called when the user closes the window. The window is destroyed unless a subclass already
     * did it.
     */
    protected void onCloseFrame(boolean confirmed, int reason) {
        if (!destroyed) {
            destroyWindow(confirmed);
        }
    }

    @Override
    public void dispose() {
        if (groupManaged) {
            groupManaged = false;
            WindowGroupManager.getInstance().removeWindow(this);
        }
        destroyed = true;
        if (activeFrame == this) {
            activeFrame = null;
        }
        if (this instanceof GroupListener) {
            GroupManager.getInstance().unregister((GroupListener) this);
        }
        super.dispose();
    }

    /** Follows the window's activation, minimising and closing. */
    private class FrameStateHandler extends WindowAdapter {
        @Override
        public void windowActivated(WindowEvent e) {
            activeFrame = GroupFrame.this;
        }

        @Override
        public void windowIconified(WindowEvent e) {
            onMinimized();
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
            onRestored();
        }

        @Override
        public void windowClosing(WindowEvent e) {
            onCloseFrame(true, 0);
        }
    }

    private ContentManager contentManager;
    private final java.util.List<CellValueCalculator> groupListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean groupManaged;
    private boolean groupMinimized;
    private boolean grouped;

    /** Whether the window was minimized together with its group. */
    @Override
    public boolean isGroupMinimized() {
        return groupMinimized;
    }

    @Override
    public void setGroupMinimized(boolean minimized) {
        groupMinimized = minimized;
    }

    /** Whether at least one other window shares the window's group. */
    public boolean isGrouped() {
        return grouped;
    }

    @Override
    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    /** Adds a listener told when the window moves to another group. */
    @Override
    public void addGroupListener(CellValueCalculator listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    @Override
    public void removeGroupListener(CellValueCalculator listener) {
        groupListeners.remove(listener);
    }
    private feature.font.FontType fontType = feature.font.FontType.GLOBAL;
    private final java.util.List<feature.font.FontSupport> fontAdapters = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The contents the window saves with its settings. */
    public synchronized ContentManager getContentManager() {
        if (contentManager == null) {
            contentManager = new ContentManager(settings);
        }
        return contentManager;
    }

    /** The kind of font the window's text is shown in. */
    public feature.font.FontType getFontType() {
        return fontType;
    }

    public void setFontType(feature.font.FontType fontType) {
        this.fontType = fontType == null ? feature.font.FontType.GLOBAL : fontType;
    }

    /** Shows the window's text in the adapter's font from now on. */
    public void addFontAdapter(feature.font.FontSupport adapter) {
        if (adapter == null || fontAdapters.contains(adapter)) {
            return;
        }
        fontAdapters.add(adapter);
        java.awt.Font font = adapter.getFont();
        if (font != null) {
            setFont(font);
            getContentPane().setFont(font);
        }
    }

    /** Shows the bar as the window's header. */
    public void setHeaderBar(veldaren.HeaderBar bar) {
        setTopComponent(bar);
    }

    /** Same as setWindowGroup. */
    public void setGroup(WindowGroup group) {
        setWindowGroup(group);
    }

    /** Marks the window destroyed: it stops following its group. */
    protected void markDestroyed() {
        destroyed = true;
        checkObservers();
    }
}
