package feature.bot.nlp;

import feature.bot.statemachine.commands.BotCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Store NLP response
 */
public class NlpResponse {

    /**
     * Query, reply and intent stay null until their setters are called.
     */
    private final List<BotCommand> results;
    private String query;
    private String reply;
    private String intent;
    private String serverVersion;
    private String dialog;
    private String dialogQuestion;

    /**
     * @return list of bot results
     */
    public List<BotCommand> getResults() {
        return results;
    }

    /**
     * @return bot query
     */
    public String getQuery() {
        return query;
    }

    /**
     * @return bot reply
     */
    public String getReply() {
        return reply;
    }

    /**
     * @return bot intent
     */
    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /** The NLP service's version, null when the reply didn't name it. */
    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    /** The dialog the reply continues, as the service named it. */
    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    /** The dialog's question the reply answers. */
    public String getDialogQuestion() {
        return dialogQuestion;
    }

    public void setDialogQuestion(String dialogQuestion) {
        this.dialogQuestion = dialogQuestion;
    }

    /**
     * Constructor
     *
     * @param results list of bot results
     */
    public NlpResponse(List<BotCommand> results) {
        // Copies the list so later changes by the caller do not affect this response; a null list
        // throws NullPointerException.
        this.results = new ArrayList<>(results);
    }

    /**
     * @return bot response as string
     */
    @Override
    public String toString() {
        // Prints command names only, for example BotNLPResponse([a, b]).
        return String.format("BotNLPResponse(%s)", results == null ? null : results.stream().map(BotCommand::getName).collect(Collectors.toList()) );
    }
}
