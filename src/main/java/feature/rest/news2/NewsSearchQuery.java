/*
 * Builds one text search query from six optional JSON-mapped term lists. toQueryString visits
 * symbols, keywords, topics, content types, languages and providers in that fixed order and skips
 * any list that is null or empty. Symbols are appended straight to the query; every other list is
 * first joined in its own builder and then appended to the query as one section, with a separator
 * built from Tags text. appendSection writes a separator only when its target already has text, so
 * the first non-empty section never gets a leading separator.
 */
package feature.rest.news2;

import feature.json.JsonField;

import java.util.List;

import jutils.StringJoiner2;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class NewsSearchQuery {

  @JsonField(key = "symbols", type = String.class)
  private List<String> symbols;

  @JsonField(key = "keywords", type = String.class)
  private List<String> keywords;

  @JsonField(key = "topics", type = String.class)
  private List<String> topics;

  @JsonField(key = "content_types", type = String.class)
  private List<String> contentTypes;

  @JsonField(key = "languages", type = String.class)
  private List<String> languages;

  @JsonField(key = "providers", type = String.class)
  private List<String> providers;

  public String toQueryString() {
    StringBuilder query = new StringBuilder();
    // Tag texts are wrapped with spaces through StringJoiner2.wrap before they are used as
    // separators.
    String itemSep = StringJoiner2.wrap(Tags.NEWS_ITEM_SEPARATOR.text(), " ");
    String descoupledItemsSep = ", ";
    String subItemSep = StringJoiner2.wrap(Tags.NEWS_SUBITEM_SEPARATOR.text(), " ");

    if (!CollectionUtils2.isNullOrEmpty(symbols)) {
      // Each symbol becomes its own piece joined by ", ", so symbols form the leading part of the
      // query.
      symbols.forEach(item -> appendSymbols(query, descoupledItemsSep, item));
    }

    if (!CollectionUtils2.isNullOrEmpty(keywords)) {
      StringBuilder subQuery = new StringBuilder();
      // Quoted keywords are joined by the item separator.
      keywords.forEach(k -> appendSection(subQuery, quoteTerm(k), itemSep));
      // The joined keyword block is attached to earlier sections by a single space.
      appendSection(query, subQuery.toString(), " ");
    }

    if (!CollectionUtils2.isNullOrEmpty(topics)) {
      StringBuilder subQuery = new StringBuilder();
      topics.forEach(item -> appendTopics(subQuery, descoupledItemsSep, item));
      // Topics use ", " both between topics and before the topic block.
      appendSection(query, subQuery.toString(), descoupledItemsSep);
    }

    if (!CollectionUtils2.isNullOrEmpty(contentTypes)) {
      StringBuilder subQuery = new StringBuilder();
      contentTypes.forEach(item -> appendContentTypes(subQuery, subItemSep, item));
      appendSection(query, subQuery.toString(), StringJoiner2.wrap(Tags.NEWS_CONTENT_TYPES_SEPARATOR.text(), " "));
    }

    if (!CollectionUtils2.isNullOrEmpty(languages)) {
      StringBuilder subQuery = new StringBuilder();
      // Languages are joined with ", ", and the block is introduced by the languages tag
      // separator.
      languages.forEach(item -> appendLanguages(subQuery, descoupledItemsSep, item));
      appendSection(query, subQuery.toString(), StringJoiner2.wrap(Tags.NEWS_LANGUAGES_SEPARATOR.text(), " "));
    }

    if (!CollectionUtils2.isNullOrEmpty(providers)) {
      StringBuilder subQuery = new StringBuilder();
      // Providers are joined with a bare comma with no space.
      providers.forEach(item -> appendItem(subQuery, item));
      appendSection(query, subQuery.toString(), StringJoiner2.wrap(Tags.NEWS_PROVIDERS_SEPARATOR.text(), " "));
    }

    return query.toString();
  }

  /**
   * Splits a term at its first space: the first word is lower-cased and wrapped with spaces, and
   * the rest is quoted. For "Title Earnings Call", "title" is wrapped with spaces and "Earnings
   * Call" is wrapped in quotes. A term with no space, or one whose only space is at index 0, is
   * quoted whole.
   */
  private String quoteTerm(String term) {
    int indexOfBlank = term.indexOf(" ");
    if (indexOfBlank > 0) {
      return StringJoiner2.wrap(term.substring(0, indexOfBlank).toLowerCase(), " ")
          + StringJoiner2.wrap(term.substring(indexOfBlank + 1), "\"");
    }

    return StringJoiner2.wrap(term, "\"");
  }

  private void appendSymbols(StringBuilder query, String decoupledItemsSep, String sym) {
    appendSection(query, sym, decoupledItemsSep);
  }

  private void appendTopics(StringBuilder query, String decoupledItemsSep, String topic) {
    appendSection(query, topic, decoupledItemsSep);
  }

  private void appendContentTypes(StringBuilder query, String subItemSep, String contentType) {
    appendSection(query, contentType, subItemSep);
  }

  private void appendLanguages(StringBuilder query, String subItemSep, String language) {
    appendSection(query, language, subItemSep);
  }

  private void appendItem(StringBuilder query, String item) {
    appendSection(query, item, ",");
  }

  /**
   * An empty section added to an empty builder leaves it empty, so the next call still writes no
   * separator.
   */
  private void appendSection(StringBuilder query, String section, String sectionSep) {
    if (query.length() > 0) {
      query.append(sectionSep);
    }
    query.append(section);
  }
}
