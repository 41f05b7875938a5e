package pelbetec.privatehk;

/**
 * The simulation support of a build. SimulationMgrHolder hands out one shared instance: a proxy
 * loaded by name where the build has one, otherwise DummySimulationMgr.
 */
public interface SimulationMgr {
}
