package com.ib.jolt.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import com.ib.jolt.util.log.LogWriter;

/**
 * Swing helpers: finding components in a tree, sizing, transparency and dialog placement.
 */
public final class JoltGuiTools {

    /** Header class made by createNonDefaultTableHeader; registered by that class itself. */
    private static volatile Class<? extends JTableHeader> nonDefaultHeaderClass;

    private JoltGuiTools() {
    }

    public static void registerNonDefaultTableHeader(Class<? extends JTableHeader> headerClass) {
        nonDefaultHeaderClass = headerClass;
    }

    /** A header of the registered class with the given reordering setting; a plain header when none is registered. */
    public static JTableHeader createNonDefaultTableHeader(JTable table, boolean reorderingAllowed) {
        Class<? extends JTableHeader> cls = nonDefaultHeaderClass;
        if (cls != null) {
            try {
                java.lang.reflect.Constructor<? extends JTableHeader> c = cls.getDeclaredConstructor(JTable.class, boolean.class);
                c.setAccessible(true);
                return c.newInstance(table, reorderingAllowed);
            } catch (ReflectiveOperationException e) {
                LogWriter.Warn(JoltGuiTools.class, "cannot create header", cls, e);
            }
        }
        JTableHeader header = new JTableHeader(table.getColumnModel());
        header.setReorderingAllowed(reorderingAllowed);
        return header;
    }

    /** A header for the table that, when asked, keeps its look when the look and feel changes. */
    public static JTableHeader createIgnoreUITableHeader(JTable table, final boolean ignoreChanges) {
        JTableHeader header = new JTableHeader(table.getColumnModel()) {
            private static final long serialVersionUID = 1L;
            private boolean installed;

            @Override
            public void updateUI() {
                if (!ignoreChanges || !installed) {
                    super.updateUI();
                    installed = true;
                }
            }
        };
        header.setTable(table);
        return header;
    }

    /** An empty transparent panel used as a filler. */
    public static JPanel createDummyPanel() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        return p;
    }

    /**
     * The components of the given type under root that match the name (when given) and the
     * filter, in depth-first order. Levels above minDepth are not matched: 0 includes root
     * itself, 1 starts with its children.
     */
    public static <T> List<T> findComponentsWithFilter(Component root, String name, int minDepth, Class<T> type, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        collect(root, name, minDepth, 0, type, filter, result);
        return result;
    }

    private static <T> void collect(Component c, String name, int minDepth, int depth, Class<T> type, Predicate<? super T> filter, List<T> out) {
        if (c == null) {
            return;
        }
        if (depth >= minDepth && type.isInstance(c) && (name == null || name.equals(c.getName()))) {
            T t = type.cast(c);
            if (filter == null || filter.test(t)) {
                out.add(t);
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, name, minDepth, depth + 1, type, filter, out);
            }
        }
    }

    public static <T> List<T> findAllComponentsByNameAndType(Component root, int minDepth, String name, Class<T> type) {
        return findComponentsWithFilter(root, name, minDepth, type, null);
    }

    public static <T> List<T> findAllComponentsByType(Component root, Class<T> type) {
        return findComponentsWithFilter(root, null, 1, type, null);
    }

    public static List<JButton> findButtons(Component root, Predicate<? super JButton> filter) {
        return findComponentsWithFilter(root, null, 1, JButton.class, filter);
    }

    /** The component itself when it is a combo box, else the first combo box inside it; null when none. */
    @SuppressWarnings("rawtypes")
    public static JComboBox findCombo(Component c) {
        List<JComboBox> found = findComponentsWithFilter(c, null, 0, JComboBox.class, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The NGap border of the component, also when it is part of a compound border; null when it has none. */
    public static com.ib.jolt.gui.components.NGapBorder findNGapBorder(Component c) {
        if (!(c instanceof javax.swing.JComponent)) {
            return null;
        }
        javax.swing.border.Border border = ((javax.swing.JComponent) c).getBorder();
        while (border != null) {
            if (border instanceof com.ib.jolt.gui.components.NGapBorder) {
                return (com.ib.jolt.gui.components.NGapBorder) border;
            }
            if (!(border instanceof javax.swing.border.CompoundBorder)) {
                return null;
            }
            javax.swing.border.CompoundBorder compound = (javax.swing.border.CompoundBorder) border;
            border = compound.getOutsideBorder() instanceof com.ib.jolt.gui.components.NGapBorder
                    ? compound.getOutsideBorder() : compound.getInsideBorder();
        }
        return null;
    }

    public static Window getWindowForComponent(Component c) {
        if (c == null) {
            return null;
        }
        return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }

    /** The top window of the owner chain of the component's window. */
    public static Window getUltimateWindowOwner(Component c) {
        Window w = getWindowForComponent(c);
        while (w != null && w.getOwner() != null) {
            w = w.getOwner();
        }
        return w;
    }

    /** The largest width and the largest height of the sizes; 0x0 for none. */
    public static Dimension getMaxValuesDimension(Dimension... sizes) {
        Dimension max = new Dimension(0, 0);
        for (Dimension d : sizes) {
            if (d != null) {
                max.width = Math.max(max.width, d.width);
                max.height = Math.max(max.height, d.height);
            }
        }
        return max;
    }

    public static Dimension getMaxValuesDimension(Collection<Dimension> sizes) {
        return getMaxValuesDimension(sizes.toArray(new Dimension[0]));
    }

    /** Gives the components the same preferred width and/or height: the largest among them. */
    public static void harmonizeComponents(boolean width, boolean height, Collection<? extends JComponent> components) {
        Dimension max = new Dimension(0, 0);
        for (JComponent c : components) {
            Dimension d = c.getPreferredSize();
            max.width = Math.max(max.width, d.width);
            max.height = Math.max(max.height, d.height);
        }
        for (JComponent c : components) {
            Dimension d = c.getPreferredSize();
            c.setPreferredSize(new Dimension(width ? max.width : d.width, height ? max.height : d.height));
        }
    }

    public static void setMinMaxPrefSizes(JComponent c, Dimension size) {
        c.setMinimumSize(size);
        c.setMaximumSize(size);
        c.setPreferredSize(size);
    }

    /** Drops a fixed preferred size so the component computes its own again. */
    public static void resetPreferredSize(JComponent c) {
        c.setPreferredSize(null);
        c.revalidate();
    }

    public static void resetPreferredSize(java.awt.Component c) {
        if (c instanceof JComponent) {
            resetPreferredSize((JComponent) c);
        } else if (c != null) {
            c.setPreferredSize(null);
            c.invalidate();
        }
    }

    /** Makes the components non-opaque; for scroll panes the viewport too. */
    public static void setTransparent(JComponent... components) {
        for (JComponent c : components) {
            if (c == null) {
                continue;
            }
            c.setOpaque(false);
            if (c instanceof JScrollPane) {
                ((JScrollPane) c).getViewport().setOpaque(false);
                ((JScrollPane) c).setBorder(null);
            }
        }
    }

    private static Rectangle screenBounds() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /** A fraction of the screen width, at least min pixels. */
    public static int getPercentOfScreenWidth(double fraction, int min) {
        return Math.max(min, (int) Math.round(screenBounds().width * fraction));
    }

    /** A fraction of the owner window's width when there is one, else a fraction of the screen width; at least min. */
    public static int getPercentOfWindowOrScreenWidth(Component owner, double windowFraction, double screenFraction, int min) {
        Window w = getWindowForComponent(owner);
        if (w != null && w.getWidth() > 0) {
            return Math.max(min, (int) Math.round(w.getWidth() * windowFraction));
        }
        return getPercentOfScreenWidth(screenFraction, min);
    }

    /**
     * Packs the dialog (unless keepSize) and places it: centerPolicy 0 centers it on its owner
     * (or the screen), a positive policy puts it that many pixels right of and below the owner's
     * corner. The dialog is kept on the screen.
     */
    public static void packAndLocateDialog(Window dialog, boolean keepSize, int centerPolicy) {
        Objects.requireNonNull(dialog);
        if (!keepSize) {
            dialog.pack();
        }
        Window owner = dialog.getOwner();
        if (centerPolicy <= 0 || owner == null || !owner.isShowing()) {
            dialog.setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
        } else {
            Point p = owner.getLocationOnScreen();
            dialog.setLocation(p.x + centerPolicy, p.y + centerPolicy);
        }
        Rectangle screen = screenBounds();
        int x = Math.max(screen.x, Math.min(dialog.getX(), screen.x + screen.width - dialog.getWidth()));
        int y = Math.max(screen.y, Math.min(dialog.getY(), screen.y + screen.height - dialog.getHeight()));
        dialog.setLocation(x, y);
    }
}
