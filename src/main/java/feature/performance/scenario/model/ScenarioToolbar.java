package feature.performance.scenario.model;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;

/**
 * The toolbar of a scenario window: a contract editor whose picks become the scenario's contract,
 * with a short history of the contracts picked.
 */
public class ScenarioToolbar implements QuoteElementSource {
    /** How many contracts the editor's history keeps. */
    private static final int MAX_ELEMENTS = 20;

    private final PerformanceScenarioController controller;
    private final ArQuoteElements history = new ArQuoteElements();
    private ContractComboEditor editor;

    public ScenarioToolbar(PerformanceScenarioController controller) {
        this.controller = controller;
    }

    /** The contract editor, made on first use and showing the scenario's contract. */
    public synchronized ContractComboEditor getContractEditor() {
        if (editor == null) {
            editor = new ContractComboEditor(this);
            editor.setContract(controller.getContract());
        }
        return editor;
    }

    @Override
    public ArQuoteElements getElements() {
        return history;
    }

    /** Puts the picked contract first in the history and runs the scenario for it. */
    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (contract == null || contract.isEmpty()) {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        history.remove(element);
        history.add(0, element);
        while (history.size() > MAX_ELEMENTS) {
            history.remove(history.size() - 1);
        }
        controller.setContract(contract);
    }

    @Override
    public void removeElement(QuoteElement element) {
        history.remove(element);
    }
}
