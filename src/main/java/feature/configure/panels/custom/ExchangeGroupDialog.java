/*
 * Modal picker that lists exchange groups in a single-selection table and returns the chosen one.
 * Subclasses supply the filter, the table model and the table. initialize wires these into a
 * fixed-size dialog, and selectGroup drives the flow and reads the selection once the dialog
 * closes. OK or cancel is recorded separately in a flag that callers read through isConfirmed.
 */
package feature.configure.panels.custom;

import feature.exchangegroup.ExchangeGroup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public abstract class ExchangeGroupDialog extends BaseDialog {

    public boolean isConfirmed() {
        return confirmed;
    }

    protected ExchangeGroupDialog(JDialog parent) {
        super(parent, true);
    }

    protected ExchangeGroupDialog(JFrame parent) {
        super(parent, true);
    }

    protected void initialize(List<ExchangeGroup> groups, ExchangeGroup defaultGroup) {
        setTitle(Tags.EXCHANGE_GROUP_DIALOG_TITLE.text());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        model = createModel(groups);
        table = createTable(model);

        // Without a header only the group rows show, and the single column takes 250 of the
        // dialog's 320 pixels.
        table.setTableHeader(null);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setPreferredWidth(250);

        ComponentUtils.configureTable(table);

        JScrollPane scrollPane = new JScrollPane(table);

        // Preselection is deferred to the event queue so it runs after the table and model are
        // built. A null default leaves nothing selected.
        if (defaultGroup != null) {
            StringUtils.runLater(
                    new SelectGroupTask(
                            this,
                            defaultGroup
                    )
            );
        }

        table.addMouseListener(new GroupTableMouseListener(this));

        setThirdButtonLabel(Tags.CLEAR_SELECTION.text());

        panel.add(scrollPane, "Center");

        setContent((JComponent) panel);

        setSize(320, 505);

        positionDialog();
    }

    /**
     * Reads the selection straight after setVisible, so it relies on the modal dialog blocking
     * there. It returns null when no row is selected or the model marks the group disabled. It
     * returns the selection whether OK or cancel closed the dialog, so callers check isConfirmed.
     */
    public ExchangeGroup selectGroup(List<ExchangeGroup> exchangeGroups, ExchangeGroup defaultGroup) {
        initialize(filterGroups(exchangeGroups), defaultGroup);

        setVisible(true);

        int row = table.getSelectedRow();
        ExchangeGroup group = model.groupAt(row);
        if (row == -1) {
            return null;
        }

        return !model.isDisabled(group) ? group : null;
    }

    @Override
    public boolean onOk() {
        confirmed = true;
        return true;
    }

    @Override
    public void onCancel() {
        confirmed = false;
    }

    /**
     * Clearing the selection lets the user choose no group: OK then makes selectGroup return null.
     */
    @Override
    public void on3dButn(ActionEvent paramActionEvent) {
        table.clearSelection();
    }

    protected abstract JTable createTable(TooltipPaneListener model);

    protected abstract TooltipPaneListener createModel(List<ExchangeGroup> exchgGrps);

    protected abstract List<ExchangeGroup> filterGroups(List<ExchangeGroup> exchangeGroups);

    private boolean confirmed;
    private JTable table;
    private TooltipPaneListener model;

    /**
     * Package-level accessors for the private table and model.
     */
    static JTable tableOf(ExchangeGroupDialog dialog) {
        return dialog.table;
    }

    static TooltipPaneListener modelOf(ExchangeGroupDialog dialog) {
        return dialog.model;
    }
}
