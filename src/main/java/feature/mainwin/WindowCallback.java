package feature.mainwin;

import jclient.TabWindow;

/**
 * Called for each window when the windows are shown again, e.g. after the welcome screen.
 */
public interface WindowCallback {

    void show(TabWindow window);
}
