package feature.bot.statemachine.commands.datamodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account data the bot found for the user: a title and its lines of text. Showing it needs the user's linked account.
 */
public class DataModelE {
    private final String title;
    private final List<String> lines = new ArrayList<>();

    public DataModelE(String title, List<String> lines) {
        this.title = title;
        this.lines.addAll(lines);
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLines() {
        return Collections.unmodifiableList(lines);
    }
}
