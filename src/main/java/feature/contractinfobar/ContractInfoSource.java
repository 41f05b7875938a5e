package feature.contractinfobar;

import java.awt.Font;

import javax.swing.JPanel;

/**
 * Something that shows the info bar of one contract: it makes a panel of the bar's icons in the
 * look a place asks for.
 */
public interface ContractInfoSource {

    /** A new panel of the contract's info icons, scaled to the font. */
    JPanel createPanel(ContractInfoBar.ContractInfoPanelFlavor flavor, Font font);
}
