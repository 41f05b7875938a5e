package feature.bot;

import feature.bot.webui.BotWebMainPanel;

import java.awt.Font;

import org.json.JSONObject;

/**
 * The messages the desktop sends to the bot web app. Each becomes a JSON record with a "type" and
 * is delivered through the panel's sendToWebApp call.
 */
public class BotWebApp {
    private static final String TYPE = "type";

    private final BotWebMainPanel panel;

    BotWebApp(BotWebMainPanel aPanel) {
        this.panel = aPanel;
    }

    /** Drops the conversation the web app shows. */
    public void clear() {
        send(message("clear"));
    }

    /** "dark" or "light". */
    public void setTheme(String aTheme) {
        send(message("theme").put("theme", aTheme));
    }

    public void setFont(Font aFont) {
        if (aFont == null) {
            return;
        }
        send(message("font")
                .put("family", aFont.getFamily())
                .put("size", aFont.getSize())
                .put("bold", aFont.isBold())
                .put("italic", aFont.isItalic()));
    }

    /** The account the bot works for, already made safe for a URL. */
    public void setAccount(String aAccount) {
        send(message("account").put("account", aAccount));
    }

    /** Sent once the web app has its theme, font and account. */
    public void ready() {
        send(message("ready"));
    }

    /** Opens the web app on the query parameters, e.g. "q=quote%20AAPL". */
    public void openWithParams(String aParams) {
        send(message("open").put("params", aParams == null ? "" : aParams));
    }

    private static JSONObject message(String aType) {
        return new JSONObject().put(TYPE, aType);
    }

    private void send(JSONObject aMessage) {
        panel.sendMessage(aMessage);
    }
}
