package jclient;

import javax.swing.JPanel;

import veldaren.contract.ContractSelector;

/** The strip of a window through which it is linked to a contract: reads and changes the shown contract. */
@SuppressWarnings("serial")
public class WindowLinkPanel extends JPanel {
    private ContractSelector m_selector;

    /** Sets where the panel reads and changes the window's contract. */
    public void setContractSelector(ContractSelector selector) {
        m_selector = selector;
        setToolTipText(selector == null || selector.getSelectedContract() == null ? null : String.valueOf(selector.getSelectedContract()));
    }

    public ContractSelector getContractSelector() {
        return m_selector;
    }

    /** Makes the linked window show the contract; false when the panel is not linked. */
    public boolean link(Contract2 contract) {
        if (m_selector == null) {
            return false;
        }
        m_selector.selectContract(contract);
        setToolTipText(contract == null ? null : String.valueOf(contract));
        return true;
    }

    private final SymbolField symbolField = new SymbolField();

    /** The field of the panel a symbol is typed or set into. */
    public SymbolField getSymbolField() {
        return symbolField;
    }

    /** A symbol field whose committed text stands for the symbol itself; its entry listeners act on it. */
    public static final class SymbolField extends veldaren.contract.AbstractSymbolField {
        private static final long serialVersionUID = 1L;

        @Override
        protected Object resolve(String text) {
            return text;
        }

        /** Puts the symbol into the field and commits it, as Enter would. */
        public void setSymbol(String symbol) {
            setText(symbol == null ? "" : symbol);
            postActionEvent();
        }
    }
}
