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

    private volatile veldaren.StatusLabel primaryLabel;
    private volatile veldaren.StatusLabel secondaryLabel;
    private volatile java.awt.Component centeredComponent;

    /**
     * The status labels of the side buttons and the component laid out centred on them, as the
     * ticket builds them; each stays null until the ticket sets it.
     */
    public void setLabels(veldaren.StatusLabel primary, veldaren.StatusLabel secondary, java.awt.Component centered) {
        this.primaryLabel = primary;
        this.secondaryLabel = secondary;
        this.centeredComponent = centered;
    }

    @Override
    public veldaren.StatusLabel primaryLabel() {
        return primaryLabel;
    }

    @Override
    public veldaren.StatusLabel secondaryLabel() {
        return secondaryLabel;
    }

    @Override
    public java.awt.Component centeredComponent() {
        return centeredComponent;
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
