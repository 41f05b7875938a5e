package feature.journal.shared.messages;

import org.json.JSONObject;

/**
 * An image attached to a journal note, as the journal service knows it: its id and title.
 */
public class ImageInfo {
    private final long id;
    private final String title;

    public ImageInfo(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    /** Same as getId. */
    public long id() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** A copy under another title. */
    public ImageInfo withTitle(String newTitle) {
        return new ImageInfo(id, newTitle);
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("title", title == null ? "" : title);
        return json;
    }

    static ImageInfo fromJson(JSONObject json) {
        return new ImageInfo(json.optLong("id"), json.optString("title", ""));
    }

    @Override
    public String toString() {
        return "ImageInfo[" + id + " " + title + "]";
    }
}
