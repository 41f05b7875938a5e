/*
 * Uncompressed report file store whose active name stays the base name. While the init state is
 * null it is usable only in a session that is not restricted, and its query prefix is
 * "execution_hst_all_" followed by the index name.
 */
package talrenex;

import jclient.ClientContext;

class HistoryAllFileStore extends ReportFileStore {
    final ReportStores owner;

    HistoryAllFileStore(ReportStores owner, String baseName) {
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
