package feature.bot.ui.template;

/**
 * A voice channel's answer as written to JSON: the text spoken, whether the conversation stays
 * open for the user's next request, and how a device with a screen shows it.
 */
public class VoiceAnswer {
    private final String speech;
    private final boolean keepSession;
    private final BotTextToSpeechTemplate.AlexaDisplayPresentation presentation;

    public VoiceAnswer(String speech, boolean keepSession,
            BotTextToSpeechTemplate.AlexaDisplayPresentation presentation) {
        this.speech = speech;
        this.keepSession = keepSession;
        this.presentation = presentation;
    }

    public String getSpeech() {
        return speech;
    }

    public boolean isKeepSession() {
        return keepSession;
    }

    public BotTextToSpeechTemplate.AlexaDisplayPresentation getPresentation() {
        return presentation;
    }
}
