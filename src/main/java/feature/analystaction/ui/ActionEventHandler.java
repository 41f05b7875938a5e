/*
 * Routes analyst events to one RestrictionsColumn: FOCUS focuses it, RUN performs its action, and
 * other types are ignored.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystEvent;

class ActionEventHandler implements AnalystEventListener {
    final RestrictionsColumn column;

    ActionEventHandler(RestrictionsColumn c) {
        this.column = c;
    }

    @Override
    public void onEvent(final AnalystEvent e) {
        String[] strings = AnalystFilter.getStrings();
        // While the shared filter strings are set, every event performs the action, whatever its
        // type.
        if (strings != null) {
            RestrictionsColumn.getAction(column).perform();
            return;
        }
        switch (e.getType()) {
            case FOCUS:
                column.focus();
                break;

            case RUN:
                RestrictionsColumn.getAction(column).perform();
                break;
            default:
                break;
        }
    }
}
