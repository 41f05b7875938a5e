package feature.configure.data_holders.colorlist;

import jcolumn.Layout;

/**
 * Gives a color list panel the layout whose color list it edits.
 */
public interface ColorListOwner<E extends AbstractColorList.Level, L extends AbstractColorList<E, L>> {

    Layout getSource();
}
