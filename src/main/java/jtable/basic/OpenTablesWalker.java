package jtable.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTable;

/** Walks the tables shown in the application's open windows. */
final class OpenTablesWalker {

    private OpenTablesWalker() {
    }

    /** Passes every table found in any window to the visitor. */
    static void forEachTable(CtciLoginThread visitor) {
        for (Window window : Window.getWindows()) {
            visit(window, visitor);
        }
    }

    private static void visit(Container container, CtciLoginThread visitor) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTable) {
                visitor.refresh((JTable) child);
            }
            if (child instanceof Container) {
                visit((Container) child, visitor);
            }
        }
    }
}
