package feature.bot.statemachine.commands.datamodels;

import java.util.List;

/**
 * Data the bot found for the user: a title and its lines of text.
 */
public class DataModelH extends DataModelB {

    public DataModelH(String title, List<String> lines) {
        super(title, lines);
    }
}
