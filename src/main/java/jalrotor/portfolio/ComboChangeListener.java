/*
 * Turns a change event on a combo position into one call on a ContractCallback. Each event
 * produces exactly one callback, either an error or the combo's contract.
 */
package jalrotor.portfolio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ContractDetails;

import trader.common.data.ContractCallback;

class ComboChangeListener implements ChangeListener {

    final PositionTableModel portfolioModel;
    final feature.combo.position.ComboPosition comboModel;
    final ContractCallback dataSource;

    ComboChangeListener(PositionTableModel portfolioModel,
            feature.combo.position.ComboPosition comboModel, ContractCallback dataSource) {
        this.portfolioModel = portfolioModel;
        this.comboModel = comboModel;
        this.dataSource = dataSource;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // A rejected combo and a combo without contract details both count as failure. When either
        // holds, the error is reported and onContract is never called for that event.
        if (comboModel.isEcRejected() || ContractDetails.isEmpty(comboModel.getContractDetails())) {
            dataSource.onError("Unable to get combo ec");
            return;
        }
        dataSource.onContract(comboModel.getEc());
    }

}
