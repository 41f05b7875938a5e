package veldaren.massedit;

import javax.swing.JTable;

/**
 * The table of the mass edit dialog, one row per order being edited.
 */
public class MassEditTable extends JTable {
    private static final long serialVersionUID = 1L;
}
