package belvalio;

/**
 * How a news page finds its headlines: by its contracts and sources, or by a search the user
 * saved.
 */
public enum NewswirePageContent$News2SearchType
{
  /** Headlines of the page's contracts and sources. */
  DEFAULT,
  /** Headlines of a search the user saved. */
  SAVED_SEARCH
}
