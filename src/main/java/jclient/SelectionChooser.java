package jclient;

import java.awt.Point;

import javax.swing.JTable;

import pelbetec.selection.HotkeySelection;

/**
 * Lets the user pick one of several selections that apply at a point of a table.
 */
public interface SelectionChooser {

    /** Offers the selections the table has for the hotkey selection, at the point of the table. */
    void choose(JTable table, Point at, HotkeySelection selection);
}
