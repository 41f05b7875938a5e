package feature.bot.voice;

import feature.bot.NlpRequestSender;
import feature.bot.SendNLPRequestHotkeyAction;
import feature.bot.nlp.EntityQuery;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jutils.StringUtils;
import jutils.async.Callback;

import org.json.JSONObject;

/**
 * Makes what a voice request talks to: the HTTP connection its audio is streamed over, and the
 * NLP service that cleanses the recognized text. One instance is shared by all requests.
 */
public class VoiceConnectionFactory {
    /** System property naming the address of the speech service, when none was set in code. */
    public static final String SERVICE_URL_PROPERTY = "voice_recognition_url";
    private static final String AUDIO_CONTENT_TYPE = "audio/L16;rate=16000";
    private static final VoiceConnectionFactory INSTANCE = new VoiceConnectionFactory();

    private volatile String serviceUrl;
    private final NlpService nlpService = new NlpService();

    public static VoiceConnectionFactory getInstance() {
        return INSTANCE;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /** The speech service address: the one set here, else the system property. */
    public String getServiceUrl() {
        String url = serviceUrl;
        return url != null ? url : System.getProperty(SERVICE_URL_PROPERTY);
    }

    /**
     * A new, not yet connected POST connection that streams its body in chunks as it is written:
     * 16 kHz, 16-bit mono PCM as SpeechRecognizer records it. Fails when no address is known.
     */
    public HttpURLConnection createConnection() throws IOException {
        String url = getServiceUrl();
        if (StringUtils.isEmptyText(url)) {
            throw new IOException("No voice recognition service address is set (" + SERVICE_URL_PROPERTY + ")");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setChunkedStreamingMode(0);
        connection.setRequestProperty("Content-Type", AUDIO_CONTENT_TYPE);
        return connection;
    }

    public NlpService getNlpService() {
        return nlpService;
    }

    /**
     * Sends recognized phrases to the NLP service the bot has set; without one the callback fails
     * at once.
     */
    public static final class NlpService {
        public void query(EntityQuery query, Callback<JSONObject> callback) {
            NlpRequestSender sender = SendNLPRequestHotkeyAction.getSender();
            if (sender == null) {
                callback.onFailure(new IllegalStateException("No NLP service to send the voice query to"));
                return;
            }
            sender.sendQuery(query, callback);
        }
    }
}
