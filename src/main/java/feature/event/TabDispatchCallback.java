/*
 * Tab listener that, for each tab reported, has the tab host visit its frames with the given
 * visitor, for example the router's collecting listener.
 */
package feature.event;

import feature.desktop.FrameVisitor;
import feature.tabs.TabHost;
import feature.tabs.TabListener;

class TabDispatchCallback implements TabListener {

    final FrameVisitor listener;

    final WindowEventRouter router;

    TabDispatchCallback(WindowEventRouter router, FrameVisitor orderListener) {
        this.router = router;
        this.listener = orderListener;
    }

    @Override
    public void onTab(TabHost host, String id) {
        host.visit(listener);
    }

}
