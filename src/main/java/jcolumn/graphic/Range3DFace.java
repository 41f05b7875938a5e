package jcolumn.graphic;

/**
 * The 3D face of the range column: the price's place between the day's low and high as a
 * cylinder drawn from the middle.
 */
class Range3DFace extends CylinderColumn {

    Range3DFace(String id, String label) {
        super(id, label);
    }
}
