/*
 * Refreshes the product universe when a logon update arrives. It resets the stored universe
 * setting and recomputes the manager's option and future flags, records the session's sync marker,
 * and sends a UniverseRequest when the stored data is stale or its marker differs. It reaches the
 * manager's private state only through ProductUniverseManager's package-level static helpers, and
 * the manager registers it in its own constructor.
 */
package feature.productuniverse;

import jalrotor.def.AccountSpec;

import jclient.AppContext;

import jfix.FixLogon;
import jfix.InstrumentType;
import jfix.LogonSession;
import jfix.UniverseRequest;

import jutils.Listener;
import jutils.StringUtils;

/**
 * When built by ProductUniverseManager's constructor, client and the manager's own client are the
 * same AppContext.
 */
class ProductUniverseListener implements Listener<FixLogon> {
    final AppContext client;
    final ProductUniverseManager manager;

    ProductUniverseListener(ProductUniverseManager productUniverseManager, AppContext client) {
        this.manager = productUniverseManager;
        this.client = client;
    }

    @Override
    public void onUniverseUpdate(FixLogon result) {
        // alternate control flow once flow keys are set
        final boolean altFlow = ProductGroup.getFlowKeys() != null;
        final boolean sessionReady = ProductUniverseManager.isSessionReady(this.manager);
        // Without flow keys, nothing happens before a session is active, while offline, or when
        // the license check reports a restriction. These early returns also skip the sync-marker
        // update below.
        if (!altFlow) {
            if (!sessionReady) {
                return;
            }
            if (ProductUniverseManager.getClient(this.manager).isOffline()) {
                return;
            }
            if (iserver.LicenseCheck.getInstance().isRestricted()) {
                return;
            }
            // The two flags are recomputed after the reset, from the current universe map:
            // universeEnabled follows whether any group lists OPTION, and groupsEnabled whether
            // any group lists FUTURE.
            ProductUniverseManager.getClient(this.manager).getSettings().getDefaultUniverseSetting().reset();
            ProductUniverseManager.setUniverseEnabled(this.manager, ProductUniverseManager.checkProductType(this.manager, InstrumentType.OPTION));
            ProductUniverseManager.setGroupsEnabled(this.manager, ProductUniverseManager.checkProductType(this.manager, InstrumentType.FUTURE));
        }

        final LogonSession session = result.getSession();
        // The marker is stored before the staleness check, so the next loadProducts writes it into
        // the setting along with the new universe.
        ProductUniverseManager.setSyncMarker(this.manager, session.getSyncMarker());
        // Elapsed time since the stamp that loadProducts sets. For example, a setting last updated
        // 11 days ago gives about 950400000 ms, which is above the limit, so a request goes out
        // even when the markers match.
        final long elapsed = System.currentTimeMillis() - client.getSettings().getDefaultUniverseSetting().getLastUpdateTime();
        if (!altFlow) {
            // request again when the stored universe is older than ten days or its marker changed
            if (elapsed <= 864000000L
                    && StringUtils.equals(ProductUniverseManager.getSyncMarker(this.manager), client.getSettings().getDefaultUniverseSetting().getSyncMarker())) {
                return;
            }
            ProductUniverseManager.getClient(this.manager).getConnection().send(new UniverseRequest(AccountSpec.DEFAULT));
        }
    }
}
