/*
 * Sends a JSON object into the page by running window.sendToWebApp with the object's string form
 * as the argument.
 */
package feature.webapp;

class WebAppScriptTask implements Runnable {
    final org.json.JSONObject json;
    final WebPanel owner;

    WebAppScriptTask(WebPanel owner, org.json.JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.runScript(String.format("window.sendToWebApp(%s);", json));
    }
}
