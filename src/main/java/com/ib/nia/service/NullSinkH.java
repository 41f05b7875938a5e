package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.NavigableSet;
import java.util.function.Consumer;

/**
 * The sink of a sorted contract set service restored without its owner: the contracts it gets go
 * nowhere.
 */
class NullSinkH implements Consumer<NavigableSet<ContractID>>
{
    @Override
    public void accept( NavigableSet<ContractID> conids ) {
        // nobody is left to take the contracts
    }
}
