/*
 * Report file store whose queries start with "execution_trd " plus the index name. While the init
 * state is null it is usable only outside a restricted session, and its zipping follows the
 * login's encryption setting.
 */
package talrenex;

import jclient.ClientContext;

class TrdFileStore extends ReportFileStore {
    final ReportStores owner;

    TrdFileStore(ReportStores owner, String baseName) {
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
    public String getQueryPrefix(String indexName) {
        return "execution_trd " + indexName;
    }
}
