/*
 * Passes the data of each non-null API access message to the access handler of the owning
 * ApiSession. In the main flow this happens only while the session reports an API connection, and
 * otherwise a warning is logged.
 */
package jclient;

import ixnorel.ApiAccessMessage;
import ixnorel.ApiAccessObserver;
import jutils.StringUtils;

class ApiAccessListener implements ApiAccessObserver {
    final ApiSession owner;

    ApiAccessListener(ApiSession owner) {
        this.owner = owner;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onAccessMessage(ApiAccessMessage msg) {
        boolean mainFlow = AppContext.isMainFlow();
        if (msg != null) {
            // Outside the main flow the update runs and then control falls through to the warning
            // as well. A null message does nothing.
            if (!mainFlow || this.owner.isApiConnected()) {
                ApiSession.getAccessHandler(this.owner).update(msg.getData());
                if (mainFlow) {
                    return;
                }
            }
            StringUtils.logWarning("Api Access data is supposed to be managed when API connection changed");
        }
    }
}
