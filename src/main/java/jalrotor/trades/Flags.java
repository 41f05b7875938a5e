package jalrotor.trades;

import jclient.Contract2;

import talrenex.FlippedExecution;

import trader.common.data.DataCallback;

/**
 * Receives the contract details asked for a combo transfer: the transfer takes the contract and
 * is added to its storage. Either way the transfer no longer counts as pending.
 */
class Flags implements DataCallback {
    private final ComboTransferStorage storage;
    private final FlippedExecution transfer;

    Flags(ComboTransferStorage storage, FlippedExecution transfer) {
        this.storage = storage;
        this.transfer = transfer;
    }

    @Override
    public void onContract(Contract2 contract) {
        transfer.setContract(contract);
        storage.addRecord(transfer);
        storage.markDone(transfer);
    }

    @Override
    public void onError(String message) {
        MouseHandler.LOGGER.warn("No contract details for combo transfer {}: {}", transfer, message);
        storage.markDone(transfer);
    }
}
