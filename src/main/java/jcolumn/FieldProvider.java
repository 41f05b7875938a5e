package jcolumn;

import java.util.List;

import jclient.ContractFieldTag;
import jfix.ExchangeInfo;

/** Gives, in order, the contract fields a description cell shows for the row's exchange info. */
public abstract class FieldProvider {

    public abstract List<ContractFieldTag> getFieldTags(ExchangeInfo info);
}
