/*
 * Minimal WebAppHost for a WebAppFrame: the callback and outgoing messages are dropped, and getUrl
 * builds a URL from the frame's address string, throwing MalformedURLException when that string is
 * not a valid URL.
 */
package feature.webapp;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

class WebAppHostAdapter implements WebAppHost {
    final WebAppFrame owner;
    WebAppHostAdapter(WebAppFrame frame){
        owner=frame;
    }
    @Override
    public void setCallback(WebAppCallback c){
    }
    @Override
    public void sendMessage(JSONObject m){
    }
    @Override
    public URL getUrl() throws MalformedURLException {
        return new URL(WebAppFrame.getUrl(owner));
    }
}
