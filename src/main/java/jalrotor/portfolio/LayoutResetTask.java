/*
 * Runnable that makes column index 13 of the model's layout visible and re-lays it out. It stops
 * early when there is no layout or setColumnVisible returns false.
 */
package jalrotor.portfolio;

class LayoutResetTask implements Runnable {
    
    final PositionTableModel model;
    
    LayoutResetTask(PositionTableModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (PositionTableModel.layoutOf(model) == null) {
            return;
        }
        if (!PositionTableModel.layoutOf(model).setColumnVisible(13, true)) {
            return;
        }
        PositionTableModel.layoutOf(model).relayout();
    }
}
