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
}
