package jtable.basic;

import javax.swing.JTable;

/** Visits tables, e.g. to restyle them after a display setting changed. */
interface CtciLoginThread {

    void refresh(JTable table);
}
