package feature.bot.ui.template;

import feature.bot.ui.BotViewInput;
import feature.bot.ui.Prompt;

import jutils.StringUtils;

/**
 * A spoken reply: besides the text shown, the text spoken (the shown text unless given), whether
 * the conversation stays open for an answer, the prompt that keeps it going and the output it was
 * made from.
 */
public class PatternMatch extends SpeechTextTemplate {
    private final String speech;
    private boolean followUp;
    private Prompt prompt;
    private BotViewInput source;

    public PatternMatch(String text) {
        this(text, false);
    }

    /** With toPlainText set, markup in the text is dropped before it is kept. */
    public PatternMatch(String text, boolean toPlainText) {
        this(text, null, toPlainText, BotTextToSpeechTemplate.AlexaDisplayPresentation.JUST_TEXT);
    }

    public PatternMatch(String text, BotTextToSpeechTemplate.AlexaDisplayPresentation presentation) {
        this(text, null, false, presentation);
    }

    public PatternMatch(String text, String speech, boolean toPlainText,
            BotTextToSpeechTemplate.AlexaDisplayPresentation presentation) {
        super(text, StringUtils.EMPTY, toPlainText, presentation);
        this.speech = speech;
    }

    public String getSpeech() {
        return speech != null ? speech : getText();
    }

    public boolean isFollowUp() {
        return followUp;
    }

    public void setFollowUp(boolean followUp) {
        this.followUp = followUp;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }

    public BotViewInput getSource() {
        return source;
    }

    public void setSource(BotViewInput source) {
        this.source = source;
    }
}
