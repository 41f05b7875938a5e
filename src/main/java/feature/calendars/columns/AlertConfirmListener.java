/*
 * Confirm listener that, on OK, marks its selection kind as selected in the shared selector model
 * and then hands the given action to StringUtils.runLater; cancelling does nothing.
 */
package feature.calendars.columns;

import feature.selector.SelectorKind;
import feature.selector.menu.ConfirmListener;

import jutils.StringUtils;

/**
 * When confirmed, marks the selection and runs the given action.
 */
class AlertConfirmListener implements ConfirmListener {
    final SelectorKind selection;
    final Runnable onConfirm;
    final CalendarAlertBaseColumn column;

    AlertConfirmListener(CalendarAlertBaseColumn column, SelectorKind selection, Runnable onConfirm) {
        this.column = column;
        this.selection = selection;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOK() {
        // The selection is marked before the action is handed over, so the action already finds it
        // marked.
        CalendarAlertBaseColumn.context().selectorModel().setSelected(this.selection, true);
        StringUtils.runLater(this.onConfirm);
    }
}
