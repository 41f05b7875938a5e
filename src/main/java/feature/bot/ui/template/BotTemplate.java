/*
 * Collects reply content as ElementField items, each a data type plus a value, in six position
 * lists, alongside a list of follow-up suggestions. Callers fill the template through addItem or
 * the typed add methods, most of which append to the body list, often packing several arguments
 * into one list value; readers get the lists back through the getters or getFields.
 * getActionsBlock finds the first ACTIONS item in the body, and nextTemplate and toList hand out
 * shallow copies with the ACTIONS items stripped. The getters return the live lists, so changes
 * made through them alter this template.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.commands.ClickTraderTableModel;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.ui.BotViewInput;
import feature.bot.ui.FollowUpSuggestion;
import feature.bot.ui.IBotTemplateHelper.DataType;
import feature.bot.ui.IBotTemplateHelper.Position;
import feature.bot.ui.OptionList;
import feature.bot.ui.PatternMatch;
import feature.bot.ui.TablePortfolioContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

// Template holding typed content items grouped by their position.
public class BotTemplate extends ImageSource implements ComplexSelectionCallback {

  /**
   * addItem fills the first five position lists; only addWarning fills warningItems.
   */
  private final List<ElementField> headerItems = new ArrayList<>();
  private final List<ElementField> bodyItems = new ArrayList<>();
  private final List<ElementField> summaryItems = new ArrayList<>();
  private final List<ElementField> detailItems = new ArrayList<>();
  private final List<ElementField> footerItems = new ArrayList<>();
  private final List<ElementField> warningItems = new ArrayList<>();
  private final List<FollowUpSuggestion> followUps = new ArrayList<>();

  public List<ElementField> getHeaderItems() {
    return headerItems;
  }

  public List<ElementField> getBodyItems() {
    return bodyItems;
  }

  public List<ElementField> getSummaryItems() {
    return summaryItems;
  }

  public List<ElementField> getDetailItems() {
    return detailItems;
  }

  public List<ElementField> getFooterItems() {
    return footerItems;
  }

  public List<ElementField> getWarningItems() {
    return warningItems;
  }

  /** Every item of the template, in order: header, body, summary, detail, footer and warnings. */
  public List<ElementField> getFields() {
    final List<ElementField> fields = new ArrayList<>();
    fields.addAll(headerItems);
    fields.addAll(bodyItems);
    fields.addAll(summaryItems);
    fields.addAll(detailItems);
    fields.addAll(footerItems);
    fields.addAll(warningItems);
    return fields;
  }

  public List<FollowUpSuggestion> getFollowUps() {
    return followUps;
  }

  @Override
  public OptionList getActionsBlock() {
    // Only the first ACTIONS item in the body counts; when there is none, the value of
    // ElementField.EMPTY is cast to OptionList instead.
    return (OptionList) getBodyItems().stream()
        .filter(BotTemplate::isActionType)
        .findFirst()
        .orElse(ElementField.EMPTY)
        .getValue();
  }

  @Override
  public boolean hasContent() {
    // Summary and detail items are not checked, so a template holding only those reports no
    // content unless the parent class reports some.
    return super.hasContent()
        || headerItems.stream().anyMatch(BotTemplate::hasBody)
        || bodyItems.stream().anyMatch(BotTemplate::hasData)
        || footerItems.stream().anyMatch(BotTemplate::hasPayload)
        || warningItems.stream().anyMatch(BotTemplate::hasValue);
  }

  @Override
  public void addFooterDebug(final String debugResult) {
    addItem(Position.FOOTER, DataType.DEBUG, debugResult);
  }

  @Override
  public void addBodyText(final String text) {
    addItem(Position.BODY, DataType.TEXT, text);
  }

  @Override
  public void addWarning(final List<ClickTraderTableModel> models) {
    // When CollectionUtils2 reports the model list empty, nothing is added, so no blank warning
    // item is created.
    if (CollectionUtils2.isEmpty(models)) {
      return;
    }

    // The whole model list becomes a single WARNING item.
    warningItems.add(new ElementField(DataType.WARNING, models));
  }

  @Override
  public void addActions(final OptionList actionsBlock) {
    // Each call appends another ACTIONS item, but getActionsBlock returns only the first one.
    bodyItems.add(new ElementField(DataType.ACTIONS, actionsBlock));
  }

  public void addTable(final PatternMatch table, final TablePortfolioContext contract) {
    // The table and the contract are packed, in that order, into one TABLE item value.
    bodyItems.add(new ElementField(DataType.TABLE, listOf(new Object[] {table, contract})));
  }

  public void addTables(final List<PatternMatch> tables, final TablePortfolioContext contract) {
    bodyItems.add(new ElementField(DataType.TABLES, listOf(new Object[] { tables, contract })));
  }

  public void addNews(final List<feature.rss.NewsObserver> stories) {
    bodyItems.add(new ElementField(DataType.NEWS, stories));
  }

  public void addItem(final Position position, final DataType dataType, final Object object) {
    // Any position other than the five handled cases adds nothing; warnings must go through
    // addWarning.
    switch (position) {
      case HEADER: headerItems.add(new ElementField(dataType, object)); break;
      case BODY: bodyItems.add(new ElementField(dataType, object)); break;
      case SUMMARY: summaryItems.add(new ElementField(dataType, object)); break;
      case DETAIL: detailItems.add(new ElementField(dataType, object)); break;
      case FOOTER: footerItems.add(new ElementField(dataType, object)); break;
      default: break;
    }
  }

  public void addImage(final String url, final String searchImage, final int width, final int height) {
    // The URL, search image, width and height are packed, in that order, into one IMAGE value,
    // with the ints boxed.
    bodyItems.add(new ElementField(DataType.IMAGE, listOf(new Object[] { url, searchImage, width, height })));
  }

  public void addSearch(final String message, final String entity, final String searchUrl) {
    bodyItems.add(new ElementField(DataType.SEARCH, listOf(new Object[] { message, entity, searchUrl })));
  }

  public void addSearchUrl(final String category, final String symbol, final String message, final int numLinks) {
    bodyItems.add(new ElementField(DataType.SEARCH_URL, listOf(new Object[] { category, symbol, message, numLinks })));
  }

  public void addContractHeader(final Contract2 contract) {
    bodyItems.add(new ElementField(DataType.CONTRACT_HEADER, new ContractHeader(contract)));
  }

  public void addContractHeader(final BotViewInput dialog) {
    addContractHeader(dialog.getContract());
  }

  public void addContractHeaderDetails(final Contract2 contract, final CommandSource lookup) {
    // Builds a tag-to-text map from the lookup values and drops entries whose text is null,
    // because Collectors.toMap rejects null values; the keys come from a map, so no duplicate-key
    // failure arises. A null lookup gives a header without tags, while a lookup with no usable
    // values gives a header with an empty map.
    final Map<Integer, String> tagMap = lookup == null ? null :
        lookup.getValues().entrySet().stream()
            .filter(BotTemplate::hasEntryText)
            .collect(Collectors.toMap(BotTemplate::entryKey, BotTemplate::entryText));
    bodyItems.add(new ElementField(DataType.CONTRACT_HEADER, tagMap != null ? new ContractHeader(contract, tagMap) : new ContractHeader(contract)));
  }

  public void addAccuDistHeader(final Order order, final FixCharUtil view) {
    bodyItems.add(new ElementField(DataType.ACCU_DIST_HEADER, listOf(new Object[] { order, view })));
  }

  public void addAccountHeader(final String number, final String broker) {
    bodyItems.add(new ElementField(DataType.ACCOUNT_HEADER, listOf(new Object[] { number, broker })));
  }

  public void addFollowUps(final List<FollowUpSuggestion> followUps) {
    // Appends all given suggestions, in their order, after any already present.
    this.followUps.addAll(followUps);
  }

  public void addFollowUp(final FollowUpSuggestion hardConverter) {
    followUps.add(hardConverter);
  }

  @Override
  public AbstractBotTemplate nextTemplate() {
    // Returns an action-free copy, not this template.
    return copyTemplate();
  }

  /**
   * Shallow copy: new lists, but the same ElementField and FollowUpSuggestion objects are shared with this
   * template. Actions are removed only from the copy, after copying, so this template keeps its
   * own.
   */
  private BotTemplate copyTemplate() {
    final BotTemplate template = new BotTemplate();
    template.getHeaderItems().addAll(this.headerItems);
    template.getBodyItems().addAll(this.bodyItems);
    template.getSummaryItems().addAll(this.summaryItems);
    template.getDetailItems().addAll(this.detailItems);
    template.getFooterItems().addAll(this.footerItems);
    template.getWarningItems().addAll(this.warningItems);
    template.getFollowUps().addAll(this.followUps);
    template.setDialog(getDialog());
    template.setHidden(this.isHidden());
    template.setMuted(this.isMuted());
    removeActions(template);
    return template;
  }

  @Override
  public List<ImageSource> toList() {
    // Wraps a fresh action-free copy in a fixed-size, single-element list.
    return Arrays.asList(copyTemplate());
  }

  private static void removeActions(final BotTemplate copy) {
    // Removes every ACTIONS item from the copy's body list and leaves items in other positions
    // alone.
    copy.getBodyItems().removeIf(BotTemplate::isActions);
  }

  public String getLongestText() {
    // Keeps the longest non-empty TEXT body item; a later text replaces the current one only when
    // it is strictly longer, so ties keep the earlier one. For the texts "Hi", "", "Hello" and
    // "Hey!" the result is "Hello"; with no non-empty text it is null. Each TEXT value is cast to
    // String.
    String longestText = null;

    for(final ElementField i : bodyItems.stream().filter(BotTemplate::isText).collect(Collectors.toList())) {
      final String text = (String) i.getValue();
      longestText = StringUtils.isNotEmpty(text) ?
          (StringUtils.isEmpty(longestText)
              || text.length() > longestText.length()
              ? text : longestText) : longestText;
    }
    return longestText;
  }

  private static boolean isText(final ElementField item) {
    return item.getType() == DataType.TEXT;
  }

  private static boolean isActions(final ElementField item) {
    return item.getType() == DataType.ACTIONS;
  }

  private static String entryText(final Map.Entry<Integer, QuoteValue> e) {
    // Unwraps the text from the QuoteValue for the tag map built in addContractHeaderDetails.
    return e.getValue().getValue();
  }

  private static Integer entryKey(final Map.Entry<Integer, QuoteValue> e) {
    return e.getKey();
  }

  private static boolean hasEntryText(final Map.Entry<Integer, QuoteValue> e) {
    return e.getValue().getValue() != null;
  }

  private static boolean hasValue(final ElementField i) {
    return i.isFilled();
  }

  private static boolean hasPayload(final ElementField i) {
    return i.isFilled();
  }

  private static boolean hasData(final ElementField i) {
    return i.isFilled();
  }

  private static boolean hasBody(final ElementField i) {
    return i.isFilled();
  }

  private static boolean isActionType(final ElementField item) {
    return item.getType() == DataType.ACTIONS;
  }
}
