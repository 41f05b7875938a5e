package feature.innutshell;

import java.util.Map;
import java.util.Set;

import feature.bot.service.fyi2.FyiContent;
import feature.fyi.lib.model.FYINotification;

import jclient.Contract2;

/**
 * The content of an in-a-nutshell item before it is shown: the notification it came with, the
 * contracts it names, and the model built from it once those contracts are known.
 */
public interface ContentSource {

    /** The ids of the contracts the content names, in the order first named. */
    Set<Integer> getConIds();

    /** The notification the content came with; null for content of no notification. */
    FYINotification getSource();

    /** Sets how the values of the content are formatted. */
    void setFilter(TemplateValueFormatter filter);

    /** Extra values of the content by name; null when it has none. */
    Map<String, String> getMetadata();

    /** The name the content is shown under. */
    String getName();

    /** Reads the content, collecting the contracts it names. */
    void parse();

    /** The model of the content, with the contracts it names resolved. */
    FyiContent buildModel(Map<Integer, Contract2> cons);
}
