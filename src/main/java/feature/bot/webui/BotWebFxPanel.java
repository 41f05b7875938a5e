package feature.bot.webui;

import java.awt.im.InputMethodRequests;

import javafx.embed.swing.JFXPanel;

/**
 * The Swing component holding the bot web view. It survives the exception the JDK may throw for
 * input method requests while the panel is being torn down.
 */
class BotWebFxPanel extends JFXPanel {
    final BotWebMainPanel panel;

    BotWebFxPanel(BotWebMainPanel aPanel) {
        this.panel = aPanel;
    }

    @Override
    public InputMethodRequests getInputMethodRequests() {
        try {
            return super.getInputMethodRequests();
        } catch (Exception e) {
            BotWebMainPanel.getLogger().warn("Ignoring input method failure of the bot web view: " + e.getMessage());
            return null;
        }
    }
}
