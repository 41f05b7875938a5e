/*
 * Radio menu items, one per column face, let the user switch the display face of a multiple-face
 * column in a layout table. createGroup builds one item per face and joins them in a single
 * ButtonGroup, so at most one item is checked at a time. bindColumn is then called on each item
 * with the column under the popup. It decides whether the item is visible and checked, and it
 * stores the column and table. The static accessors expose the face, column and table to other
 * classes in the package. The column field stays null until a column that supports the face has
 * been bound.
 */
package jclient.popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

import jcolumn.Column;
import jcolumn.graphic.AbstractMultipleFaceColumn;
import jcolumn.graphic.ColumnFace;

import jtable.layout.LayoutTable;

import jutils.StringUtils;

public class ColumnFaceMenuItem extends JRadioButtonMenuItem {

    private ColumnFace face;
    private AbstractMultipleFaceColumn column;
    private LayoutTable table;

    /**
     * The items keep the order of the faces array. If the flags lookup returns null, the method
     * returns before the first item is added, so the list comes back empty.
     */
    public static List<ColumnFaceMenuItem> createGroup(ColumnFace[] faces) {
        List<ColumnFaceMenuItem> list = new ArrayList<>(faces.length);
        ButtonGroup bg = new ButtonGroup();
        StringUtils[] fs = TypeSelectAction.getFlags();
        for (int index = 0; index < faces.length; index += 1) {
            ColumnFaceMenuItem item = new ColumnFaceMenuItem(faces[index]);
            if (fs == null) {
                return list;
            }
            list.add(item);
            bg.add(item);
        }

        return list;
    }

    public ColumnFaceMenuItem(ColumnFace face) {
        super(face.getName());
        this.face = face;
        addActionListener(new ComplexSelectionCallback(this));
    }

    public void bindColumn(Column column, javax.swing.JTable table) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (fs == null) {
            this.table = (LayoutTable) table;
            setVisible(false);
            return;
        }
        this.table = (table instanceof LayoutTable) ? ((LayoutTable) table) : null;
        // Only a layout table paired with a multiple-face column can carry a face. For any other
        // pairing, including a null column, the item is hidden.
        if (this.table != null && (column instanceof AbstractMultipleFaceColumn)) {
            AbstractMultipleFaceColumn faceColumn = (AbstractMultipleFaceColumn) column;
            if (faceColumn.supportsFace(face)) {
                setVisible(true);
                // This is an identity comparison, so the item is checked only when the column's
                // current face is this very face object.
                setSelected(faceColumn.getFace() == face);
                this.column = faceColumn;
            } else {
                setVisible(false);
            }
            return;
        }
        setVisible(false);
    }

    static AbstractMultipleFaceColumn getColumn(ColumnFaceMenuItem item) {
        return item.column;
    }

    static LayoutTable getTable(ColumnFaceMenuItem item) {
        return item.table;
    }

    static ColumnFace getFace(ColumnFaceMenuItem item) {
        return item.face;
    }

}
