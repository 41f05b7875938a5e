/*
 * Keeps a set of sections that share one action listener on their toggle buttons and drives them
 * as one. It refreshes their enabled states, resets them, makes them re-read their state,
 * validates the selected ones and gives every section the same column sizes. Each section is
 * registered through addItem, and every later call reaches all registered items. Items sit in a
 * HashSet, so they are visited in no set order and an item added twice is stored only once.
 */
package jalrotor.def;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import jutils.StringUtils;
import trader.common.ValidationException;

/**
 * A group of SectionPanel entries that share one selection listener and are sized and updated together.
 */
public class ComponentGroup<T extends DefaultsSection> {
    private final ActionListener selectionListener;
    /**
     * Re-entry guard for selectExclusive; setUpdating lets callers raise or drop it from outside.
     */
    private boolean updating;
    private final HashSet<T> items;
    
    public ComponentGroup() {
        super();
        selectionListener = new AccountSpecs(this);
        items = new HashSet<T>();
    }
    
    public void setUpdating(final boolean b) {
        updating = b;
    }
    
    /**
     * Returns the live set held in the field, so changes made through it change the group.
     */
    protected Collection<T> getItems() {
        return this.items;
    }
    
    public void addItem(final T action) {
        // The listener is added even when the set already holds the item, so adding the same item
        // twice attaches the listener twice.
        items.add(action);
        action.getToggleButton().addActionListener(selectionListener);
    }
    
    public void refreshAll() {
        // a missing flag array from AccountSpec stops the loop after the first item
        final StringUtils[] flags = AccountSpec.getFlags();
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            final T action = iterator.next();
            
            action.updateEnabled();
            // For a SectionPanel, updateEnabled ends in its setEnabled, which sets the toggle's
            // enabled state to its selection; this call turns every toggle back on afterwards.
            action.enableToggle();
            if (flags == null) {
                break;
            }
        }
    }
    
    /**
     * Calls applyState on every item except the given one. While the loop runs, the updating flag
     * makes any further call return at once. If applyState throws, the flag stays set and later
     * calls keep returning early.
     */
    public void selectExclusive(final T action) {
        final StringUtils[] flags = AccountSpec.getFlags();
        if (flags != null) {
            if (updating) {
                return;
            }
            updating = true;
        }
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            final T item = iterator.next();
            if (flags == null) {
                return;
            }
            if (item != action) {
                item.applyState();
            }
        }
        updating = false;
    }
    
    /**
     * Merges each item's per-column sizes into one array of three by keeping the widest entry per
     * column, and then hands that array to every item. For example, widths [80, null, 40] and [60,
     * 90, 50] merge to [80, 90, 50]; on equal width the entry seen first stays. An item that
     * returns more than three entries would overrun the array.
     */
    public void computeMaxSizes() {
        final StringUtils[] flags = AccountSpec.getFlags();
        final Dimension[] maxSizes = new Dimension[3];
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            final T it = iterator.next();
            
            final Dimension[] maxSizes2 = it.computeMaxSizes();
            if (flags == null) {
                return;
            }
            for (int i = 0; i < maxSizes2.length; ++i) {
                // A null entry, as a SectionPanel returns for an empty column, adds nothing for
                // that column.
                if (maxSizes2[i] == null) {
                    continue;
                }
                if (maxSizes[i] == null) {
                    maxSizes[i] = maxSizes2[i];
                } else if (maxSizes[i].width < maxSizes2[i].width) {
                    maxSizes[i] = maxSizes2[i];
                }
            }
        }
        
        // All items receive the same array and the same Dimension objects.
        for (final T aItem2: items) {
            final T aItem = aItem2;
            aItem.applySizes(maxSizes);
        }
    }
    
    public void relayout() {
        final StringUtils[] flags = AccountSpec.getFlags();
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
        	T aItem = iterator.next();
            aItem.refreshState();
            if (flags == null) {
                break;
            }
        }
    }
    
    public void resetAll() {
        final StringUtils[] flags = AccountSpec.getFlags();
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
        	T item = iterator.next();
            item.reset();
            if (flags == null) {
                break;
            }
        }
    }
    
    /**
     * Asks each selected item to check itself through checkActive with the given flag, and skips
     * unselected items. The first ValidationException stops the loop and reaches the caller, so
     * later items go unchecked.
     */
    public void applySelection(final boolean b) throws ValidationException {
        final StringUtils[] flags = AccountSpec.getFlags();
        final Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            final T anItem = iterator.next();
            final boolean selected = anItem.getToggleButton().isSelected();
            if (flags != null && selected) {
                anItem.checkActive(b);
            }
            if (flags == null) {
                break;
            }
        }
    }
}
