package feature.combo.position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import talrenex.ComboTransferMessage;

/**
 * The combo transfers of a session: the handler each transfer goes through and the transfers
 * handled so far, by the combo key of their position. A transfer with an execution id already
 * handled for the same position is not recorded twice.
 */
public class ComboTransfers {
    private final Map<String, List<ComboTransferMessage>> byCombo = new LinkedHashMap<>();
    private volatile ComboTransferHandler handler = this::record;

    /** The handler transfers go through; by default the one that records them here. */
    public ComboTransferHandler getHandler() {
        return handler;
    }

    /** Replaces the handler; null puts back the recording one. */
    public void setHandler(ComboTransferHandler handler) {
        this.handler = handler != null ? handler : this::record;
    }

    /** Records the transfer under its position's combo key, once per execution id. */
    public void record(ComboTransferMessage transfer, ComboPosition position) {
        if (transfer == null || position == null) {
            return;
        }
        String comboKey = position.getComboKey();
        synchronized (byCombo) {
            List<ComboTransferMessage> transfers = byCombo.computeIfAbsent(comboKey, k -> new ArrayList<>());
            for (ComboTransferMessage known : transfers) {
                if (known.getExecId() != null && known.getExecId().equals(transfer.getExecId())) {
                    ComboTransfer.logger.info("Combo Transfer: execution already handled: execId={} combo={}", transfer.getExecId(), comboKey);
                    return;
                }
            }
            transfers.add(transfer);
        }
        ComboTransfer.logger.info("Combo Transfer: handled execId={} bucket={} qty={} combo={}",
                transfer.getExecId(), transfer.getBucketName(), transfer.getQty(), comboKey);
    }

    /** The transfers handled for the combo key, in the order they came; empty when none. */
    public List<ComboTransferMessage> getTransfers(String comboKey) {
        synchronized (byCombo) {
            List<ComboTransferMessage> transfers = byCombo.get(comboKey);
            return transfers == null ? Collections.emptyList() : new ArrayList<>(transfers);
        }
    }

    /** Forgets the transfers handled, as when the session's positions are reloaded. */
    public void clear() {
        synchronized (byCombo) {
            byCombo.clear();
        }
    }
}
