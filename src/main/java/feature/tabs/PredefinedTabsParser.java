package feature.tabs;

import java.util.ArrayList;
import java.util.List;

import jutils.async.ResultCallback;

import mivalia.parser.DomNodeWrapper;

/**
 * Callback that parses a raw message, builds one tab per Desktop node through the loader's owner,
 * and delivers the tabs to the loader in document order. A parse or build failure is logged with
 * the loader's source id and passed to the loader's onError.
 */
class PredefinedTabsParser implements ResultCallback<String> {

    final PredefinedTabsLoader loader;

    PredefinedTabsParser(PredefinedTabsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String rawMessage) {
        try {
            DomNodeWrapper node = DomNodeWrapper.parseString(rawMessage);
            List<DomNodeWrapper> desktopNodes = node.selectNodes("//Desktop");
            List windowTabs = new ArrayList<>();
            for (DomNodeWrapper element : desktopNodes) {
                // One failing Desktop aborts the whole batch: no tabs are delivered, and the catch
                // reports the error instead.
                windowTabs.add(loader.owner.createTab(element));
            }
            loader.onTabsLoaded(windowTabs);
        } catch (Exception e) {
            TabUtils.getLogger().error(
                    "PTabs: Unable to parse predefined tab got from ccp: " + e.getMessage() + "; id = "
                            + PredefinedTabsLoader.getSource(loader).getId());
            loader.onError(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        TabUtils.getLogger().error(
                "PTabs: Unable to parse predefined tab got from ccp: " + e.getMessage() + "; id = "
                        + PredefinedTabsLoader.getSource(loader).getId());
        loader.onError(e);
    }
}
