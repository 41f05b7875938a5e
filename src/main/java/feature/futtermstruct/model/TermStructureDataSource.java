package feature.futtermstruct.model;

import ia.termstruct.SeriesBase;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * Where the term structure series of an underlying get their contracts from: the underlying
 * (through the series context) and the contracts of a term structure model by label.
 */
public class TermStructureDataSource {

    private final SeriesBase.Context context;

    public TermStructureDataSource(SeriesBase.Context context) {
        this.context = context;
    }

    /** Gives the underlying of the term structure. */
    public SeriesBase.Context getContext() {
        return context;
    }

    /** The contracts of the model by label; empty for no model. */
    public Map<String, Contract2> lookup(TermStructureModel model) {
        Map<String, Contract2> contracts = model == null ? null : model.getContracts();
        return contracts == null ? new LinkedHashMap<>() : new LinkedHashMap<>(contracts);
    }

    /** The contract of the model shown under the label, or null when the model has none. */
    public Contract2 findContract(TermStructureModel model, String label) {
        if (label == null) {
            return null;
        }
        return lookup(model).get(label);
    }
}
