package feature.journal.shared.messages;

import org.json.JSONObject;

/**
 * The short form of a journal note that lists show: its id, contract, first line and info line.
 */
public class NoteSummary {
    private static final int MAX_TEXT = 120;

    private final long id;
    private final int conid;
    private final String text;
    private final String info;

    /** The summary of a note just written; the info line comes later from the service. */
    public NoteSummary(NoteMessage message) {
        this(message.getId(), message.getConid(), shorten(message.getText()), null);
    }

    public NoteSummary(long id, int conid, String text, String info) {
        this.id = id;
        this.conid = conid;
        this.text = text;
        this.info = info;
    }

    private static String shorten(String text) {
        if (text == null) {
            return "";
        }
        int end = text.indexOf('\n');
        String line = end >= 0 ? text.substring(0, end) : text;
        return line.length() > MAX_TEXT ? line.substring(0, MAX_TEXT) : line;
    }

    public long getId() {
        return id;
    }

    public int getConid() {
        return conid;
    }

    public String getText() {
        return text;
    }

    public String getInfo() {
        return info;
    }

    public static NoteSummary fromJson(JSONObject json) {
        return new NoteSummary(json.optLong("id"), json.optInt("conid"), json.optString("text", ""), json.optString("info", ""));
    }

    @Override
    public String toString() {
        return "NoteSummary[" + id + " conid=" + conid + "]";
    }
}
