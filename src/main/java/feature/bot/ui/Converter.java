package feature.bot.ui;

/**
 * A follow-up suggested under a bot reply: the text the user can send next and the category it
 * is listed under, if any.
 */
public class Converter {
    private final String text;
    private final String category;

    public Converter(String text, String category) {
        this.text = text;
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public String getCategory() {
        return category;
    }
}
