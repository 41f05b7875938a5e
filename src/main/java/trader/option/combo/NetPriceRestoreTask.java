package trader.option.combo;

/**
 * Writes back the net price the user typed, after the net price field took a new contract: the
 * combo update task, which then ends the table's loading and refreshing.
 */
class NetPriceRestoreTask extends ComboUpdateTask {

    NetPriceRestoreTask(DeltaPricePanel panel, String text) {
        super(panel, text);
    }
}
