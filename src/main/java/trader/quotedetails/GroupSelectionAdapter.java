package trader.quotedetails;

import feature.group.GroupSubscription;

import jclient.Contract2;

/**
 * Base of the window group followers of quote panels: it takes any valid contract of its group
 * and remembers whether its window's group selection is switched on. Subclasses name the window.
 */
public abstract class GroupSelectionAdapter implements GroupSubscription {

    private volatile boolean selected;

    /** Switches the window's following of its group on or off. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean accept(Contract2 contract) {
        return !Contract2.isInvalid(contract);
    }
}
