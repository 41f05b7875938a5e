package trader.common.layoutrule;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import jtable.row.BaseRowTable;

/**
 * The layout rules used by the order tables, and applying a rule to a table, the tables inside a
 * component, or a table model.
 */
public final class LayoutRules {

    public static final LayoutRule ORDER_BACKGROUND = LayoutRule.ORDER_BACKGROUND;
    public static final LayoutRule ORDER_FOREGROUND = LayoutRule.ORDER_FOREGROUND;
    public static final LayoutRule ORDER_FONT = LayoutRule.ORDER_FONT;
    public static final LayoutRule COMPLETED = LayoutRule.COMPLETED;

    private LayoutRules() {
    }

    /**
     * Applies the rule to the target: a table is laid out by it, every table inside a component
     * is, and a row model restyles its rows.
     */
    public static void apply(LayoutRule rule, Object target) {
        if (rule == null || target == null) {
            return;
        }
        if (target instanceof JTable) {
            rule.layout((JTable) target);
        } else if (target instanceof Container) {
            applyToTables(rule, (Container) target);
        } else if (target instanceof BaseRowTable) {
            LayoutRuleManager manager = ((BaseRowTable) target).getLayoutRule();
            if (manager != null) {
                manager.apply();
            }
        } else if (target instanceof TableModel && ((TableModel) target).getRowCount() > 0) {
            if (target instanceof javax.swing.table.AbstractTableModel) {
                ((javax.swing.table.AbstractTableModel) target).fireTableDataChanged();
            }
        }
    }

    private static void applyToTables(LayoutRule rule, Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTable) {
                rule.layout((JTable) child);
            } else if (child instanceof Container) {
                applyToTables(rule, (Container) child);
            }
        }
    }

    private static final java.util.Map<LayoutRuleType, jcolumn.Layout> layouts = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the layout the rules of the type apply to; null removes it. */
    public static void a(LayoutRuleType type, jcolumn.Layout layout) {
        if (layout == null) {
            layouts.remove(type);
        } else {
            layouts.put(type, layout);
        }
    }

    /** The layout registered for the type, or null. */
    public static jcolumn.Layout getLayout(LayoutRuleType type) {
        return layouts.get(type);
    }
}
