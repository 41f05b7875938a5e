/*
 * Refreshes the spread panel's content each time the flow line editor reports an order change. It
 * registers itself with the editor when constructed and unregisters in destroy, which also clears
 * the editor reference so a later destroy finds null and returns.
 */
package feature.spreadbuilder.ui;

import jclient.Order;

import jutils.Listener;
import jutils.StringUtils;

import veldaren.table.sparse.FlowLineEditor;

import twslaunch.trader.common.Disposable;

class TableRefreshListener implements Listener<Order>, Disposable {

    private FlowLineEditor editor;

    final SpreadPanel spreadPanel;

    public TableRefreshListener(SpreadPanel spreadpanel, FlowLineEditor flowlineeditor) {
        spreadPanel = spreadpanel;
        editor = flowlineeditor;
        // Registering here means each instance listens from creation until destroy.
        editor.addListener((Listener) this);
    }

    @Override
    public void onChanged(Order order) {
        SpreadPanel.content(spreadPanel).refresh();
    }

    @Override
    public void destroy() {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        FlowLineEditor flowlineeditor = editor;
        if (guard != null) {
            if (flowlineeditor == null) {
                return;
            }

            flowlineeditor = editor;
        }
        flowlineeditor.removeListener(this);
        // Cleared after removal so a repeated destroy sees null.
        editor = null;
    }
}
