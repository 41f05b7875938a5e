package portfolio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The models table of the model setup page. Selecting a row brings the model actions of the
 * portfolio main panel in step with the selected model.
 */
class ModelSetupTable extends ModelSupportTable implements ListSelectionListener {
    private static final long serialVersionUID = 1L;

    final PortfolioMainPanel owner;

    ModelSetupTable(PortfolioMainPanel owner, ModelsPortfolioPanel models) {
        super(models);
        this.owner = owner;
        getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            owner.updateActionStates(getPage().getSelectdRow());
        }
    }

    @Override
    public void destroy() {
        getSelectionModel().removeListSelectionListener(this);
        super.destroy();
    }
}
