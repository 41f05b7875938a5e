/*
 * Gives the LoaderCache a PredefinedTabsLoader2 tied to the shared TabUtils owner. The String key
 * is not passed to the loader, so every key starts the same load.
 */
package feature.tabs;

import java.util.List;

import jutils.async.AsyncTask;

import trader.common.data.LoaderCache;

class PredefinedTabsLoaderFactory extends LoaderCache<String, List<TabEntry>> {

    final TabUtils owner;

    PredefinedTabsLoaderFactory(TabUtils owner) {
        this.owner = owner;
    }

    @Override
    protected AsyncTask<List<TabEntry>> createLoader(String name) {
        return new PredefinedTabsLoader2(owner, null);
    }
}
