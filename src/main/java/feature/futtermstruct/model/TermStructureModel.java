package feature.futtermstruct.model;

import java.util.Map;

import jclient.Contract2;

/**
 * The contracts a futures term structure is built of, by the label the chart shows for each
 * (the contract's identifier).
 */
public interface TermStructureModel {

    /** The contracts of the structure by label, in the order of the structure. */
    Map<String, Contract2> getContracts();
}
