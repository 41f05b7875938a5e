/*
 * Adapter that routes one DataCallback to one DeltaCalculator. Each delivered contract becomes a
 * leg through attachLeg, and each update string goes to notifyUpdate.
 */
package jalrorio.dn;

import jclient.Contract2;

import trader.common.data.DataCallback;

/** Forwards leg contracts and updates to the delta calculator */
class DeltaListener implements DataCallback {
    final DeltaCalculator m_owner;

    DeltaListener( DeltaCalculator owner) {
        m_owner = owner;
    }

    @Override
    public void onContract( Contract2 contract) {
        // Goes through the static attachLeg because attachListeners is private to the calculator.
        DeltaCalculator.attachLeg( m_owner, contract);
    }

    @Override
    public void notifyUpdate( String update) {
        m_owner.notifyUpdate( update);
    }
}
