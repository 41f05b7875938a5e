package feature.json;

/**
 * An error reported to a web app: the message and a title to show it under.
 */
public class JsonError extends JsonResponse<JsonError.Details> {

    public static final String TYPE = "error";

    /** What the app shows. */
    public static final class Details {
        private final String message;
        private final String title;

        Details(String message, String title) {
            this.message = message;
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }
    }

    private JsonError(String message, String title) {
        super(TYPE, new Details(message, title));
    }

    public static JsonError of(String message, String title) {
        return new JsonError(message, title);
    }
}
