package jclient.popup;

import javax.swing.JMenuItem;

import ji18n.Language;

/**
 * Menu item that opens the Ticker Row page of the configuration and shows its settings.
 */
public class TickerRowMenuItem extends JMenuItem {

    public TickerRowMenuItem() {
        super(Language.a("Configure_Ticker_Row"));
        addActionListener(new TickerRowActionListener(this));
    }
}
