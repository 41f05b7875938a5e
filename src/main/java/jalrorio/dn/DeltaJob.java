/*
 * Runnable handed to the client's execute. run starts a DeltaCalculator when the contract is a
 * combination and a PositionEntry otherwise, passing the mode and listener to either.
 */
package jalrorio.dn;

import jclient.Contract2;

import optionmodel.EquityOptionModel$CalculationMode;

/**
 Starts the delta calculation for a combination or a single contract
 */
class DeltaJob implements Runnable {
    final Contract2 leg;
    final EquityOptionModel$CalculationMode mode;
    final CalculationListener context;
    final DeltaGate owner;

    DeltaJob( DeltaGate owner, Contract2 leg, EquityOptionModel$CalculationMode mode,
              CalculationListener context) {
        this.owner = owner;
        this.leg = leg;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        // The choice between calculator and position entry is made when run executes, not at
        // construction.
        if( leg.isCombo()) new DeltaCalculator( leg, mode, context).start();
        else new PositionEntry( leg, mode, context).start();
    }
}
