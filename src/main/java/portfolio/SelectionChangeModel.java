/*
 * Selection model that, on each final change with a non-empty selection, tells the panel that
 * order management was selected before listeners are notified; adjusting or empty changes go
 * straight to listeners.
 */
package portfolio;

import javax.swing.DefaultListSelectionModel;

class SelectionChangeModel extends DefaultListSelectionModel {

    SelectionChangeModel(PortfolioMainPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void fireValueChanged(int first, int last, boolean isAdjusting) {
        if(!isAdjusting && !isSelectionEmpty())
            PortfolioMainPanel.invokeOrderManagementSelected(owner);
        super.fireValueChanged(first, last, isAdjusting);
    }

    final PortfolioMainPanel owner;

    
}
