/*
 * Disposes the owning web app frame from keyReleased; when FeatureGate.getFlags() returns null,
 * only a release of Escape on a visible frame gets past the two guards.
 */
package feature.webapp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import jutils.StringUtils;

class CloseOnEscapeListener extends KeyAdapter {
    final WebAppFrame owner;
    CloseOnEscapeListener(WebAppFrame frame){
        owner=frame;
    }
    @Override
    public void keyReleased(KeyEvent e) {
        StringUtils[] y=FeatureGate.getFlags();
        int keyCode = e.getKeyCode();
        if (y==null&&(keyCode != KeyEvent.VK_ESCAPE)) {
            return;
        }
        if ((y==null&&!owner.isVisible()) || (y!=null&&keyCode == 0)) {
            return;
        }
        owner.dispose();
    }
}
