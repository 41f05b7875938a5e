package com.ib.chart;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

import twslaunch.jutils.StreamUtils;

/**
 * Action passed to remove recent file menu entry
 *
 */
final class RecentFileAction extends ActionBase {

    private final String fileName;
    private final boolean pinned;
    final ChartPopupMenus owner;

    private RecentFileAction(ChartPopupMenus owner_, String fileName, boolean pinned) {
        // Pinned entries get the remove-and-delete label, since performing the action also deletes
        // the file.
        super(pinned ? ChartPopupMenus.getRemoveAndDeleteLabel() : ChartPopupMenus.getRemoveItemLabel());
        this.owner = owner_;
        this.fileName = fileName;
        this.pinned = pinned;
    }

    /**
     * removes menu from recent files on invoking event
     *
     * @param e ActionEvent object
     */
    @Override
    public void perform(ActionEvent e) {
        boolean b = ChartWindow.isGuardFlag();
        // The entry is removed and the file menu refreshed before any deletion, so the menu stops
        // listing the file first.
        context().getRecentFiles().remove(this.fileName);
        ChartPopupMenus.getWindow(this.owner).updateFileMenu();
        
        // Only pinned entries delete the file on disk.
        if (!b && this.pinned)
        StreamUtils.deleteFile(this.fileName);
    }
}
