package feature.bot.statemachine.commands;

/**
 * What went wrong, short of failing, while a bot command was carried out.
 */
public final class BotCommandExecutionWarning {

    private BotCommandExecutionWarning() {
    }

    /** The kinds of warnings, from the mildest to the most severe. */
    public enum Type {
        INFO("Note"),
        PARTIAL_RESULT("Some of the data could not be loaded"),
        MISSING_PERMISSIONS("Market data permissions are missing"),
        FAILURE("The request could not be completed");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        /** The message shown for warnings of the kind. */
        public String text() {
            return text;
        }

        /** Whether this kind is more severe than the other. */
        public boolean isWorseThan(Type other) {
            return other == null || ordinal() > other.ordinal();
        }
    }
}
