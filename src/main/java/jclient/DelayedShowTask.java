package jclient;

import javax.swing.SwingUtilities;

/**
 * Shows a progress dialog after its delay, unless the work was finished or cancelled meanwhile.
 */
class DelayedShowTask implements Runnable {

    private final ProgressDialog dialog;

    DelayedShowTask( ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater( () -> {
            if ( !ProgressDialog.cancelledOf( dialog)) {
                dialog.setVisible( true);
            }
        });
    }
}
