package jcolumn.graphic;

/**
 * The 3D face of the range column with alert colours: the cylinder turns magenta when the last
 * price is at the day's low and yellow at its high, red or green on either side of the middle.
 */
class Range3DAlertFace extends PricePositionColumn {

    Range3DAlertFace(String id, String label) {
        super(id, label);
    }
}
