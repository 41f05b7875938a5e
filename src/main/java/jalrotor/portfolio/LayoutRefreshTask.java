/*
 * Runnable that makes column index 11 of the model's layout visible and re-lays it out. It does
 * nothing when the model has no layout or when setColumnVisible returns false.
 */
package jalrotor.portfolio;

class LayoutRefreshTask implements Runnable {
    
    final PositionTableModel model;
    
    LayoutRefreshTask(PositionTableModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        if (PositionTableModel.layoutOf(model) == null) {
            return;
        }
        if (!PositionTableModel.layoutOf(model).setColumnVisible(11, true)) {
            return;
        }
        PositionTableModel.layoutOf(model).relayout();
    }
}
