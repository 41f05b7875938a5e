/*
 * Report file store that never zips, so its active name is always the base name. It is usable only
 * outside a restricted session while the init state is null, and builds queries as
 * "execution_hst_all_" plus the index name.
 */
package talrenex;

import jclient.ClientContext;

class HistoryAllArchiveStore extends ReportFileStore {
    final ReportStores owner;

    HistoryAllArchiveStore(ReportStores owner, String baseName) {
        super(baseName);
        this.owner = owner;
    }

    @Override
    protected boolean isUsable() {
        boolean normal = OrderExecution.getInitState() == null;
        boolean restricted = ClientContext.instance().isRestrictedSession();
        return normal ? !restricted : restricted;
    }

    @Override
    protected boolean isZipped() {
        return false;
    }

    @Override
    public String getQueryPrefix(String indexName) {
        return "execution_hst_all_" + indexName;
    }
}
