/*
 * Runnable that fires a full table-data-changed event on the model, skipping disposed models.
 */
package jalrotor.portfolio;

class RefreshTask implements Runnable {
    
    final PositionTableModel model;
    
    RefreshTask(PositionTableModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        if (model.isDisposed()) {
            return;
        }
        model.fireTableDataChanged();
    }
}
