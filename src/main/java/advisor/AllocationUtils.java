package advisor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

/** Helpers shared by the advisor allocation screens and the basket import of allocations. */
public final class AllocationUtils {

    /** Format of a percent-change amount in basket files: up to four decimals, dot separated, no grouping. */
    public static final DecimalFormat PCT_CHANGE_FORMAT = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));

    /** Method names of the profile types, indexed by type code (1 percent ... 5 default). */
    private static final String[] METHOD_NAMES = { null, "Percent", "Ratio", "Shares", "Fraction", "AvailableEquity" };

    private AllocationUtils() {
    }

    private static ClientContext context() {
        return ClientContext.instance();
    }

    /** True when the session may allocate orders across accounts. */
    public static boolean canUse() {
        ClientContext ctx = context();
        return ctx != null && ctx.isAllocationEnabled();
    }

    /** True when the session works with advisor groups. */
    public static boolean hasGroups() {
        ClientContext ctx = context();
        return ctx != null && ctx.hasFaGroups();
    }

    /** The method name of a profile type code such as "1"; an unknown code is returned as it is. */
    public static String typeToString(String typeCode) {
        try {
            int code = Integer.parseInt(typeCode.trim());
            if (code > 0 && code < METHOD_NAMES.length) {
                return METHOD_NAMES[code];
            }
        } catch (RuntimeException e) {
            // not a number: keep the text
        }
        return typeCode;
    }

    /** Names of the given groups or profiles, in list order. */
    public static String[] toNames(List<?> entities) {
        String[] names = new String[entities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(entities.get(i));
        }
        return names;
    }

    /** Appends the name of each entity followed by newLine. */
    public static void appendNames(StringBuilder report, String newLine, List<?> entities) {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            report.append(nameOf(entity)).append(newLine);
        }
    }

    /** Puts the two check lists side by side in panel, each in its own scroll pane. */
    public static void layoutScrollPanes(JPanel panel, GridBagLayout layout, GridBagConstraints cons, Component left, Component right) {
        JScrollPane leftPane = new JScrollPane(left);
        JScrollPane rightPane = new JScrollPane(right);
        GridBagConstraints c = (GridBagConstraints) cons.clone();
        c.gridx = 0;
        layout.setConstraints(leftPane, c);
        panel.add(leftPane);
        c = (GridBagConstraints) cons.clone();
        c.gridx = 1;
        c.insets = new java.awt.Insets(0, 10, 0, 0);
        layout.setConstraints(rightPane, c);
        panel.add(rightPane);
    }

    /** The key of a keyed item; otherwise the entity's text, which for groups and profiles is their name. */
    private static String nameOf(Object entity) {
        if (entity instanceof KeyedItem) {
            return ((KeyedItem) entity).getKey();
        }
        return String.valueOf(entity);
    }

    /**
     * Puts the repaired groups and profiles back into the allocations, so their lists are rebuilt
     * from what is left, and has the window show them again.
     */
    public static void refresh(Account2 allocations, AllocationInputs window) {
        if (allocations != null) {
            allocations.setGroups(allocations.getGroups());
            allocations.setProfiles(allocations.getProfiles());
        }
        if (window != null) {
            window.onDataChanged();
        }
    }
}
