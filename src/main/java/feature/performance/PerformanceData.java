package feature.performance;

import jclient.Contract2;
import jclient.Order;

/**
 * What a test-trade order adds to the performance view: a record for a single contract, or a
 * combo position for a combo. The order is kept so its observer can be detached again.
 */
final class PerformanceData {
    final PerformanceTracker tracker;
    private final Order order;
    private final Contract2 contract;
    private final ComboPosition comboPosition;
    private final PerformanceRecord record;

    /** Data of a combo order. */
    PerformanceData(PerformanceTracker tracker, Order order, Contract2 contract, ComboPosition comboPosition) {
        this.tracker = tracker;
        this.order = order;
        this.contract = contract;
        this.comboPosition = comboPosition;
        this.record = null;
    }

    /** Data of a single-contract order. */
    PerformanceData(PerformanceTracker tracker, Order order, PerformanceRecord record) {
        this.tracker = tracker;
        this.order = order;
        this.contract = record == null ? null : record.getContract();
        this.comboPosition = null;
        this.record = record;
    }

    boolean isCombo() {
        return comboPosition != null;
    }

    ComboPosition getComboPosition() {
        return comboPosition;
    }

    /** The record of a single-contract order; null for a combo. */
    PerformanceRecord getRecord() {
        return record;
    }

    Order getOrder() {
        return order;
    }

    Contract2 getContract() {
        return contract;
    }
}
