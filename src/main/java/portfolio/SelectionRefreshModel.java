/*
 * Selection model that, on each final change with a non-empty selection, tells the panel that
 * orders were selected before listeners are notified; adjusting or empty changes go straight to
 * listeners.
 */
package portfolio;

import javax.swing.DefaultListSelectionModel;

class SelectionRefreshModel extends DefaultListSelectionModel {

    SelectionRefreshModel(PortfolioMainPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void fireValueChanged(int first, int last, boolean isAdjusting) {
        if(!isAdjusting && !isSelectionEmpty())
            PortfolioMainPanel.invokeOrdersSelected(owner);
        super.fireValueChanged(first, last, isAdjusting);
    }

    final PortfolioMainPanel owner;

   
   
}
