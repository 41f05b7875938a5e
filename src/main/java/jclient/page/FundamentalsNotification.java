package jclient.page;

import jclient.ContractUtils;

/** A row that stands for an underlying and carries the fundamentals details of it. */
public interface FundamentalsNotification {

    /** The details of the row's underlying, whose label follows the symbol. */
    ContractUtils getDetails();
}
