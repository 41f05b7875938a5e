package feature.journal.shared.messages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The journal service's answer to a note request: the id of the note, its info line and the ids
 * of the images the service reports.
 */
public class NoteResponse {
    private final long id;
    private final String info;
    private final List<Long> imageIds;

    public NoteResponse(long id, String info, List<Long> imageIds) {
        this.id = id;
        this.info = info;
        this.imageIds = imageIds == null ? new ArrayList<>() : new ArrayList<>(imageIds);
    }

    public long getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public List<Long> getImageIds() {
        return imageIds;
    }

    public static NoteResponse fromJson(JSONObject json) {
        List<Long> ids = new ArrayList<>();
        JSONArray list = json.optJSONArray("imageIds");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                ids.add(list.getLong(i));
            }
        }
        return new NoteResponse(json.optLong("id"), json.optString("info", ""), ids);
    }

    @Override
    public String toString() {
        return "NoteResponse[" + id + " " + info + " images=" + imageIds + "]";
    }
}
