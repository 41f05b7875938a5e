package feature.combo.position;

import portfolio.PortfolioChangeEvent$EventType;

/**
 * A combo position newly shown, such as one whose combo contract was just resolved.
 */
public class PositionAddedEvent extends PositionChangeEvent {
    private static final long serialVersionUID = 1L;

    public PositionAddedEvent(PortfolioChangeEvent$EventType type, ComboPosition position) {
        super(type, position);
    }
}
