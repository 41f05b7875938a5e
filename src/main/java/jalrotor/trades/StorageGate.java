package jalrotor.trades;

/** Says whether a storage has finished loading its file, so that records may be written to it. */
interface StorageGate {

    /** True once the storage's file was read. */
    boolean isReady();
}
