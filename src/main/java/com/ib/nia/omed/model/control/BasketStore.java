package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.contract.BasketCompositionIf;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.omed.model.basket.BasketComposition;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the basket compositions the user customized across sessions: one entry per basket conid
 * in the user's preferences, holding the composition in the basket contract's text form.
 */
public class BasketStore {
    private static BasketStore instance = null;

    private final Preferences compositions;

    public static synchronized BasketStore getInstance() {
        if (instance == null) instance = new BasketStore(Preferences.userRoot().node("trader/analytics/baskets"));
        return instance;
    }

    BasketStore(Preferences compositions) {
        this.compositions = compositions;
    }

    /**
     * The stored compositions, in no particular order. An entry that cannot be read is logged and
     * left out.
     */
    public synchronized List<BasketComposition> getCompositions() {
        List<BasketComposition> result = new ArrayList<>();
        String[] keys;
        try {
            keys = compositions.keys();
        } catch (BackingStoreException e) {
            LogWriter.Error(this, "basket compositions not readable", e);
            return result;
        }
        for (String key : keys) {
            String text = compositions.get(key, null);
            try {
                Contract contract = Contract.valueOf(text);
                if (contract instanceof BasketCompositionIf) {
                    result.add(BasketComposition.copyOf((BasketCompositionIf) contract));
                } else {
                    LogWriter.Warn(this, "stored basket composition is no basket", key, text);
                }
            } catch (RuntimeException e) {
                LogWriter.Warn(this, "stored basket composition not readable", key, text, e);
            }
        }
        return result;
    }

    /** Stores the composition under its conid, in place of the one stored before. */
    public synchronized void saveComposition(BasketComposition composition) {
        String text = composition.toContract().serialize();
        if (text.length() > Preferences.MAX_VALUE_LENGTH) {
            LogWriter.Warn(this, "basket composition too large to store", composition.getConid(), text.length());
            return;
        }
        compositions.put(key(composition.getConid()), text);
        flush();
    }

    /** Forgets the stored composition of the basket, if any. */
    public synchronized void removeComposition(ContractID conid) {
        compositions.remove(key(conid));
        flush();
    }

    private static String key(ContractID conid) {
        return String.valueOf(conid);
    }

    private void flush() {
        try {
            compositions.flush();
        } catch (BackingStoreException e) {
            LogWriter.Error(this, "basket compositions not saved", e);
        }
    }

    private com.ib.nia.omed.model.ModelStore model;

    /** Keeps the model the stored settings apply to. */
    public synchronized void attach(com.ib.nia.omed.model.ModelStore model) { this.model = model; }

    public boolean isEnabled() { return compositions.parent().node("settings").getBoolean("enabled", true); }

    public void setEnabled(boolean enabled) { compositions.parent().node("settings").putBoolean("enabled", enabled); }

    /** The stored limit of the type; -1 when none is stored. */
    public long getPacingLimit(com.ib.nia.service.ServicePacingControlIf.PacingType type) { return compositions.parent().node("settings").getLong("pacing." + type, -1); }

    public void setPacingLimit(com.ib.nia.service.ServicePacingControlIf.PacingType type, long limit) { compositions.parent().node("settings").putLong("pacing." + type, limit); }

    /** The stored order; null when none or an unknown one is stored. */
    public com.ib.nia.omed.model.hierarchy.Model.ModelOrder getModelOrder() {
        String name = compositions.parent().node("settings").get("modelOrder", null);
        try { return name == null ? null : com.ib.nia.omed.model.hierarchy.Model.ModelOrder.valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }

    public void setModelOrder(com.ib.nia.omed.model.hierarchy.Model.ModelOrder order) { compositions.parent().node("settings").put("modelOrder", order.name()); }
}
