package feature.advisorsetup.models;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jclient.OrderRow;

import portfolio.PositionValueGroupPanel;

/**
 * The models table of the Models pane: the model rows of the table model, with the row the user
 * selected.
 */
final class ModelSetupTable extends JPanel {

    private final AdvisorSetupModelsPanel owner;
    private final PositionValueGroupPanel tableModel;

    ModelSetupTable(AdvisorSetupModelsPanel owner, PositionValueGroupPanel tableModel) {
        super(new BorderLayout());
        this.owner = owner;
        this.tableModel = tableModel;
        add(tableModel.getComponent(), BorderLayout.CENTER);
        // The pane's buttons follow the selected row.
        tableModel.getTable().getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                AdvisorSetupModelsPanel.updateButtonStatesOf(this.owner);
            }
        });
    }

    /** The selected row of the table; null when none is selected. */
    OrderRow getSelectdRow() {
        return tableModel.getSelectdRow();
    }

    /** Marks the table in pink while the panel is in pink mode, or clears the mark. */
    void goPink(boolean pink) {
        tableModel.getTable().goPink(pink);
    }
}
