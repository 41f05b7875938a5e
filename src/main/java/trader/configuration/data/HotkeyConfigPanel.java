package trader.configuration.data;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import pelbetec.Hotkey;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/**
 * The settings page listing a window's hotkey actions with the key each one is bound to in the
 * window's hotkey manager.
 */
public class HotkeyConfigPanel extends ConfigPanel {
    private static final long serialVersionUID = 1L;

    private final transient HotkeyMgr hotkeyMgr;
    private final transient List<Class<? extends HotkeyAction>> actions;
    private final ActionsModel model = new ActionsModel();

    public HotkeyConfigPanel(HotkeyMgr hotkeyMgr, List<Class<? extends HotkeyAction>> actions) {
        this.hotkeyMgr = hotkeyMgr;
        this.actions = actions != null ? new ArrayList<>(actions) : new ArrayList<>();
        JPanel list = new JPanel(new BorderLayout());
        list.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        add(list);
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    public List<Class<? extends HotkeyAction>> getActions() {
        return actions;
    }

    /** Shows the current bindings again. */
    public void refresh() {
        model.fireTableDataChanged();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        refresh();
    }

    /** The key bound to the action class; empty when none is. */
    String keyText(Class<? extends HotkeyAction> action) {
        Hotkey hotkey = hotkeyMgr != null ? hotkeyMgr.find(action) : null;
        return hotkey != null ? hotkey.getKeyText() : "";
    }

    /** Action name and bound key, one row per action class. */
    private class ActionsModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return actions.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Action" : "Hotkey";
        }

        @Override
        public Object getValueAt(int row, int column) {
            Class<? extends HotkeyAction> action = actions.get(row);
            return column == 0 ? action.getSimpleName() : keyText(action);
        }
    }
}
