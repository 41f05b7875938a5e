package com.ib.nia.omed.util;

import com.ib.nia.model.data.DataSet;
import com.ib.nia.omed.model.control.RendererTooltipGenerator;
import com.ib.nia.omed.model.hierarchy.Owner;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the reference data of an owner of expiries and tells the registered listeners when it
 * changes. Owners without a handler of their own get a shared one per owner.
 */
public class ReferenceDataHandler {

    private static final Map<Owner, ReferenceDataHandler> shared = new WeakHashMap<>();

    private WeakReference<Owner> owner;
    private DataSet data;
    private final List<RendererTooltipGenerator> listeners = new CopyOnWriteArrayList<>();

    public ReferenceDataHandler(Owner owner) {
        this.owner = new WeakReference<>(owner);
    }

    /** The shared handler of the owner, created on first use. */
    public static synchronized ReferenceDataHandler of(Owner owner) {
        return shared.computeIfAbsent(owner, ReferenceDataHandler::new);
    }

    /** Makes the handler the shared one of the owner. */
    public static synchronized void bind(Owner owner, ReferenceDataHandler handler) {
        handler.setOwner(owner);
        shared.put(owner, handler);
    }

    public Owner getOwner() {
        return owner.get();
    }

    public void setOwner(Owner owner) {
        this.owner = new WeakReference<>(owner);
    }

    public synchronized DataSet getData() {
        return data;
    }

    /** Keeps the data and tells the listeners. */
    public void setData(DataSet data) {
        synchronized (this) {
            this.data = data;
        }
        for (RendererTooltipGenerator l : listeners) {
            l.dataChanged(getOwner(), data);
        }
    }

    public void addListener(RendererTooltipGenerator listener) {
        listeners.add(listener);
    }

    public void removeListener(RendererTooltipGenerator listener) {
        listeners.remove(listener);
    }

    /** The label of the reference contract of the data; empty when there is no data. */
    public synchronized String getReferenceLabel() {
        return data == null ? "" : data.getReferenceLabel();
    }
}
