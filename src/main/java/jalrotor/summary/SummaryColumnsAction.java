package jalrotor.summary;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import jclient.ClientContext;

import jtable.basic.IColumn;

import trader.action.MenuAction;
import trader.common.ContextKey;

/**
 * The configure action of the summary section: a menu of the layout's columns, each checked
 * while shown; choosing one shows or hides it and the table is laid out again.
 */
class SummaryColumnsAction extends MenuAction {
    private static final long serialVersionUID = 1L;

    final SummaryPanel panel;

    SummaryColumnsAction(SummaryPanel panel, String name, ContextKey icon) {
        super(name, icon);
        this.panel = panel;
    }

    /** The layout whose columns the menu lists. */
    SummaryLayout layout() {
        return ClientContext.getInstance().getSettings().getAccountSettings().getSummaryLayout();
    }

    /** The table the menu belongs to. */
    SummaryTable table() {
        return panel.table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SummaryLayout layout = layout();
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < layout.size(); i++) {
            IColumn column = layout.columnAt(i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(column.getHeaderText(), column.shown());
            final int index = i;
            item.setEnabled(!column.isRequired());
            item.addActionListener(a -> {
                layout.toggleColumn(index);
                panel.layoutChanged();
            });
            menu.add(item);
        }
        Component source = e.getSource() instanceof Component ? (Component) e.getSource() : table();
        menu.show(source, 0, source.getHeight());
    }
}
