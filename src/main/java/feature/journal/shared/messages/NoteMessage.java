package feature.journal.shared.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A journal note as sent to and loaded from the journal service: its id (0 until the service
 * gives one), the contract it is about, its text and its images.
 */
public class NoteMessage {
    private long id;
    private int conid;
    private String text;
    private final Collection<Long> imageIds = new LinkedHashSet<>();
    private final List<ImageInfo> images = new ArrayList<>();
    private final Map<Long, String> imageTitles = new LinkedHashMap<>();
    private final Map<Long, ImageInfo> imagesById = new LinkedHashMap<>();

    public NoteMessage(int conid, String text) {
        this.conid = conid;
        this.text = text;
    }

    /**
     * A request about one image of the note: a copy of the note's text and images under the id,
     * whose image ids the caller narrows down to those the request is about.
     */
    public NoteMessage(NoteMessage note, long id, ImageInfo image) {
        this(note.conid, note.text);
        this.id = id;
        this.imageIds.addAll(note.imageIds);
        for (ImageInfo info : note.images) {
            addImage(info);
        }
        if (image != null) {
            addImage(image);
        }
    }

    private void addImage(ImageInfo image) {
        imageIds.add(image.getId());
        imageTitles.put(image.getId(), image.getTitle());
        imagesById.put(image.getId(), image);
        images.removeIf(i -> i.getId() == image.getId());
        images.add(image);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getConid() {
        return conid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The ids of the images the message is about; callers may narrow it in place. */
    public Collection<Long> getImageIds() {
        return imageIds;
    }

    /** The images of the note, in order. */
    public List<ImageInfo> noteList() {
        return images;
    }

    /** The image titles by image id. */
    public Map<Long, String> imageMap() {
        return imageTitles;
    }

    /** The images by image id. */
    public Map<Long, ImageInfo> notesById() {
        return imagesById;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("conid", conid);
        json.put("text", text == null ? "" : text);
        json.put("imageIds", new JSONArray(imageIds));
        JSONArray list = new JSONArray();
        for (ImageInfo image : images) {
            ImageInfo titled = imageTitles.containsKey(image.getId()) ? image.withTitle(imageTitles.get(image.getId())) : image;
            list.put(titled.toJson());
        }
        json.put("images", list);
        return json;
    }

    public static NoteMessage fromJson(JSONObject json) {
        NoteMessage message = new NoteMessage(json.optInt("conid"), json.optString("text", ""));
        message.id = json.optLong("id");
        JSONArray list = json.optJSONArray("images");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                message.addImage(ImageInfo.fromJson(list.getJSONObject(i)));
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "NoteMessage[" + id + " conid=" + conid + " images=" + imageIds + "]";
    }
}
