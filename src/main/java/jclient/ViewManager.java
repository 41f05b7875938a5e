package jclient;

import feature.selector.TagSelector;

/** The application's views: the tag selector where notices to the user are posted. */
public class ViewManager {

    private final TagSelector tagSelector = new TagSelector();

    public TagSelector getTagSelector() {
        return tagSelector;
    }
}
