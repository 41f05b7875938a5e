package jclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.HelpHandler;
import trader.common.tag.Tags;
import trader.tab.Tab;

/**
 * The popup menu items the session's tables share. Each item acts on the table its popup menu
 * was opened on.
 */
public class ContextMenuSource {
    private static final Logger LOG = LogManager.getLogger(ContextMenuSource.class);

    /** Client property of the items that act on the selected rows only. */
    public static final String NEEDS_SELECTION = "ContextMenuSource.needsSelection";

    private final TableActions tableActions = new TableActions();

    /** The items acting on a table. */
    public TableActions tableActions() {
        return tableActions;
    }

    /** The table a popup menu item acts on: the one the item's menu was opened on; null when none. */
    public static JTable tableOf(Component item) {
        Component invoker = item != null && item.getParent() instanceof JPopupMenu
                ? ((JPopupMenu) item.getParent()).getInvoker() : item;
        return findTable(invoker);
    }

    private static JTable findTable(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JTable) {
            return (JTable) ((JScrollPane) c).getViewport().getView();
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JTable table = findTable(child);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }

    /** The items of a table's popup menu; each call makes a new item, as an item sits in one menu only. */
    public static final class TableActions {

        /** Opens the column layout editor of the table. */
        public JMenuItem layoutItem() {
            return item(Tags.LAYOUT.text(), (table, e) -> {
                if (table instanceof CustomTable) {
                    ((CustomTable) table).onLayout(e);
                }
            });
        }

        /** Copies the selected rows to the clipboard. */
        public JMenuItem copyItem() {
            JMenuItem item = item(Tags.COPY.text(), (table, e) -> new Workspace.CopyAction().copy(table));
            item.putClientProperty(NEEDS_SELECTION, Boolean.TRUE);
            return item;
        }

        /** Prints the table. */
        public JMenuItem printItem() {
            return item(Tags.PRINT.text(), (table, e) -> {
                try {
                    table.print();
                } catch (PrinterException ex) {
                    LOG.warn("Printing the table failed", ex);
                }
            });
        }

        /** Saves all rows of the table to a file the user picks, as comma separated values. */
        public JMenuItem exportItem() {
            return item(Tags.EXPORT.text(), (table, e) -> {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showSaveDialog(SwingUtilities.getWindowAncestor(table)) == JFileChooser.APPROVE_OPTION) {
                    export(table, chooser.getSelectedFile());
                }
            });
        }

        /** Shows the help of the tab holding the table, or the main help page. */
        public JMenuItem helpItem() {
            return item(Tags.HELP.text(), (table, e) -> {
                Tab tab = (Tab) SwingUtilities.getAncestorOfClass(Tab.class, table);
                (tab != null ? tab.helpHandler() : HelpHandler.DEFAULT).showHelp();
            });
        }

        private static JMenuItem item(String text, BiConsumer<JTable, ActionEvent> action) {
            JMenuItem item = new JMenuItem(text);
            item.addActionListener(e -> {
                JTable table = tableOf(item);
                if (table != null) {
                    action.accept(table, e);
                }
            });
            return item;
        }

        private static void export(JTable table, File file) {
            try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
                StringBuilder line = new StringBuilder();
                for (int col = 0; col < table.getColumnCount(); col++) {
                    line.append(col > 0 ? "," : "").append(csv(table.getColumnName(col)));
                }
                out.println(line);
                for (int row = 0; row < table.getRowCount(); row++) {
                    line.setLength(0);
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        line.append(col > 0 ? "," : "").append(csv(table.getValueAt(row, col)));
                    }
                    out.println(line);
                }
            } catch (IOException ex) {
                LOG.warn("Exporting the table to {} failed", file, ex);
            }
        }

        /** The value as a CSV field: quoted when it holds a comma, quote or line break. */
        private static String csv(Object value) {
            String text = value == null ? "" : value.toString();
            if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0) {
                return '"' + text.replace("\"", "\"\"") + '"';
            }
            return text;
        }
    }
}
