package portfolio.model;

/** Case numbers of enum constants for the executor's switches; 0 where a constant has no case. */
final class EnumIndexMap {

    /** FULL 1, FULL_DIVEST 2, PARTIAL 3, UNKNOWN 0. */
    static final int[] resultTypes = new int[FixModelContractSizes.InvestmentResultType.values().length];

    /** Cancel 1, Transmit 2. */
    static final int[] actionTypes = new int[InvestmentInstance.ActionType.values().length];

    static {
        resultTypes[FixModelContractSizes.InvestmentResultType.FULL.ordinal()] = 1;
        resultTypes[FixModelContractSizes.InvestmentResultType.FULL_DIVEST.ordinal()] = 2;
        resultTypes[FixModelContractSizes.InvestmentResultType.PARTIAL.ordinal()] = 3;
        actionTypes[InvestmentInstance.ActionType.Cancel.ordinal()] = 1;
        actionTypes[InvestmentInstance.ActionType.Transmit.ordinal()] = 2;
    }

    private EnumIndexMap() {
    }
}
