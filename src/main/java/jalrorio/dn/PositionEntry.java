package jalrorio.dn;

import jclient.Contract2;

import optionmodel.EquityOptionModel$CalculationMode;

/** Delta of a single contract: the option model delta of the contract itself. */
class PositionEntry extends TypeSelectAction {
    private final EquityOptionModel$CalculationMode m_mode;

    PositionEntry( Contract2 contract, EquityOptionModel$CalculationMode mode, CalculationListener context) {
        super( contract, context);
        m_mode = mode;
    }

    /** The contract, once the option model keeps results for it. */
    @Override
    protected Contract2[] getLegs() {
        Contract2 contract = getContract();
        return contract.getCache() == null ? null : new Contract2[] { contract };
    }

    @Override
    public void start() {
        prepare();
        Contract2 contract = getContract();
        contract.addProvider( priceRequest());
        contract.addProvider( sizeRequest(), 100);
        contract.addProvider( new ModelResultSink( this, m_mode));
    }

    @Override
    public void notifyUpdate( String update) {
        getState().update( update);
        calculate( getLegs());
    }
}
