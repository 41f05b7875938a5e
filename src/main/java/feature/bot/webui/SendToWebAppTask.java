package feature.bot.webui;

import org.json.JSONObject;

/** Passes one message to the bot web app; runs on the FX thread. */
class SendToWebAppTask implements Runnable {
    final BotWebMainPanel panel;
    final JSONObject record;

    SendToWebAppTask(BotWebMainPanel aPanel, JSONObject aRecord) {
        this.panel = aPanel;
        this.record = aRecord;
    }

    @Override
    public void run() {
        BotWebMainPanel.runScript(panel, String.format(BotWebMainPanel.sendToWebAppScript, record.toString()));
    }
}
