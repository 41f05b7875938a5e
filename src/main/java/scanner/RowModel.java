package scanner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.ui.FadeOverlay;

import twslaunch.trader.common.Disposable;

/**
 * The top part of a scanner tab: a header with the scan's title and controls, and below it the
 * scanner's settings panel, which folds away to a thin bar and opens again with a fade. Listeners
 * are told each time the panel is expanded or collapsed.
 */
public class RowModel extends JPanel implements Disposable {

    private static final int ANIMATION_STEPS = 10;
    private static final int ANIMATION_INTERVAL_MS = 20;

    /** The header strip: the title and the tab's controls. */
    public static final class Header {
        private final JPanel panel = new JPanel(new BorderLayout());
        private final JLabel title = new JLabel();
        private final JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));

        Header(Component[] components) {
            title.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
            for (Component c : components) {
                controls.add(c);
            }
            panel.add(title, BorderLayout.WEST);
            panel.add(controls, BorderLayout.CENTER);
        }

        public JComponent getComponent() {
            return panel;
        }

        void setTitle(String text) {
            title.setText(text);
        }

        void setEnabled(boolean enabled) {
            for (Component c : controls.getComponents()) {
                c.setEnabled(enabled);
            }
        }

        /** Replaces the controls with the given ones. */
        void setComponents(Component[] components) {
            controls.removeAll();
            for (Component c : components) {
                controls.add(c);
            }
            refresh();
        }

        /** Lays the header out again after its controls changed. */
        public void refresh() {
            controls.revalidate();
            panel.revalidate();
            panel.repaint();
        }
    }

    private final ScannerTab2 tab;
    private final ScannerHolder contentPanel;
    private final boolean mosaic;
    private final Header header;
    private final JPanel holder = new JPanel(new BorderLayout());
    private final JScrollPane scrollArea;
    private final JPanel collapsedPanel = new JPanel(new BorderLayout());
    private final List<ChangeListener> expandListeners = new CopyOnWriteArrayList<>();
    private final ComponentListener resizeListener = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            if (expanded) {
                expandedSize = contentPanel.getPreferredSize();
            }
        }
    };

    private FadeOverlay overlay;
    private Dimension expandedSize;
    private int dividerLocation = -1;
    private boolean expanded = true;
    private boolean pinned;
    private jutils.thread.AnimationTask<RowModel> animation;

    public RowModel(ScannerTab2 tab, ScannerHolder contentPanel, Component[] headerComponents, boolean mosaic) {
        super(new BorderLayout());
        this.tab = tab;
        this.contentPanel = contentPanel;
        this.mosaic = mosaic;
        this.header = new Header(headerComponents);
        collapsedPanel.setPreferredSize(new Dimension(0, 0));
        holder.add(contentPanel, BorderLayout.CENTER);
        scrollArea = new JScrollPane(holder);
        scrollArea.setBorder(BorderFactory.createEmptyBorder());
        add(header.getComponent(), BorderLayout.NORTH);
        add(scrollArea, BorderLayout.CENTER);
        expandedSize = contentPanel.getPreferredSize();
        addComponentListener(resizeListener);
    }

    public Header getHeader() {
        return header;
    }

    /** The scanner's settings panel. */
    public ScannerHolder getContentPanel() {
        return contentPanel;
    }

    /** The scrolled area the settings panel is shown in. */
    public JScrollPane getScrollArea() {
        return scrollArea;
    }

    /** The panel that holds the settings, the collapsed bar or the fade overlay. */
    public Container getHolder() {
        return holder;
    }

    public boolean isMosaic() {
        return mosaic;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Opens or folds the settings panel with a fade; listeners are told of the change. */
    public void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (animation != null) {
            animation.cancel();
        }
        holder.removeAll();
        Dimension size = contentPanel.getPreferredSize();
        overlay = new FadeOverlay(new Dimension(Math.max(1, size.width), Math.max(1, size.height)), false);
        overlay.renderComponent(contentPanel, this);
        holder.add(overlay, BorderLayout.CENTER);
        if (expand) {
            // The folded split's divider is restored when the panel is folded again.
            dividerLocation = tab.getSplitPane().getDividerLocation();
            animation = new PanelExpandAnimation(this, this, ANIMATION_STEPS, ANIMATION_INTERVAL_MS);
        } else {
            animation = new PanelCollapseAnimation(this, this, ANIMATION_STEPS, ANIMATION_INTERVAL_MS);
        }
        animation.start();
        fireExpandChanged();
    }

    /** Replaces the controls of the header. */
    public void setComponents(Component[] components) {
        header.setComponents(components);
    }

    /** Whether the panel stays as it is while results are shown. */
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** Shows the header and the settings again, e.g. after new results came in. */
    public void refresh() {
        header.refresh();
        refreshLayout();
    }

    public void addExpandListener(ChangeListener listener) {
        expandListeners.add(listener);
    }

    public void removeExpandListener(ChangeListener listener) {
        expandListeners.remove(listener);
    }

    public void setTitle(String title) {
        header.setTitle(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        header.setEnabled(enabled);
        contentPanel.setEnabled(enabled);
    }

    /** Lays the panel out again after its settings changed. */
    public void refreshLayout() {
        if (expanded) {
            expandedSize = contentPanel.getPreferredSize();
        }
        contentPanel.revalidate();
        revalidate();
        repaint();
    }

    /** The size the settings panel had when last shown open. */
    public Dimension getExpandedSize() {
        return expandedSize;
    }

    @Override
    public void destroy() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (overlay != null) {
            overlay.flushImages();
            overlay = null;
        }
        expandListeners.clear();
        removeComponentListener(resizeListener);
    }

    private void fireExpandChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : expandListeners) {
            l.stateChanged(event);
        }
    }

    static FadeOverlay getOverlay(RowModel panel) {
        return panel.overlay;
    }

    static void setOverlay(RowModel panel, FadeOverlay overlay) {
        panel.overlay = overlay;
    }

    static void repaintOverlay(RowModel panel) {
        if (panel.overlay != null) {
            panel.overlay.repaint();
        }
        panel.holder.revalidate();
    }

    static ScannerTab2 getScannerPanel(RowModel panel) {
        return panel.tab;
    }

    static void setExpandedSize(RowModel panel, Dimension size) {
        panel.expandedSize = size;
    }

    static ComponentListener getResizeListener(RowModel panel) {
        return panel.resizeListener;
    }

    static Component getCollapsedPanel(RowModel panel) {
        return panel.collapsedPanel;
    }

    /** The divider location of the tab's split while the panel was folded; -1 for the preferred one. */
    static int getDividerLocation(RowModel panel) {
        return panel.dividerLocation;
    }
}
