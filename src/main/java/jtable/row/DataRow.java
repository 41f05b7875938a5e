package jtable.row;

import jclient.Contract2;

/**
 * A row that stands for one contract's market data, such as a ticker row.
 */
public interface DataRow {

    Contract2 getContract();
}
