/*
 * Gives the LoaderCache one PredefinedTabsLoader per TabEntry key, each tied to the shared
 * TabUtils owner, which loads that entry's desktop tab configurations asynchronously.
 */
package feature.tabs;

import java.util.List;

import belvalio.desktoptab.DesktopTabConfiguration;

import jutils.async.AsyncTask;

import trader.common.data.LoaderCache;

class DesktopTabsLoaderFactory extends LoaderCache<TabEntry, List<DesktopTabConfiguration>> {

    final TabUtils owner;

    DesktopTabsLoaderFactory(TabUtils owner) {
        this.owner = owner;
    }

    @Override
    protected AsyncTask<List<DesktopTabConfiguration>> createLoader(TabEntry tabEntry) {
        return new PredefinedTabsLoader(owner, tabEntry, null);
    }
}
