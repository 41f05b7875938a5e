package feature.bot.statemachine.commands.datamodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data the bot found for the user: a title and its lines of text.
 */
public class DataModelH {
    private final String title;
    private final List<String> lines = new ArrayList<>();

    public DataModelH(String title, List<String> lines) {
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
