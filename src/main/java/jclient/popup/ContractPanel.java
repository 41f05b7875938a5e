package jclient.popup;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

import trader.configuration.data.TraderConfig;

/**
 * A panel showing the description line of a contract, e.g. at the top of a context menu. It is
 * as wide as the given number of characters of its font; without a contract it shows nothing.
 */
public class ContractPanel extends JPanel {

    private final HotkeyMgr hotkeys;
    private final Context context;
    private final TraderConfig config;
    private final int columns;
    private final JLabel descriptionLabel = new JLabel();
    private String themeKey;
    private Contract2 contract;

    public ContractPanel(HotkeyMgr hotkeys, Context context, TraderConfig config, int columns) {
        super(new BorderLayout());
        this.hotkeys = hotkeys;
        this.context = context;
        this.config = config;
        this.columns = Math.max(1, columns);
        setOpaque(false);
    }

    /** The theme the panel's colours follow. */
    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
        putClientProperty("themeKey", themeKey);
    }

    public String getThemeKey() {
        return themeKey;
    }

    /** Lays the panel out: the description line, as wide as the panel's number of characters. */
    public void init() {
        removeAll();
        add(descriptionLabel, BorderLayout.CENTER);
        int charWidth = descriptionLabel.getFontMetrics(descriptionLabel.getFont()).charWidth('W');
        Dimension size = descriptionLabel.getPreferredSize();
        descriptionLabel.setPreferredSize(new Dimension(charWidth * columns, size.height));
        revalidate();
    }

    /** Shows the contract's description line; null clears it. */
    public void setContract(Contract2 contract) {
        this.contract = contract;
        descriptionLabel.setText(Contract2.isEmpty(contract) ? "" : contract.getDescription());
        descriptionLabel.setToolTipText(Contract2.isEmpty(contract) ? null : contract.getDescription());
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The hotkeys the menu the panel belongs to acts with. */
    public HotkeyMgr getHotkeys() {
        return hotkeys;
    }

    /** The selection context of the menu the panel belongs to. */
    public Context getSelectionContext() {
        return context;
    }

    /** The configuration of the window the panel is shown in. */
    public TraderConfig getConfig() {
        return config;
    }
}
