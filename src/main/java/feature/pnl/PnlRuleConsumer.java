/*
 * Receives the market rule answer that PnlAccountUpdateHandler requested for one contract. Only a
 * non-null, error-free result whose mark price converts to a valid price is used. That price
 * becomes the calculator's mark price, P&L is recomputed and listeners are told. The contract
 * record's observers are notified when the contract is valid and has a record. Any other result is
 * ignored, and the mark price keeps its previous value.
 */
package feature.pnl;

import java.util.function.Consumer;

import feature.evrule.MarketRuleResult;

import jclient.Contract2;
import jclient.IRecObservable.ObserverType;
import jclient.IRecObservable.Scope;

import talnozo.Numeric;

import jutils.StringUtils;

class PnlRuleConsumer implements Consumer<MarketRuleResult> {
    final PnlAccountUpdateHandler pnl;
    final Contract2 contract;

    PnlRuleConsumer(PnlAccountUpdateHandler pnlAccountUpdateHandler, Contract2 contract) {
        this.pnl = pnlAccountUpdateHandler;
        this.contract = contract;
    }

    @Override
    public void accept(MarketRuleResult rule) {
        if( rule != null && !rule.hasError()) {
            Numeric marketPrice = rule.getMarkPrice();
            if( marketPrice != null) {
                double value = StringUtils.toDouble(marketPrice.toFraction());
                if( StringUtils.isValidPrice(value)) {
                    DailyPnLCalculator.setMarkPrice( pnl.calculator, value);
                    DailyPnLCalculator.updatePnl( pnl.calculator);
                    DailyPnLCalculator.notifyListeners( pnl.calculator);
                    if( !Contract2.isInvalid( contract) && contract.getRecord() != null) {
                        contract.getRecord().notifyObservers( Scope.ALL, ObserverType.ALL);
                    }
                }
            }
        }
    }
}
