/*
 * Is registered by WindowButtonBar.minimizeAllFrames as one shared listener on every frame it
 * iconifies, and keeps the dialog that was passed there.
 */
package jclient.status;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JDialog;

import jutils.StringUtils;

// Once one grouped frame leaves the iconified state, the other group frames are restored and the dialog is shown.
final class WindowStateRestorer implements WindowStateListener {
    /**
     * Made visible again after the frames are restored.
     */
    final JDialog dialog;

    WindowStateRestorer(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowStateChanged(WindowEvent windowEvent) {
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        // Checks the ICONIFIED bit, so any change away from an old state that includes it triggers
        // the restore.
        if ((windowEvent.getOldState() & Frame.ICONIFIED) != 0) {
            Frame[] frame = WindowButtonBar.listGroupFrames();
            int i = 0;
            while(i < frame.length) {
                // Unregisters from every group frame, so the restore runs once rather than once
                // for each frame that changes state.
                frame[i].removeWindowStateListener(this);
                if(stringUtils != null) {
                    return;
                }
                if(stringUtils == null) {
                    // The frame that raised the event is already leaving the iconified state; only
                    // the other frames are set to NORMAL.
                    if (!frame[i].equals(windowEvent.getWindow())) {
                        if(stringUtils != null) {
                            frame[i].setState (Frame.NORMAL);
                        }
                        if (frame[i].getExtendedState() != Frame.NORMAL) {
                            frame[i].setState (Frame.NORMAL);
                        }
                    }
                    i += 1;
                }
                if(stringUtils != null) {
                    break;
                }
            }
            if (dialog != null || stringUtils != null) {
                dialog.setVisible (true);
            }
        }
    }
}
