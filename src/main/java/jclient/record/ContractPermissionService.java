package jclient.record;

import java.util.LinkedHashSet;
import java.util.Set;

import app.marketdata.MarketDataType;

import feature.ssoserver.SsoAction;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ServiceId;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Market data permissions of the session: which contracts are subscribed, and the signed-in
 * request for the permissions of market data services.
 */
public class ContractPermissionService {
    private static final Logger LOG = LogManager.getLogger(ContractPermissionService.class);

    private final ClientContext session;

    public ContractPermissionService(ClientContext session) {
        this.session = session;
    }

    /** Whether the contract's top market data is subscribed. */
    public boolean isSubscribed(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        return contract.getMarketData().isActive()
                || session.getContractRegistry().getContracts(MarketDataType.TOP).contains(contract);
    }

    /**
     * The running subscription of the contract to the kind of market data: the contract's market
     * book while it has that kind requested or the session counts the contract subscribed to it;
     * null when none runs.
     */
    public MarketBook getSubscription(Contract2 contract, MarketDataType type) {
        if (Contract2.isNull(contract) || type == null) {
            return null;
        }
        MarketBook book = contract.getMarketBook();
        boolean running = book.getFlags().isOn(type)
                || session.getContractRegistry().getContracts(type).contains(contract);
        return running ? book : null;
    }

    /**
     * Asks for the permissions of the services: the permission's own service ids and those of the
     * contracts. The request opens the signed-in subscription page for them; compound marks ids of
     * combos.
     */
    public void requestPermissions(boolean compound, Set<String> permissionServiceIds, ServiceId[] serviceIds) {
        Set<Object> items = new LinkedHashSet<>();
        if (permissionServiceIds != null) {
            items.addAll(permissionServiceIds);
        }
        if (serviceIds != null) {
            for (ServiceId id : serviceIds) {
                if (id != null) {
                    items.add(id);
                }
            }
        }
        if (items.isEmpty()) {
            return;
        }
        LOG.info("requesting market data permissions for {} service(s){}", items.size(), compound ? " of combos" : "");
        if (!SsoAction.forServiceIds(items).perform()) {
            LOG.warn("market data permissions not requested: no server connection");
        }
    }
}
