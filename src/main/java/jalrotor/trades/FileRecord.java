package jalrotor.trades;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jfix.FieldMapMessage;
import jfix.FixFieldReader;
import jfix.ParsedMessage;
import jfix.ProxyMessage;

import jutils.StringUtils;

import talrenex.FieldMapExecution;
import talrenex.FlippedExecution;
import talrenex.ParsedExecution;
import talrenex.PositionDetail;

/**
 * The state of one reading of a combo transfer file: the transfers read so far, keyed like the
 * storage keeps them, and the other records of the file, keyed by execution id (17). A record
 * without an execution id leaves the state invalid.
 */
class FileRecord {
    private static final int EXEC_ID = 17;

    final ComboTransferStorage storage;
    final SeriesEntry series;
    private final Map<PositionDetail, FlippedExecution> data = new HashMap<>();
    private final Map<String, FixFieldReader> records = new LinkedHashMap<>();
    private boolean valid = true;

    FileRecord(ComboTransferStorage storage, SeriesEntry series) {
        this.storage = storage;
        this.series = series;
    }

    Map<PositionDetail, FlippedExecution> getData() {
        return data;
    }

    Map<String, FixFieldReader> getRecords() {
        return records;
    }

    boolean isValid() {
        return valid;
    }

    boolean accept(ParsedExecution execution) {
        return addTransfer(execution.toTransfer());
    }

    boolean accept(FieldMapExecution execution) {
        return addTransfer(execution.toTransfer());
    }

    boolean accept(ProxyMessage message) {
        return addRecord(message.getFieldMap());
    }

    boolean accept(ParsedMessage message) {
        return addRecord(message.getFields());
    }

    boolean accept(FieldMapMessage message) {
        return addRecord(message.getFields());
    }

    /** A transfer is taken once per key; one with no legs label is rejected. */
    private boolean addTransfer(FlippedExecution transfer) {
        if (StringUtils.isEmpty(transfer.getKey())) {
            valid = false;
            return false;
        }
        if (transfer.getBucket().isEmpty()) {
            return false;
        }
        return data.putIfAbsent(transfer.getDetail(), transfer) == null;
    }

    /** A record is taken once per execution id. */
    private boolean addRecord(FixFieldReader fields) {
        String key = fields.getString(EXEC_ID);
        if (StringUtils.isEmpty(key)) {
            valid = false;
            return false;
        }
        return records.putIfAbsent(key, fields) == null;
    }
}
