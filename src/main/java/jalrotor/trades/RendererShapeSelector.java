package jalrotor.trades;

import feature.filestorage.StorageHandle;
import feature.filestorage.StorageListener;

/**
 * The listener of a combo transfer storage: a change of its data is handed to the storage.
 */
class RendererShapeSelector implements StorageListener {
    final ComboTransferStorage storage;

    RendererShapeSelector(ComboTransferStorage storage) {
        this.storage = storage;
    }

    @Override
    public void storageChanged(StorageHandle handle) {
        storage.onStorageEvent(handle);
    }
}
