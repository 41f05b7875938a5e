package trader.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import feature.font.FontType;
import feature.font.FontTypeData;

import jclient.Contract2;

/**
 * The panel that shows a book's depth selector buttons: it holds the buttons, the fonts they
 * are drawn with (the panel's font type, and font settings that size them where set), the
 * panel's settings, and whether the book is active.
 */
public class PanelOwner {
    private final JComponent container;
    private final FontType fontProvider;
    private final FontTypeData fontSource;
    private final Object config;
    private final List<JComponent> components = new CopyOnWriteArrayList<>();
    private volatile boolean active;

    /**
     * @param container where the selector buttons are shown
     * @param fontProvider the font type the buttons take a smaller font from
     * @param fontSource font settings that size the buttons; null to use the smaller font as is
     * @param config the panel's settings (a PanelConfig says whether the default font is used)
     */
    public PanelOwner(JComponent container, FontType fontProvider, FontTypeData fontSource, Object config) {
        this.container = container;
        this.fontProvider = fontProvider;
        this.fontSource = fontSource;
        this.config = config;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public FontType fontProvider() {
        return fontProvider;
    }

    /** Shows the current selector buttons in the container again. */
    static void refresh(PanelOwner owner) {
        JComponent target = owner.container;
        if (target == null) {
            return;
        }
        target.removeAll();
        for (JComponent component : owner.components) {
            target.add(component);
        }
        target.revalidate();
        target.repaint();
    }

    /** The contract a selector shows: its route contract once attached, else its contract. */
    static Contract2 contractOf(ItemList item) {
        return item.getSource() != null ? item.getSource() : item.getContract();
    }

    static FontTypeData fontSourceOf(PanelOwner owner) {
        return owner.fontSource;
    }

    static List<JComponent> componentsOf(PanelOwner owner) {
        return owner.components;
    }

    static Object configOf(PanelOwner owner) {
        return owner.config;
    }
}
