package feature.company.fundamentals.logic;

import java.util.function.Consumer;

import jclient.ContractUtils;

import jutils.StringUtils;

/** Moves the manager to the contract of the awaited contract info once that info is there. */
class PriceTypeAction implements Consumer<ContractUtils> {
    final FundamentalsManager manager;

    PriceTypeAction(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(ContractUtils utils) {
        StringUtils.invokeLater(() -> {
            if (!FundamentalsManager.isDisposed(manager) && utils != null) {
                FundamentalsManager.switchRecordOf(manager, utils.getContract());
            }
        });
    }
}
