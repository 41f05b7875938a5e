package feature.bot.statemachine;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the bot's sample files by their category (quotes, charts, orders, position orders, then
 * the rest) and by name within a category.
 */
class ContractGroup implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        int byCategory = Integer.compare(BotManager.getCategory(a), BotManager.getCategory(b));
        return byCategory != 0 ? byCategory : a.getName().compareTo(b.getName());
    }
}
