package feature.bot.statemachine.commands.datamodels;

import java.util.List;

/**
 * Account data the bot found for the user: a title and its lines of text. Showing it needs the user's linked account.
 */
public class DataModelC extends DataModelB {

    public DataModelC(String title, List<String> lines) {
        super(title, lines);
    }
}
