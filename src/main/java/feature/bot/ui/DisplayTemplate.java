package feature.bot.ui;

/**
 * A session whose reply is shown on a display: it carries the text spoken along with it.
 */
public class DisplayTemplate extends BotSession {
    private String spokenText;

    public DisplayTemplate(String spokenText) {
        this.spokenText = spokenText;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public void setSpokenText(String spokenText) {
        this.spokenText = spokenText;
    }
}
