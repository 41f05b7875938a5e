/*
 * Reacts to contract updates for one DailyPnLCalculator. It asks the market rule service for a
 * mark price, with a PnlRuleConsumer to receive the answer, only when the contract is valid, needs
 * a mark price and the shared requested flag is set. It then recomputes P&L and notifies listeners
 * on every update, and notifies the record's observers for a valid contract that has a record.
 */
package feature.pnl;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.IRecObservable.ObserverType;
import jclient.IRecObservable.Scope;

import trader.common.data.ContractListener;

class PnlAccountUpdateHandler implements ContractListener {
    /**
     * Shared with whoever created this handler and read again on each update, so flipping it turns
     * mark price requests on or off without replacing the handler.
     */
    final AtomicBoolean requested;
    final DailyPnLCalculator calculator;

    PnlAccountUpdateHandler(DailyPnLCalculator calculator, AtomicBoolean requested) {
        this.calculator = calculator;
        this.requested = requested;
    }

    @Override
    public void onContractUpdate(Contract2 contract) {
        if( !Contract2.isInvalid( contract) && contract.requiresMarkPrice() && requested.get() ) {
            PnlRuleConsumer pnlSubs = new PnlRuleConsumer(this, contract);

            // The mark price is set to Double.MAX_VALUE before the request goes out;
            // PnlRuleConsumer writes the new price once the rule answers.
            DailyPnLCalculator.setMarkPrice(calculator, Double.MAX_VALUE);
            DailyPnLCalculator.getClientContext().getServices().getMarketRuleService().requestRule(contract, DailyPnLCalculator.getRuleKey(calculator), pnlSubs);
        }

        DailyPnLCalculator.updatePnl(calculator);
        DailyPnLCalculator.notifyListeners(calculator);

        if( Contract2.isInvalid( contract) || contract.getRecord() == null )
            return;

        contract.getRecord().notifyObservers( Scope.ALL, ObserverType.ALL);
    }
    
}
