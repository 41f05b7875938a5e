/*
 * Listener that only holds a reference to its Owner and overrides no methods here.
 */
package feature.contractinfobar;

import jclient.UpdateListener;

class InfoBarListener implements UpdateListener {
    final Owner infoBar;

    InfoBarListener(Owner infoBar) {
        this.infoBar = infoBar;
    }
}
