package com.ib.nia.omed.util;

class DisposeTask implements Runnable {
    final ColumnSpec2 cs2;


    DisposeTask(ColumnSpec2 cs2) {
        this.cs2 = cs2;
    }


    @Override
    public void run() {
        // Does nothing once inactive. Otherwise it hides before disposing the dialog.
        if (!ColumnSpec2.isActive(cs2)) {
            return;
        }
        cs2.hide();
        ColumnSpec2.dialogOf(cs2).dispose();
    }
}
