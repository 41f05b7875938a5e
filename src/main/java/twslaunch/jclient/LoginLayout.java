package twslaunch.jclient;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * How a login window lays out its form: the content it shows, the panel whose fields follow the
 * trading mode, and a footer with the trading status.
 */
public interface LoginLayout {

    /** Shows whether trading is active. */
    interface Status {
        void setActive( boolean active);

        boolean isActive();
    }

    /** What the window shows as its content pane. */
    JComponent getContentPanel();

    /** The panel whose fields depend on the trading mode. */
    TradingModePanel getPanel();

    Status getStatusPanel();

    Component getFooter();

    /** Makes this layout the content of the frame. */
    void attach( JFrame frame);

    /** Sets the texts in the current language. */
    void updateTexts();

    /** Brings the shown fields up to date. */
    void refresh();
}
