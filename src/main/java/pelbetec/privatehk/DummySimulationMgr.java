package pelbetec.privatehk;

/**
 * The simulation manager of a build without simulation support; it offers no simulators.
 */
class DummySimulationMgr implements SimulationMgr {

    @Override
    public String toString() {
        return "DummySimulationMgr";
    }
}
