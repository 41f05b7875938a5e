package portfolio;

import javax.swing.JScrollPane;

/**
 * The scroll pane of the models table on the model setup page; the actions are brought in step
 * with the selection once it is shown.
 */
class ModelSetupScrollPane extends JScrollPane {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;
    final ModelSetupTable table;

    ModelSetupScrollPane(PortfolioMainPanel owner, ModelSetupTable table) {
        super(table);
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        owner.updateActionStates(table.getPage().getSelectdRow());
    }
}
