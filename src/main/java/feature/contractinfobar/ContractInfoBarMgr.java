/*
 * Caches one Owner info bar per contract id. An Owner is created on the first request for a
 * contract and destroyed when it is removed or when the connection reports a new connection. The
 * constructor registers a ResetOnConnectListener with the client connection, and callers obtain
 * the shared instance as the bean named ContractInfoBarMgr from the client's bean factory.
 */
package feature.contractinfobar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;
import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.factory.Checks;

import twslaunch.trader.common.Disposable;

public class ContractInfoBarMgr implements Checks, Disposable {
    private static final String NAME = "ContractInfoBarMgr";
    private static final Logger LOG = LogManager.getLogger();
    /**
     * The synchronized wrapper locks each single get, put and remove, but compound steps must
     * still hold the map's own lock.
     */
    private final Map<Integer, Owner> infoBars = Collections.synchronizedMap(new HashMap<>());

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public ContractInfoBarMgr() {
        getClient().getConnection().addListener(new ResetOnConnectListener(this));
    }

    public static ContractInfoBarMgr getInstance() {
        return (ContractInfoBarMgr) getClient().getBeanFactory().getBean("ContractInfoBarMgr");
    }

    public final Owner getInfoBar(Contract2 contract) {
        // Empty or unsupported contracts get no info bar, so callers must handle null.
        if (Contract2.isEmpty(contract) || contract.isUnsupported()) {
            return null;
        }

        // The map lock is held across both get and put, so two threads asking for the same id
        // receive the same Owner rather than creating two.
        synchronized (infoBars) {
            Owner infoBar = infoBars.get(contract.getId());
            if (infoBar == null) {
                infoBar = new Owner(contract);
                infoBars.put(contract.getId(), infoBar);
            }

            return infoBar;
        }
    }

    public final void resetCache() {
        LOG.info("Contract Info Bar cache reset");
        // Copying the values into a list takes the map lock once and gives a snapshot, so each
        // destroy runs without iterating the live map.
        new ArrayList<>(infoBars.values()).forEach(ContractInfoBarMgr::destroyInfoBar);
        infoBars.clear();
    }

    public final Owner removeInfoBar(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return null;
        }

        // Unlike getInfoBar, unsupported contracts are not filtered here. The removed Owner is
        // destroyed and still returned, or null when none was cached.
        Owner infoBar = infoBars.remove(Integer.valueOf(contract.getId()));
        if (infoBar != null) {
            infoBar.destroy();
        }

        return infoBar;
    }

    @Override
    public void destroy() {
    }

    private static void destroyInfoBar(Owner infoBar) {
        infoBar.destroy();
    }
}
