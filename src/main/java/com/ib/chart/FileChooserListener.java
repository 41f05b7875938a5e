/*
 * Property-change listener that keeps a menu item's enabled state in step with the file chooser's
 * selection, disabling the item when nothing is selected.
 */
package com.ib.chart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JMenuItem;

/**
 * Enables a menu item while the file chooser has a selected file.
 */
class FileChooserListener implements PropertyChangeListener {

    final JMenuItem menuItem;
    final DeletableFileChooser chooser;

    FileChooserListener(DeletableFileChooser fc, JMenuItem item) {
        this.chooser = fc;
        this.menuItem = item;
    }

    /**
     * Handles selecting from event
     *
     * @param e PropertyChangeEvent object
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        boolean b = ChartWindow.isGuardClear();
        File selectedFile = this.chooser.getSelectedFile();
        if (b) {
            if (selectedFile == null) {
                this.menuItem.setEnabled(false);
                return;
            }
            selectedFile = this.chooser.getSelectedFile();
        }
        
        // With the guard clear, the item is enabled only for a selected file with a non-empty
        // path. For example, a path of "" gives isEmpty true, which is negated to false, so the
        // item is disabled.
        boolean enabled = selectedFile.getPath().isEmpty();
        if (b) {
            enabled = !enabled;
        }
        
        this.menuItem.setEnabled(enabled);
    }
}
