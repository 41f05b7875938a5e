package trader.common.quote;

import javax.swing.JTextField;

import jclient.Contract2;

/**
 * The field holding the underlying of a quote panel. It shows the symbol of the contract it holds;
 * update shows the contract's current symbol again.
 */
public class QuoteSymbolEditor extends JTextField
{
    private static final long serialVersionUID = 1L;

    private Contract2 contract = Contract2.EMPTY;

    public QuoteSymbolEditor()
    {
        super(8);
        setName("symbol");
    }

    /** The contract shown; Contract2.EMPTY while none is. */
    public Contract2 getContract()
    {
        return contract;
    }

    /** Holds the contract and shows its symbol; null clears the field. */
    public void setContract(Contract2 contract)
    {
        this.contract = contract == null ? Contract2.EMPTY : contract;
        update();
    }

    /** Shows the held contract's symbol, or nothing when it holds no valid contract. */
    public void update()
    {
        String text = Contract2.isValid(contract) ? contract.getSymbol() : "";
        if (!text.equals(getText()))
        {
            setText(text);
        }
    }
}
