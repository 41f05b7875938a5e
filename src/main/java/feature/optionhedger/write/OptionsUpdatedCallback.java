/*
 * Completes an options load. It finishes loading on the controller, lets the table react to the
 * updated options, restores the refresh button's text and clears the window's busy state. The
 * boolean argument is not read.
 */
package feature.optionhedger.write;

import trader.common.tag.Tags;

import jalrotor.models.Callback;

class OptionsUpdatedCallback implements Callback<Boolean> {
    final HedgerController writer;

    OptionsUpdatedCallback(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void execute(Boolean loaded) {
        HedgerController.finishLoading(this.writer);
        HedgerController.getTable(this.writer).onOptionsUpdated();
        HedgerController.getRefreshButton(this.writer).setText(Tags.REFRESH_TEXT.getText());
        HedgerController.setBusy(HedgerController.getWindow(this.writer), false);
    }
}
