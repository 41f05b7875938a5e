package feature.bot.webui;

import org.json.JSONObject;

/** Passes the response of an HTTP request the web app asked for back to it; runs on the FX thread. */
class HttpResponseToWebAppTask implements Runnable {
    private static final String responseScript = "window.nativeHttpResponse(%s);";

    final BotWebMainPanel panel;
    final JSONObject record;

    HttpResponseToWebAppTask(BotWebMainPanel aPanel, JSONObject aRecord) {
        this.panel = aPanel;
        this.record = aRecord;
    }

    @Override
    public void run() {
        BotWebMainPanel.runScript(panel, String.format(responseScript, record.toString()));
    }
}
