/*
 * Combines the tabs a GatewayFrame already holds with one TabInfo per loaded TabEntry, sorts the
 * result with an ActionHandler comparator and delivers it to the ResultHandler. If the load fails,
 * a warning is logged and the handler gets only the frame's existing tabs.
 */
package feature.tabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;
import jutils.async.AsyncCallback;
import jutils.async.ResultHandler;

class IdentifierTabsLoader implements AsyncCallback<List<TabEntry>> {
    final GatewayFrame identifierSource;
    final ResultHandler callback;

    IdentifierTabsLoader(GatewayFrame identifierSource, ResultHandler callback) {
        super();
        this.identifierSource = identifierSource;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<TabEntry> tabConfigurations) {
        List<TabInfo> tabEntries = new ArrayList<>();
        tabEntries.addAll(identifierSource.getTabs());
        for(TabEntry identifierTab: tabConfigurations) {
            TabInfo entry = new TabInfo(identifierTab);
            tabEntries.add(entry);
            // When Flags.state() is non-null the method returns mid-loop without sorting, so the
            // callback is not invoked on this path.
            if (Flags.state() != null) {
                return;
            }
        }
        Collections.sort(tabEntries, new ActionHandler(this));
        callback.handle(tabEntries);
    }

    @Override
    public void onFailure(Throwable e) {
        StringUtils.logWarning("Ptabs: failed to load identifiers: "+e.getMessage());
        callback.handle(identifierSource.getTabs());
    }

}
