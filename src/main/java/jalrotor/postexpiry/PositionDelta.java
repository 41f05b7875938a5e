package jalrotor.postexpiry;

/**
 * How a position of a contract changes at expiry, as the margin detail reports it.
 */
public class PositionDelta {

    private final int conid;
    private final double position;

    public PositionDelta(int conid, double position) {
        this.conid = conid;
        this.position = position;
    }

    public int getConid() {
        return conid;
    }

    /** The change of the position. */
    public double getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return conid + ":" + position;
    }
}
