package portfolio;

import javax.swing.event.ChangeEvent;

/**
 * A change of one position of a portfolio, sent to the portfolio's update listeners: what
 * happened and the position it happened to (none for a reset).
 */
public class PortfolioUpdateEvent extends ChangeEvent {

    private static final long serialVersionUID = 1L;

    private final PortfolioChangeEvent$EventType type;
    private final transient PortfolioPosition position;

    public PortfolioUpdateEvent(Object source, PortfolioChangeEvent$EventType type, PortfolioPosition position) {
        super(source);
        this.type = type;
        this.position = position;
    }

    public PortfolioChangeEvent$EventType getType() {
        return type;
    }

    /** The position that changed, or null. */
    public PortfolioPosition getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "PortfolioUpdateEvent[" + type + ", " + position + "]";
    }
}
