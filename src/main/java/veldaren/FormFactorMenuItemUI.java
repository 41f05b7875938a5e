package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The face of a {@link PersistentButton} that offers several entries side by side, one slot of
 * equal width each: the entry under the pointer is highlighted, a release picks it, and the
 * selected entry is drawn in bold.
 */
public class FormFactorMenuItemUI extends BasicButtonUI {

    private final List<String> entries;
    private final MenuItemMouseHandler handler = new MenuItemMouseHandler(this, null);

    public FormFactorMenuItemUI(List<String> entries) {
        this.entries = entries == null ? Collections.emptyList() : new ArrayList<>(entries);
    }

    public List<String> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    @Override
    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        b.addMouseListener(handler);
        b.addMouseMotionListener(handler);
    }

    @Override
    protected void uninstallListeners(AbstractButton b) {
        b.removeMouseListener(handler);
        b.removeMouseMotionListener(handler);
        super.uninstallListeners(b);
    }

    /** Whether the point, in the button's coordinates, lies on the button. */
    static boolean contains(PersistentButton button, Point point) {
        return point != null && point.x >= 0 && point.y >= 0
                && point.x < button.getWidth() && point.y < button.getHeight();
    }

    /** The entry whose slot holds the point, or -1 outside every slot. */
    int indexAt(Object source, Point point) {
        if (!(source instanceof Component) || point == null || entries.isEmpty()) {
            return -1;
        }
        Component c = (Component) source;
        if (point.x < 0 || point.y < 0 || point.x >= c.getWidth() || point.y >= c.getHeight()) {
            return -1;
        }
        int slot = Math.max(1, c.getWidth() / entries.size());
        int index = point.x / slot;
        return index < entries.size() ? index : entries.size() - 1;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (entries.isEmpty() || !(c instanceof PersistentButton)) {
            super.paint(g, c);
            return;
        }
        PersistentButton button = (PersistentButton) c;
        int slot = Math.max(1, c.getWidth() / entries.size());
        Color highlight = UIManager.getColor("MenuItem.selectionBackground");
        Font plain = c.getFont();
        for (int i = 0; i < entries.size(); i++) {
            int x = i * slot;
            int width = i == entries.size() - 1 ? c.getWidth() - x : slot;
            if (i == button.getHoverIndex() && highlight != null) {
                g.setColor(highlight);
                g.fillRect(x, 0, width, c.getHeight());
            }
            g.setFont(i == button.getSelectedIndex() ? plain.deriveFont(Font.BOLD) : plain);
            FontMetrics fm = g.getFontMetrics();
            String text = entries.get(i);
            g.setColor(c.isEnabled() ? c.getForeground() : UIManager.getColor("Button.disabledText"));
            g.drawString(text, x + Math.max(0, (width - fm.stringWidth(text)) / 2),
                    (c.getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.setFont(plain);
    }
}
