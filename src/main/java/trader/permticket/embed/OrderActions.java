package trader.permticket.embed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The order actions of an embedded ticket: the side the user picked with its buttons and whether
 * the buttons are active. Listeners hear "side" and "active" changes.
 */
public class OrderActions implements ThreadStateGuard {
    /** Side code meaning that no side is chosen. */
    public static final char NO_SIDE = '0';

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private volatile char side = NO_SIDE;
    private volatile boolean active;

    @Override
    public boolean hasSide() {
        return side != NO_SIDE;
    }

    @Override
    public char getSide() {
        return side;
    }

    public void setSide(char side) {
        char old = this.side;
        this.side = side;
        changes.firePropertyChange("side", old, side);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        boolean old = this.active;
        this.active = active;
        changes.firePropertyChange("active", old, active);
    }

    /** Clears the chosen side, as for a new order. */
    public void reset() {
        setSide(NO_SIDE);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
