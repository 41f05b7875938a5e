package com.ib.nia.omed.util;

class DisposeTask implements Runnable {
    final ExpiryDateChooser cs2;


    DisposeTask(ExpiryDateChooser cs2) {
        this.cs2 = cs2;
    }


    @Override
    public void run() {
        // Does nothing once inactive. Otherwise it hides before disposing the dialog.
        if (!ExpiryDateChooser.isActive(cs2)) {
            return;
        }
        cs2.hide();
        ExpiryDateChooser.dialogOf(cs2).dispose();
    }
}
