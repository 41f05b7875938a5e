package feature.bot;

/**
 * The defaults a bot session starts with: the text shown when a request fails without a message
 * of its own and how many results a reply lists.
 */
public class BotDefaults {
    public static final String DEFAULT_ERROR_TEXT = "Sorry, something went wrong. Please try again.";
    public static final int DEFAULT_RESULT_LIMIT = 14;

    private String errorText = DEFAULT_ERROR_TEXT;
    private int resultLimit = DEFAULT_RESULT_LIMIT;

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText != null ? errorText : DEFAULT_ERROR_TEXT;
    }

    public int getResultLimit() {
        return resultLimit;
    }

    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }
}
