package feature.combo.position;

import javax.swing.event.ChangeEvent;

import jutils.Quantity;

import portfolio.PortfolioChangeEvent$EventType;

/**
 * A change of a combo position, told to the portfolio's listeners: what happened, to which
 * position, and for a backout the position left once today's trades are backed out.
 */
public class PositionChangeEvent extends ChangeEvent {
    private static final long serialVersionUID = 1L;

    private final PortfolioChangeEvent$EventType type;
    private final transient Quantity backoutPosition;

    public PositionChangeEvent(PortfolioChangeEvent$EventType type, ComboPosition position) {
        this(type, position, null);
    }

    public PositionChangeEvent(PortfolioChangeEvent$EventType type, ComboPosition position, Quantity backoutPosition) {
        super(position);
        this.type = type;
        this.backoutPosition = backoutPosition;
    }

    public PortfolioChangeEvent$EventType getType() {
        return type;
    }

    public ComboPosition getPosition() {
        return (ComboPosition) getSource();
    }

    /** The combo position the event is about, as getPosition. */
    public ComboPosition getComboPosition() {
        return getPosition();
    }

    /** The key listeners filter positions by: the position's combo key. */
    public String getKey() {
        return String.valueOf(getPosition().getKey());
    }

    /** The position once today's trades are backed out; null when the event is not a backout. */
    public Quantity getBackoutPosition() {
        return backoutPosition;
    }
}
