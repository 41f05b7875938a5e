package feature.contract;

/**
 * Told by a {@link ContractChangeSource} that the contracts it watches changed.
 */
interface ObservedContractsListener {
    void onNotify(ContractChangeSource source);
}
