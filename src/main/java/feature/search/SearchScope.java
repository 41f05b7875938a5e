package feature.search;

/**
 * Where a located entry is looked for and shown. DEFAULT takes the place the entry's locator
 * names, e.g. a page of the settings.
 */
public enum SearchScope {
    DEFAULT
}
