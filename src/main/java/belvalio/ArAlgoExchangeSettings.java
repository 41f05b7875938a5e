package belvalio;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

/** The per-exchange algo settings of the algo favorites, stored as a list of xml items. */
public class ArAlgoExchangeSettings extends ArrayList<AlgoExchangeSettings> implements ListOfXmlables<AlgoExchangeSettings> {

    private static final long serialVersionUID = 1L;

    @Override public Class getElementClass() {
        return AlgoExchangeSettings.class;
    }
}
