package trader.quotedetails.sidecar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel the quote details sidecar shows its content in. The tiles laid out inside look for it
 * to keep their grid when the sidecar is resized.
 */
public class SidecarPanel extends veldaren.sidecar.SidecarContentPanel {

    private static final long serialVersionUID = 1L;

    public SidecarPanel(QuoteDetailsSidecarFacade facade) {
        super("", facade.getFontType());
        setLayout(new BorderLayout());
        // Instruments dropped on the sidecar go to the facade's quote details.
        setTransferHandler(facade.getTransferHandler());
        setOpaque(true);
    }
}
