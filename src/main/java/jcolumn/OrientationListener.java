package jcolumn;

import veldaren.table.sparse.LayoutOrientation;

/**
 * Told when the user picks another orientation in a movable list panel.
 */
public interface OrientationListener {

    void onOrientationChanged(LayoutOrientation orientation);
}
