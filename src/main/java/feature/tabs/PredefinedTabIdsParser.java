package feature.tabs;

import java.util.List;

import ji18n.Language;

import jutils.async.ResultCallback;

import mivalia.parser.DomNodeWrapper;

/**
 * Callback that turns a raw message listing desktops into tab entries, pairing each desktop name
 * with its translated form, and hands the list to the loader. Any parse failure is logged and
 * reported to the loader as an error.
 */
class PredefinedTabIdsParser implements ResultCallback<String> {

    final PredefinedTabsLoader2 receiver;
    /**
     * Caller-supplied list that entries are appended to. It is never cleared, so entries added
     * before a failure stay in it.
     */
    final List tabIds;

    PredefinedTabIdsParser(PredefinedTabsLoader2 receiver, List tabIds) {
        this.receiver = receiver;
        this.tabIds = tabIds;
    }

    @Override
    public void onSuccess(String rawMessage) {
        try {
            DomNodeWrapper node = DomNodeWrapper.parseString(rawMessage);
            List<DomNodeWrapper> listNodes = node.selectNodes("//Desktop");
            for (DomNodeWrapper info : listNodes) {
                String tabId = info.getAttribute("name");
                String localizedTabId = Language.translate(tabId);

                tabIds.add(new TabEntry(tabId, localizedTabId));
            }
            receiver.onTabIdsLoaded(tabIds);
        } catch (Exception e) {
            TabUtils.getLogger().error("PTabs: Unable to parse predefined tabs identifiers got from from ccp " + e.getMessage() +
                    ": " + rawMessage);
            // Routing through onFailure logs a second, shorter message before the loader's onError
            // is called.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        TabUtils.getLogger().error("PTabs: Unable to parse predefined tabs identifiers got from from ccp " + e.getMessage());
        receiver.onError(e);
    }
}
