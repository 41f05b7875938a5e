package feature.spreadscanner;

import feature.spreadscanner.SpreadScannerContent.MoveDirection;
import feature.spreadscanner.SpreadScannerContent.MoveInputType;
import feature.spreadscanner.SpreadScannerContent.MoveUnit;

import jfix.FixComponent;
import jfix.JournalHeader;

/**
 * A spread scan the server runs for an underlying: the spreads of one expiry that gain most from
 * the expected move. It goes out as 35=U, 6040=SPREAD_SCAN with its request id (320), the
 * underlying's conid (6008), the expiry (541, YYYYMMDD), the reference price (44) and the move:
 * what it is given in (6692: price or volatility), its direction (6693: rise, drop or both), its
 * unit (6694: PCT or ABS) and its size (6695).
 */
public class SpreadScanRequest extends JournalHeader {

    /** The message kind of a spread scan request and of its replies. */
    public static final int SPREAD_SCAN = 10092;

    private static final int CONID = 6008;
    private static final int EXPIRY = 541;
    private static final int REFERENCE_PRICE = 44;
    private static final int INPUT_TYPE = 6692;
    private static final int DIRECTION = 6693;
    private static final int UNIT = 6694;
    private static final int MOVE_SIZE = 6695;

    private final String requestId = FixComponent.nextRequestId();
    private final int conid;
    private final MoveInputType inputType;
    private final MoveDirection direction;
    private final double referencePrice;
    private final String expiry;
    private final MoveUnit unit;
    private final double moveSize;

    public SpreadScanRequest(int conid, MoveInputType inputType, MoveDirection direction, double referencePrice, String expiry,
            MoveUnit unit, double moveSize) {
        super('U');
        this.conid = conid;
        this.inputType = inputType;
        this.direction = direction;
        this.referencePrice = referencePrice;
        this.expiry = expiry;
        this.unit = unit;
        this.moveSize = moveSize;
    }

    public int getConid() {
        return conid;
    }

    public MoveInputType getInputType() {
        return inputType;
    }

    public MoveDirection getDirection() {
        return direction;
    }

    public double getReferencePrice() {
        return referencePrice;
    }

    /** The expiry of the scanned options (YYYYMMDD). */
    public String getExpiry() {
        return expiry;
    }

    public MoveUnit getUnit() {
        return unit;
    }

    public double getMoveSize() {
        return moveSize;
    }

    @Override
    public void appendBody(StringBuffer out) {
        FixComponent.putField(out, 6040, SPREAD_SCAN);
        FixComponent.putField(out, 320, requestId);
        FixComponent.putField(out, CONID, conid);
        FixComponent.putField(out, EXPIRY, expiry);
        FixComponent.putField(out, REFERENCE_PRICE, referencePrice);
        FixComponent.putField(out, INPUT_TYPE, inputType == null ? null : inputType.name());
        FixComponent.putField(out, DIRECTION, direction == null ? null : direction.name());
        FixComponent.putField(out, UNIT, unit == null ? null : unit.name());
        FixComponent.putField(out, MOVE_SIZE, moveSize);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "SpreadScanRequest[" + requestId + " conid " + conid + " " + expiry + " " + inputType + " " + direction + " "
            + moveSize + " " + unit + " ref " + referencePrice + "]";
    }
}
