package veldaren;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import jcolumn.AnimationListener;

/**
 * The model of a combo box whose popup rows can be checked on and off as well as selected. Rows
 * that are {@link Toggle}s keep their own checked state; for other rows the model remembers it.
 * A row may be unavailable, in which case the popup offers to turn on its feature instead of
 * selecting it. While the model is locked the popup takes the current choice as final.
 * <p>
 * The model also holds the cascade component that shows sub-choices next to a row, and tells
 * animation listeners when the popup finished opening or took a new size.
 */
public class SelectableListModel extends DefaultComboBoxModel<Object> {

    private final Set<Object> checked = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Object> unavailable = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private Component cascade = new JPanel();
    private boolean locked;

    public SelectableListModel() {
        super();
    }

    public SelectableListModel(final Object[] items) {
        super(items);
    }

    public SelectableListModel(final Collection<?> items) {
        super();
        for (Object item : items) {
            addElement(item);
        }
    }

    // ---- lock

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    // ---- checked state

    /** Whether the row is checked: a toggle's own state, else the state the model keeps. */
    public boolean isChecked(final Object item) {
        if (item instanceof Toggle) {
            return ((Toggle) item).isSelected();
        }
        return item != null && checked.contains(item);
    }

    public void setChecked(final Object item, final boolean on) {
        if (item == null) {
            return;
        }
        if (item instanceof Toggle) {
            ((Toggle) item).setSelected(on);
        } else if (on) {
            checked.add(item);
        } else {
            checked.remove(item);
        }
        final int index = getIndexOf(item);
        if (index >= 0) {
            fireContentsChanged(this, index, index);
        }
    }

    /** Number of checked rows. */
    public int getCheckedCount() {
        int n = 0;
        for (int i = 0; i < getSize(); i++) {
            if (isChecked(getElementAt(i))) {
                n++;
            }
        }
        return n;
    }

    /** The share of rows that are checked, from 0 to 1; 0 for an empty model. */
    public double getCheckedFraction() {
        final int size = getSize();
        return size == 0 ? 0 : (double) getCheckedCount() / size;
    }

    // ---- availability

    /**
     * Whether the row can be chosen now: a toggle must be supported by the current order, and any
     * row must be in the model and not marked unavailable.
     */
    public boolean isAvailable(final Object item) {
        if (item == null || unavailable.contains(item)) {
            return false;
        }
        if (item instanceof Toggle && !((Toggle) item).isSupported()) {
            return false;
        }
        return getIndexOf(item) >= 0;
    }

    public void setAvailable(final Object item, final boolean available) {
        if (item == null) {
            return;
        }
        if (available) {
            unavailable.remove(item);
        } else {
            unavailable.add(item);
        }
        final int index = getIndexOf(item);
        if (index >= 0) {
            fireContentsChanged(this, index, index);
        }
    }

    // ---- rows

    /** Tells the list that every row may have changed, e.g. after toggles changed state. */
    public void refresh() {
        final int size = getSize();
        if (size > 0) {
            fireContentsChanged(this, 0, size - 1);
        }
    }

    @Override
    public void removeElement(final Object item) {
        checked.remove(item);
        unavailable.remove(item);
        super.removeElement(item);
    }

    @Override
    public void removeAllElements() {
        checked.clear();
        unavailable.clear();
        super.removeAllElements();
    }

    // ---- cascade

    /** The component that shows sub-choices next to a row; hidden while it is not on screen. */
    public Component getCascade() {
        return cascade;
    }

    public void setCascade(final Component cascade) {
        this.cascade = cascade != null ? cascade : new JPanel();
    }

    // ---- animation listeners

    public void addListener(final AnimationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(final AnimationListener listener) {
        listeners.remove(listener);
    }

    /** Called by the popup when its opening animation ended. */
    public void fireAnimationFinished() {
        animator.stop();
        for (AnimationListener l : listeners) {
            l.onAnimationFinished();
        }
    }

    /** Called by the popup when it took a new size. */
    public void fireNewSize() {
        for (AnimationListener l : listeners) {
            l.onNewSize();
        }
    }

    // ---- lookup and animation state

    private final Animator animator = new Animator();

    /** Whether the popup of the model is animating, e.g. opening; the popup starts it and fireAnimationFinished ends it. */
    public static final class Animator {
        private volatile boolean animating;

        public boolean isAnimating() {
            return animating;
        }

        /** The popup started an animation; it lasts until the model's fireAnimationFinished. */
        public void start() {
            animating = true;
        }

        void stop() {
            animating = false;
        }
    }

    public Animator getAnimator() {
        return animator;
    }

    /** The row of the item in the list; -1 when it is not listed. */
    public int lookup(Object item) {
        return getIndexOf(item);
    }
}
