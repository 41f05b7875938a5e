package trader.permticket.interactivebidask;

import java.awt.Point;

/**
 * A click point of a ticket header moved onto the handle of the bid/ask column: the point shifted
 * by the handle's offset. It shows only while the handle does.
 */
public class BidAskPoint extends ArrowPoint {

    private static final long serialVersionUID = 1L;

    private final transient BidAskButton button;
    private final int compensation;

    /**
     * @param button       the handle the point lines up with
     * @param point        the point in the middle of the column
     * @param compensation the handle's offset from the middle, added to x
     */
    public BidAskPoint(BidAskButton button, Point point, int compensation) {
        super(point.x + compensation, point.y);
        this.button = button;
        this.compensation = compensation;
    }

    public BidAskButton getButton() {
        return button;
    }

    /** The offset that was added to x. */
    public int getCompensation() {
        return compensation;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && (button == null || button.isVisible());
    }
}
