package feature.bot.ui;

/**
 * The reply texts of a view engine by key, from the language texts, with the default text where
 * the language has none.
 */
public class TextBundle {
    private final ResponseBuilder builder = new ResponseBuilder();

    /** The text under the key, or the default text when there is none. */
    public String getString(String key, String defaultText) {
        return builder.createResponse(key, defaultText);
    }
}
