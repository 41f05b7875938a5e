package feature.bot.ui.template;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a Messenger list or generic template: a card with a title, a subtitle, an image,
 * the action tapping it runs and its buttons.
 */
public class Element2 {
    @JsonField(name = "title")
    private String title;
    @JsonField(name = "subtitle")
    private String subtitle;
    @JsonField(name = "image_url")
    private String imageUrl;
    @JsonField(name = "default_action")
    private Button2 defaultAction;
    @JsonField(name = "buttons")
    private final List<Button2> buttons = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The action run when the card itself is tapped; null for none. */
    public Button2 getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(Button2 defaultAction) {
        this.defaultAction = defaultAction;
    }

    /** The card's buttons; a live list. */
    public List<Button2> getButtons() {
        return buttons;
    }
}
