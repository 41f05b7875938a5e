/*
 * Applies each incoming contract to the batch rows that match it. A row matches when its record is
 * not flagged, the contract is not inactive, the modes match and the account is supported.
 */
package talrenex;

class RowBatchListener implements jsecdef.batch.ContractBatchListener {

    final RowBatch rows;

    RowBatchListener(final RowBatch rows) {
        this.rows = rows;
    }

    @Override
    public void onContracts(final jclient.Contract2[] contracts) {
        final RowBatch rows = this.rows;

        for (final jclient.Contract contract : contracts) {
            for (final PortfolioRow row : rows.items) {
                final DataRow record = row.getItem();
                boolean action = false;
                if(!ModeFlags.isFlagged(record)) {
                    if(!contract.isInactive() && record.getMode() == contract.getMode()) {
                        action = jclient.Contract.isSupportedAccount(record.getAccountKey());
                    }
                    
                    if(action) {
                        record.applyContract(contract);
                    }
                }
            }
            // A change notification is queued on the UI thread after each contract, so the rows
            // refresh once per contract.
            jutils.UiUtils.invokeLater((Runnable)() -> {
                rows.notifyDataSetChanged();
            });
        }
    }

}
