package jcolumn;

import java.util.List;

import jclient.ContractFieldTag;
import jfix.ExchangeInfo;

/** Chooses, in order, the contract fields a contract cell or editor shows for an exchange info. */
public interface ColumnSelection {

    List<ContractFieldTag> getFields(ExchangeInfo info);
}
