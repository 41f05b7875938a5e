package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;

import jfix.ColumnFilter;

class ContractSelectorPanelTest {

    @Test
    void contractChosenInTheWindowShowsInTheEntryFieldSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main");
            }
            QuoteDetailsOwner owner = new QuoteDetailsOwner(new QuoteDetailsContent(), new QuoteDetailsTransferHandler());
            ContractSelectorPanel panel = new ContractSelectorPanel(owner);
            Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

            owner.getTabGroup().setContract(contract);

            assertSame(contract, owner.getTabGroup().getContract());
            JTextComponent field = (JTextComponent) panel.getContractEditor().getEditor().getEditorComponent();
            assertFalse(field.getText().isEmpty());
            assertEquals(0, field.getSelectionStart());
            assertEquals(field.getText().length(), field.getSelectionEnd());

            // after destroy the panel no longer follows the owner's contract
            panel.destroy();
            field.select(0, 0);
            owner.getTabGroup().setContract(new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD"));
            assertEquals(0, field.getSelectionEnd());
        });
    }
}
