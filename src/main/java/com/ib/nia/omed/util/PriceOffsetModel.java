/*
 * Holds a BranchNode and a price offset snapshot. Each time setOffset runs, even with an unchanged
 * offset, it calls update with both on every registered ControlEvent; setModel does not notify.
 * getDisplayText renders the offset for display.
 */
package com.ib.nia.omed.util;

import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator.ChangeType;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.ControlEvent;
import com.ib.nia.omed.model.hierarchy.BranchNode;

import java.util.WeakHashMap;

/**
 * Model for the price offset.
 * 
 */
public class PriceOffsetModel {

    private static final Object LOCK = new Object();
    private BranchNode model = null;
    private DataSnapshot offset = null;
    /**
     * Listeners are held as weak keys, so one no longer referenced elsewhere may drop out without
     * removeListener; the mapped value is never read.
     */
    private WeakHashMap<ControlEvent, Object> listeners = null;


    /**
     * Constructor.
     * 
     * @param model - the branch node
     */
    public PriceOffsetModel(final BranchNode model) {
        listeners = new WeakHashMap<ControlEvent, Object>();
        this.model = model;

    }


    public BranchNode getModel() {
        return model;
    }


    public void setModel(BranchNode model) {
        this.model = model;
    }


    public DataSnapshot getOffset() {
        return offset;
    }


    public void setOffset(final DataSnapshot value) {
        offset = value;
        notifyListeners();
    }


    public synchronized void addListener(ControlEvent listener) {
        if (listener == null)
            throw new NullPointerException();
        if (listeners.containsKey(listener))
            return;

        listeners.put(listener, LOCK);
    }


    public synchronized void removeListener(ControlEvent listener) {
        listeners.remove(listener);
    }


    private synchronized void notifyListeners() {
        // The keys are copied to an array before any call; their order follows the WeakHashMap and
        // is unspecified, and null entries are skipped.
        Object[] ls = listeners.keySet().toArray();
        for (int i = ls.length - 1; i >= 0; --i) {
            if (ls[i] == null) {
                continue;
            }
            ((ControlEvent) ls[i]).update(model, offset);
        }
    }


    /**
     * Create a user visible string for the offset by inspecting the type of the offset.
     * 
     * @return the user displayable string.
     */
    public String getDisplayText() {

        if (offset == null) {
            return "";
        }
        else {
            // With an offset of 5 and a Percentage change type, this gives a leading space, the
            // text Messages returns for "Price_Offset", then ": 5" and "%"; other change types get
            // no suffix.
            return " " + Messages.getString("Price_Offset") + ": " + offset.getValue()
                + (offset.getChangeType() == ChangeType.Percentage ? "%" : "");
        }
    }
}
