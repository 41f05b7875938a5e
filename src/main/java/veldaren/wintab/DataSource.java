package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

import trader.tab.Tab;
import trader.tab.TabContent;

/**
 * The panel a window tab shows its data in. It remembers the object that owns it (a tab, or the
 * window model of a tab) and paints itself in the colours of the tab's scheme. Subclasses reach
 * their owner through {@link #getTab()} and {@link #getWindow()} and narrow the type.
 */
public class DataSource extends JPanel implements TabContent {

    private final Object host;
    private WintabColorSchemaStyle colorStyle;
    private volatile boolean destroyed;

    /**
     * @param host       the tab or window model that owns the panel
     * @param colorStyle the colour scheme; null means {@link WintabColorSchemaStyle#DEFAULT}
     */
    public DataSource(final Object host, final WintabColorSchemaStyle colorStyle) {
        super(new BorderLayout());
        this.host = host;
        setColorStyle(colorStyle);
    }

    /** The object the panel was created for. */
    public Object getHost() {
        return host;
    }

    public WintabColorSchemaStyle getColorStyle() {
        return colorStyle;
    }

    /** Switches the colour scheme and repaints in its colours. */
    public void setColorStyle(final WintabColorSchemaStyle style) {
        colorStyle = style != null ? style : WintabColorSchemaStyle.DEFAULT;
        applyColors();
    }

    /** Takes the background and foreground of the scheme again, e.g. after the look and feel changed. */
    public void applyColors() {
        setBackground(colorStyle.background());
        setForeground(colorStyle.foreground());
        // A see-through scheme must not paint its background.
        setOpaque(colorStyle.background().getAlpha() == 255);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (colorStyle != null) {
            applyColors();
        }
    }

    /**
     * The tab the panel belongs to: the owner when it is a tab, else the tab the owner or the
     * panel sits in.
     */
    @Override
    public Tab getTab() {
        if (host instanceof Tab) {
            return (Tab) host;
        }
        if (host instanceof TabContent && host != this) {
            final Tab t = ((TabContent) host).getTab();
            if (t != null) {
                return t;
            }
        }
        return TabContent.super.getTab();
    }

    /**
     * The window model of the tab: the owner when it is one, else the first window model among the
     * panel's ancestors, or null.
     */
    public WintabWindow getWindow() {
        if (host instanceof WintabWindow) {
            return (WintabWindow) host;
        }
        for (Container c = getParent(); c != null; c = c.getParent()) {
            if (c instanceof WintabWindow) {
                return (WintabWindow) c;
            }
        }
        return null;
    }

    /** Adds the component in the centre, replacing what was there. */
    public void setContent(final Component content) {
        if (!(getLayout() instanceof BorderLayout)) {
            setLayout(new BorderLayout());
            removeAll();
        }
        final Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
        if (old != null) {
            remove(old);
        }
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Takes the children out; the tab calls this when it closes. */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        removeAll();
    }
}
