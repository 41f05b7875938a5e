package jcolumn;

import java.util.List;

import jclient.ContractFieldTag;

import jfix.ExchangeInfo;

/**
 * Works out which contract fields a column shows for an exchange.
 */
public interface FieldTagResolver {

    /** The fields shown for the exchange, in display order. */
    List<ContractFieldTag> resolve(ExchangeInfo exchangeInfo);
}
