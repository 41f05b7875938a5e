/*
 * Runnable that re-sorts the model according to its current sort type and then notifies the
 * model's sort listener. For PORTFOLIO it uses the stored key and order. Unexpected types are
 * logged, and the table is refreshed without sorting. In every branch sortFinished is called,
 * except when the model is disposed, in which case nothing happens.
 */
package jalrotor.portfolio;

import jutils.StringUtils;

class SortTask implements Runnable {

    final PositionTableModel model;

    SortTask(PositionTableModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (model.isDisposed()) {
            return;
        }
        switch (PositionTableModel.sortTypeOf(model)) {
            case PORTFOLIO:
                model.sortBy(PositionTableModel.sortKeyOf(model), PositionTableModel.sortOrderOf(model));
                PositionTableModel.sortListenerOf(model).sortFinished();
                break;
            case ALPHA:
                model.sortAlphabetically();
                PositionTableModel.sortListenerOf(model).sortFinished();
                break;
            case VALUE:
                model.sortByValue();
                PositionTableModel.sortListenerOf(model).sortFinished();
                break;
            default:
                // Even for an unknown type, the table is redrawn and the listener is notified.
                // Callers waiting on sortFinished are therefore not left waiting.
                StringUtils.logError("Unexpected sort type:" + PositionTableModel.sortTypeOf(model));
                model.fireTableDataChanged();
                PositionTableModel.sortListenerOf(model).sortFinished();
        }
    }

}
