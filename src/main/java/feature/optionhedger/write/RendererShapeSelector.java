package feature.optionhedger.write;

import jclient.ResponseListener;

import twslaunch.jutils.CollectionUtils;

/**
 * Hears when the daily PnL of the option writer's accounts arrived, with their positions: the
 * rows are built again.
 */
class RendererShapeSelector implements ResponseListener {
    final AccountsLoadedCallback parent;

    RendererShapeSelector(AccountsLoadedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAllDataReceived() {
        CollectionUtils.invokeLater(() -> HedgerController.reload(this.parent.writer, this.parent.flag));
    }
}
