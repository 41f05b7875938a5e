package feature.bot.statemachine.commands;

import feature.bot.statemachine.Choice;

import org.json.JSONObject;

/**
 * The data a bot command runs on: the parameters the language service gave, the title its reply
 * is shown under, the choice the user picked last and, for a survey, the survey and the id of the
 * answer picked.
 */
public class CommandContext {
    private JSONObject params = new JSONObject();
    private String title;
    private Choice lastChoice;
    private Survey survey;
    private String answerId;

    /** Takes the parameters of the command: "title" names the reply. */
    public void apply(JSONObject params) {
        this.params = params != null ? params : new JSONObject();
        String named = this.params.optString("title", null);
        if (named != null) {
            title = named;
        }
    }

    public JSONObject getParams() {
        return params;
    }

    /** The title of the reply: the one given, else the survey's question, else none. */
    public String getTitle() {
        if (title != null) {
            return title;
        }
        return survey != null ? survey.getQuestion() : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Choice getLastChoice() {
        return lastChoice;
    }

    public void setLastChoice(Choice lastChoice) {
        this.lastChoice = lastChoice;
    }

    public Survey getSurvey() {
        return survey;
    }

    /** The id of the survey answer picked; null until one is. */
    public String getAnswerId() {
        return answerId;
    }

    public static void setSurvey(CommandContext context, Survey survey) {
        context.survey = survey;
    }

    public static void setAnswerId(CommandContext context, String answerId) {
        context.answerId = answerId;
    }
}
