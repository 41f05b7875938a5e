package jalrotor.trades;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import feature.filestorage.ReadMode;
import feature.filestorage.StorageLoader;

import jfix.ProxyMessage;

import jutils.StringUtils;

import talrenex.FlippedExecution;
import talrenex.PositionDetail;
import talrenex.RecordStore;

/**
 * Reads the combo transfers of a storage's day from its record store. Records are raw messages,
 * one a line; those with an execution id whose symbol field is a legs label are transfers.
 */
class RecordFileStorage implements StorageLoader<Map<PositionDetail, FlippedExecution>> {
    private static final int EXEC_ID = 17;

    final ComboTransferStorage storage;
    /** The store read; null reads the storage's own. */
    private final RecordStore store;

    RecordFileStorage(ComboTransferStorage storage, RecordStore store) {
        this.storage = storage;
        this.store = store;
    }

    /** The transfers read; null when the file could not be read, so the storage stays unloaded. */
    @Override
    public Map<PositionDetail, FlippedExecution> load(ReadMode mode) {
        RecordStore source = store != null ? store : ComboTransferStorage.getTransferStore(storage);
        Date date = ComboTransferStorage.getDate(storage);
        LocalDate day = date == null ? LocalDate.now() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        Map<PositionDetail, FlippedExecution> transfers = new HashMap<>();
        if (source.exists(day, false)) {
            try (BufferedReader reader = source.openReader(day)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (StringUtils.isBlank(line) || line.startsWith("#")) {
                        continue;
                    }
                    ProxyMessage message = new ProxyMessage(line);
                    if (StringUtils.isEmpty(message.getField(EXEC_ID))) {
                        continue;
                    }
                    FlippedExecution transfer = FlippedExecution.of(message);
                    if (!transfer.getBucket().isEmpty()) {
                        transfers.put(transfer.getDetail(), transfer);
                    }
                }
            } catch (IOException e) {
                MouseHandler.LOGGER.error("Failed to read combo transfers of " + source + " (" + mode + ")", e);
                return null;
            }
        }
        ((FinancialsPeriod) storage.access()).set(transfers);
        ComboTransferStorage.resetTransfers(storage, transfers);
        return transfers;
    }
}
