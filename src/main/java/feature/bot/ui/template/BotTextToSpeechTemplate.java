package feature.bot.ui.template;

/**
 * Spoken replies and how a voice device with a screen shows them.
 */
public final class BotTextToSpeechTemplate {

    /** What a voice device with a screen shows along with the spoken text. */
    public enum AlexaDisplayPresentation {
        /** The text alone. */
        JUST_TEXT,
        /** The text with a card that leads to account linking. */
        TEXT_WITH_LINKING_CARD
    }

    private BotTextToSpeechTemplate() {
    }
}
