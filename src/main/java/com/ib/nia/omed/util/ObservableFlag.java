/*
 * Boolean flag that tells its registered listeners whenever its value actually changes. Each
 * listener receives either the given delegate or the flag itself as the changed model, together
 * with the new value. The most recently registered listener is called first.
 */
package com.ib.nia.omed.util;

import com.ib.nia.omed.model.control.ModelChangeEvent;
import com.ib.nia.omed.model.control.ModelChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ObservableFlag implements ModelChangeEvent {
    private ModelChangeEvent delegate = null;
    private boolean value = false;
    private List<ModelChangeListener> listeners = null;


    /**
     * @param delegate the actual instance on which the change event will be fired. If the
     *            delegate is not provided, this flag represents itself.
     */
    public ObservableFlag(ModelChangeEvent delegate) {
        this.delegate = (delegate == null ? this : delegate);
        listeners = new ArrayList<ModelChangeListener>();
    }


    @Override
    public boolean getValue() {
        return value;
    }


    @Override
    public void setValue(boolean value) {
        // Setting the same value again notifies no one, e.g. two calls with true after false give
        // one notification.
        if (this.value != value) {
            this.value = value;
            notifyListeners();
        }
    }


    @Override
    public synchronized void addListener(ModelChangeListener listener) {
        if (listener == null) throw new NullPointerException();
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }


    @Override
    public synchronized void removeListener(ModelChangeListener listener) {
        listeners.remove(listener);
    }


    private synchronized void notifyListeners() {
        // The listeners are copied to an array first, so a listener may add or remove listeners
        // during its callback without disturbing this pass.
        Object[] ls = listeners.toArray();
        for (int i = ls.length - 1; i >= 0; --i) {
            ((ModelChangeListener) ls[i]).modelChanged(delegate, getValue());
        }
    }
}
