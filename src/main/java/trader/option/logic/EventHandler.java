package trader.option.logic;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import trader.option.OptionTraderFacade;

/** Handles the user's events of an option trader window, such as setting its watermark. */
public class EventHandler {
    private final OptionTraderFacade facade;
    private JMenuItem watermarkItem;

    public EventHandler(OptionTraderFacade facade) {
        this.facade = facade;
    }

    /** The handler of the window's menu events; this handler. */
    public EventHandler d() {
        return this;
    }

    /** The menu item that asks for a watermark text and shows it over the window. */
    public JMenuItem o() {
        if (watermarkItem == null) {
            watermarkItem = new JMenuItem("Watermark...");
            watermarkItem.addActionListener(e -> {
                String text = JOptionPane.showInputDialog(facade.destinationWindow(), "Watermark text");
                if (text != null) {
                    facade.setWatermark(text.trim().isEmpty() ? null : text);
                }
            });
        }
        return watermarkItem;
    }
}
