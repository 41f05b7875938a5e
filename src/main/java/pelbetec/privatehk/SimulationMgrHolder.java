/*
 * Lazily provides one shared SimulationMgr: a proxy class loaded by name through reflection when
 * AutoUpdateConfig reports a proxy, and otherwise a DummySimulationMgr.
 */
package pelbetec.privatehk;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.autoupdate.AutoUpdateConfig;

public class SimulationMgrHolder {
    private static final Logger logger = LogManager.getLogger(SimulationMgrHolder.class);
    private static final String SIMULATION_MGR_PROXY_CLASS = "pelbetec.privatehk.SimulationMgrProxy";
    private static SimulationMgr simulationMgr;

    private SimulationMgrHolder() {
        // intentionally blank
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. A failed reflective load
     * is logged and falls back to the dummy. Once the field is set, later calls return it without
     * checking proxy availability again.
     */
    public static synchronized SimulationMgr getSimulationMgr() {
        if (simulationMgr == null) {
            try {
                if (AutoUpdateConfig.isProxyAvailable()) {
                    simulationMgr = (SimulationMgr)Class.forName(SIMULATION_MGR_PROXY_CLASS).newInstance();
                    logger.debug("Created SimulationMgrProxy instance.");
                }
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException cnfe) {
                logger.error("Error creating {} instance.", SIMULATION_MGR_PROXY_CLASS, cnfe);
            }
            if (simulationMgr == null) {
                simulationMgr = new DummySimulationMgr();
                logger.debug("Created DummySimulationMgr instance.");
            }
        }
        return simulationMgr;
    }
}
