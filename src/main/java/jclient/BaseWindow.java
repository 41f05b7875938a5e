package jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import feature.font.FontSupport;
import feature.font.FontType;
import feature.font.SettingsEntry;

import trader.action.WindowActionListener;
import trader.common.AppMode;
import trader.common.Icons;
import trader.common.WindowTypes;
import trader.common.factory.ManagedWindow;

import veldaren.TitleBar;

/** A top-level tool window: title bar, link panel, fonts, settings entries and stored bounds. */
@SuppressWarnings("serial")
public abstract class BaseWindow extends JFrame implements ManagedWindow, IContentProvider {
    private final Object m_context;
    private final String m_name;
    private final AppMode m_mode;
    private final WindowSettingsStore m_settings;
    private final WindowLinkPanel m_linkPanel = new WindowLinkPanel();
    private final List<FontSupport> m_fontAdapters = new ArrayList<>();
    private final List<WindowActionListener> m_actions = new ArrayList<>();
    private final List<SettingsEntry> m_settingsEntries = new ArrayList<>();
    private final JPanel m_north = new JPanel(new BorderLayout());
    private TitleBar m_titleBar;
    private AbstractContent m_content;
    private boolean m_destroyed;

    /** A window of a kind, stored under the kind's settings key. */
    protected BaseWindow(AppContext context, String title, WindowTypes type) {
        this(context, type == null ? title : type.getSettingsKey(), title, AppMode.DEFAULT);
    }

    /** A named window with its icon, shown in the given mode. */
    protected BaseWindow(ClientContext context, String name, Icons icon, AppMode mode) {
        this(context, name, name, mode);
        setWindowIcon(icon);
    }

    private BaseWindow(Object context, String key, String title, AppMode mode) {
        super(title);
        m_context = context;
        m_name = key;
        m_mode = mode;
        m_settings = new WindowSettingsStore(this, key);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_north.add(m_linkPanel, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCloseFrame(true, getWidth());
            }
        });
    }

    /** The context the window was made in (AppContext or ClientContext). */
    public Object getOwnerContext() {
        return m_context;
    }

    public String getWindowName() {
        return m_name;
    }

    public AppMode getAppMode() {
        return m_mode;
    }

    /** The font kind of the window; subclasses name their own. */
    public FontType getFontType() {
        return m_fontAdapters.isEmpty() ? null : m_fontAdapters.get(0).getFontType();
    }

    /** Whether the window can be linked to other windows' contracts. */
    public boolean isLinkable() {
        return true;
    }

    public WindowLinkPanel getLinkPanel() {
        return m_linkPanel;
    }

    /** Puts the title bar above the content, with the link panel beside it when linkable. */
    public void setTitleBar(TitleBar titleBar) {
        if (m_titleBar != null) {
            m_north.remove(m_titleBar);
        }
        m_titleBar = titleBar;
        if (titleBar != null) {
            m_north.add(titleBar, BorderLayout.CENTER);
        }
        m_linkPanel.setVisible(isLinkable());
        // the header sits above the content pane, so subclasses may lay the content pane out freely
        if (getJMenuBar() == null || m_north.getParent() != getJMenuBar()) {
            final JMenuBar bar = new JMenuBar();
            bar.setLayout(new BorderLayout());
            bar.add(m_north, BorderLayout.CENTER);
            setJMenuBar(bar);
        }
        m_north.revalidate();
    }

    public TitleBar getTitleBar() {
        return m_titleBar;
    }

    /** The header strip holding the title bar and the link panel. */
    public JComponent getHeader() {
        return m_north;
    }

    public void setWindowIcon(Icons icon) {
        if (icon != null) {
            setIconImage(icon.getImage());
        }
    }

    /** Adds a font source; the window's font follows it from now on. */
    public void addFontAdapter(FontSupport adapter) {
        if (adapter != null && !m_fontAdapters.contains(adapter)) {
            m_fontAdapters.add(adapter);
            applyFonts();
        }
    }

    /** Sets the fonts of the adapters on the window and its children. */
    protected void applyFonts() {
        if (m_fontAdapters.isEmpty()) {
            return;
        }
        final Font font = m_fontAdapters.get(m_fontAdapters.size() - 1).getFont();
        if (font != null) {
            setFont(font);
            setFontDeep(getContentPane(), font);
            setFontDeep(m_north, font);
        }
    }

    private static void setFontDeep(Component c, Font font) {
        c.setFont(font);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                setFontDeep(child, font);
            }
        }
    }

    /** Registers an action the window fires on its window commands (reconnect, refresh...). */
    public void registerAction(WindowActionListener action) {
        if (action != null && !m_actions.contains(action)) {
            m_actions.add(action);
        }
    }

    /** Fires the registered actions with the command. */
    public void fireAction(String command) {
        final ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (WindowActionListener action : new ArrayList<>(m_actions)) {
            action.actionPerformed(e);
        }
    }

    /** Adds an entry the settings dialog shows for this window. */
    public void addSettingsEntry(SettingsEntry entry) {
        if (entry != null) {
            m_settingsEntries.add(entry);
        }
    }

    public List<SettingsEntry> getSettingsEntries() {
        return new ArrayList<>(m_settingsEntries);
    }

    /** Where the window's font and bounds are saved. */
    public WindowSettingsStore getSettingsFont() {
        return m_settings;
    }

    /** Where the window's state is saved when the session sleeps. */
    public WindowSettingsStore getWindowState() {
        return m_settings;
    }

    /** Puts the stored bounds and the fonts back on the window. */
    public void applySettings() {
        m_settings.restore();
        applyFonts();
    }

    /** Reads the window's current state into its settings. */
    protected void scrapeSettings() {
        m_settings.store(isVisible());
    }

    /** Brings the window to the front, restoring it from the task bar first. */
    public void toFrontJts() {
        final Runnable r = () -> {
            if ((getExtendedState() & Frame.ICONIFIED) != 0) {
                setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
            }
            if (!isVisible()) {
                setVisible(true);
            }
            toFront();
            requestFocus();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /** Called when the user closes the frame; the default destroys the window. */
    protected void onCloseFrame(boolean permanently, int width) {
        destroyWindow(!permanently);
    }

    /** Work done once before the window is torn down. */
    protected void beforeDestroy() {
        m_destroyed = true;
        m_actions.clear();
    }

    @Override
    public void prepareToHibernate(boolean force) {
        scrapeSettings();
        m_settings.hibernate(force);
    }

    @Override
    public void destroyWindow(boolean forceRestart) {
        beforeDestroy();
        prepareToHibernate(false);
        dispose();
    }

    @Override
    public boolean destroyed() {
        return m_destroyed || !isDisplayable();
    }

    /** The window's content; made once, transient. */
    @Override
    public AbstractContent getOrMakeContent() {
        if (m_content == null) {
            m_content = IContentProvider.NULL.getOrMakeContent();
        }
        return m_content;
    }
}
