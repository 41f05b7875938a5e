package jclient;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import belvalio.IContentProvider;

import jcolumn.Layout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.TabSelection;

import twslaunch.trader.common.FontAware;

/**
 * The main panel of a page window: it shows the page's controller (the blotter whose rows the
 * page lists) together with the panels around it, and can be detached into a window of its own.
 * Subclasses lay out their panels and apply the page's layout and content.
 */
public abstract class MainPanel extends JPanel implements RowModel {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(MainPanel.class);

    /** Where a main panel lives: the page that owns its controller and tells it of tab selection. */
    public interface Context {
        /** The blotter the panel shows. */
        BlotterComponent getController();

        /** Registers the handler told when the page's tab is selected or left. */
        void addTabSelection(TabSelection selection);

        void removeTabSelection(TabSelection selection);
    }

    /** The column layout the panel shows; observers hear each new layout as the argument. */
    public static final class LayoutModel extends Observable {
        private volatile Layout layout;

        public Layout getLayout() {
            return layout;
        }

        /** Takes a new layout and tells the observers; the same layout again tells no one. */
        public void setLayout(Layout layout) {
            if (this.layout == layout) {
                return;
            }
            this.layout = layout;
            setChanged();
            notifyObservers(layout);
        }
    }

    /** The window the panel is shown in while detached from its page. */
    public final class DetachedWindow {
        private final JFrame frame;

        DetachedWindow(String title) {
            frame = new JFrame(title);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }

        public JFrame getFrame() {
            return frame;
        }

        /** Whether the window is still on screen or can be shown again. */
        public boolean isOpen() {
            return frame.isDisplayable();
        }

        /** Closes the window; the panel goes with it. */
        public void close() {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    private final Context context;
    private final LayoutModel layoutModel = new LayoutModel();
    private final List<FontAware> fontAwareParts = new CopyOnWriteArrayList<>();
    private volatile BlotterComponent controller;
    private volatile DetachedWindow detachedWindow;

    /** Lays out the controller's table again; queued after the columns changed strategy. */
    protected final Runnable layoutTask = this::layoutController;

    protected MainPanel(Context context) {
        this.context = context;
        this.controller = context == null ? null : context.getController();
    }

    public static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The logger of the page panels. */
    public static Logger getLogger() {
        return LOG;
    }

    public Context getContext() {
        return context;
    }

    /** The panel itself is what the page view shows. */
    @Override
    public Component getComponent() {
        return this;
    }

    /** The context the panel keeps its settings and tab selection handlers with: its page. */
    public Context getSettingsContext() {
        return context;
    }

    public BlotterComponent getController() {
        return controller;
    }

    public void setController(BlotterComponent controller) {
        this.controller = controller;
    }

    public LayoutModel getLayoutModel() {
        return layoutModel;
    }

    /** Whether the page can be shown now. */
    protected boolean isAvailable() {
        return controller != null;
    }

    /** Registers a part that takes the panel's font itself. */
    public void register(FontAware part) {
        if (part != null && !fontAwareParts.contains(part)) {
            fontAwareParts.add(part);
        }
    }

    public void unregister(FontAware part) {
        fontAwareParts.remove(part);
    }

    /** Sets the font on the panel and hands it to the registered parts. */
    public void applyFont(Font font) {
        if (font == null) {
            return;
        }
        setFont(font);
        for (FontAware part : fontAwareParts) {
            part.applyFont(font);
        }
    }

    public abstract void applyLayout(Layout layout);

    public abstract void applyContent(IContentProvider contentProvider);

    /** Brings the panels shown up to date with the page's settings. */
    public abstract void updateView();

    /** The components focus moves through, in order: the controller's table by default. */
    public List<Component> getFocusableComponents() {
        BlotterComponent current = controller;
        if (current == null || current.getTable() == null) {
            return Collections.emptyList();
        }
        List<Component> components = new ArrayList<>();
        components.add(current.getTable());
        return components;
    }

    /** The orders panel shown with the page now; null when none is. */
    protected JComponent getActiveOrdersPanel() {
        return null;
    }

    /** Shows the orders panel when hidden and hides it when shown. */
    public void onToggleOrdersPanel() {
        JComponent ordersPanel = getActiveOrdersPanel();
        if (ordersPanel == null) {
            return;
        }
        ordersPanel.setVisible(!ordersPanel.isVisible());
        revalidate();
        repaint();
    }

    /** Redraws the active orders panel on the event thread once the current changes are done. */
    protected void scheduleOrdersRefresh_internal() {
        SwingUtilities.invokeLater(() -> {
            JComponent ordersPanel = getActiveOrdersPanel();
            if (ordersPanel != null) {
                ordersPanel.revalidate();
                ordersPanel.repaint();
            }
        });
    }

    private void layoutController() {
        BlotterComponent current = controller;
        if (current == null || current.getTable() == null) {
            return;
        }
        current.resizeColumns();
        current.getTable().revalidate();
        current.getTable().repaint();
    }

    /** The window the panel is detached into; null while it sits in its page. */
    public DetachedWindow getDetachedWindow() {
        return detachedWindow;
    }

    /** Moves the panel into a window of its own with the title given and shows it. */
    public DetachedWindow detach(String title) {
        if (detachedWindow != null && detachedWindow.isOpen()) {
            return detachedWindow;
        }
        DetachedWindow window = new DetachedWindow(title);
        if (getParent() != null) {
            getParent().remove(this);
        }
        window.getFrame().getContentPane().add(this);
        window.getFrame().pack();
        window.getFrame().setVisible(true);
        detachedWindow = window;
        return window;
    }

    /** Releases the panel: the font parts are dropped and it leaves its parent. */
    public void dispose() {
        fontAwareParts.clear();
        layoutModel.deleteObservers();
        DetachedWindow window = detachedWindow;
        detachedWindow = null;
        if (window != null) {
            window.close();
        }
        if (getParent() != null) {
            getParent().remove(this);
        }
    }
}
