package feature.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import feature.rest.news2.DtwsLanguages;

/**
 * The session's settings for the REST news services: the languages the news queries ask for.
 * Listeners hear of each update so the newswires can query again.
 */
public class RestService {
    private static final RestService INSTANCE = new RestService();

    private final List<Consumer<List<String>>> languageListeners = new CopyOnWriteArrayList<>();
    /** The chosen languages; empty means no restriction (all languages). */
    private volatile List<String> languages = Collections.emptyList();

    public static RestService instance() {
        return INSTANCE;
    }

    /**
     * Replaces the news languages with the given ones. Null or an empty list drops the
     * restriction, so the news services use all languages again. Listeners get the new list.
     */
    public void updateLanguages(List<String> langs) {
        List<String> copy = new ArrayList<>();
        if (langs != null) {
            for (String lang : langs) {
                if (lang != null && !lang.trim().isEmpty() && !copy.contains(lang.trim())) {
                    copy.add(lang.trim());
                }
            }
        }
        languages = Collections.unmodifiableList(copy);
        for (Consumer<List<String>> listener : languageListeners) {
            listener.accept(languages);
        }
    }

    /** The current news languages, read-only; empty for all languages. */
    public List<String> getLanguages() {
        return languages;
    }

    /** The languages as the JSON payload of a news request, or null when there is no restriction. */
    public String languagesPayload() {
        return new DtwsLanguages(new ArrayList<>(languages)).toJson();
    }

    public void addLanguageListener(Consumer<List<String>> listener) {
        if (listener != null) {
            languageListeners.add(listener);
        }
    }

    public void removeLanguageListener(Consumer<List<String>> listener) {
        languageListeners.remove(listener);
    }
}
