/*
 * Hides an active ExpiryDateChooser and then disposes its dialog; does nothing when the chooser
 * isn't active.
 */
package com.ib.nia.omed.util;

class DisposeTask implements Runnable {
    final ExpiryDateChooser expiryDateChooser;


    DisposeTask(ExpiryDateChooser expiryDateChooser) {
        this.expiryDateChooser = expiryDateChooser;
    }


    @Override
    public void run() {
        if (!ExpiryDateChooser.isActive(expiryDateChooser)) {
            return;
        }
        expiryDateChooser.hide();
        ExpiryDateChooser.dialogOf(expiryDateChooser).dispose();
    }
}
