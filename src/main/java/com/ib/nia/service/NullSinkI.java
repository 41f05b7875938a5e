package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.List;
import java.util.function.Consumer;

/**
 * The sink of an ordered contract set service restored without its owner: the contracts it gets
 * go nowhere.
 */
class NullSinkI implements Consumer<List<ContractID>>
{
    @Override
    public void accept( List<ContractID> conids ) {
        // nobody is left to take the contracts
    }
}
