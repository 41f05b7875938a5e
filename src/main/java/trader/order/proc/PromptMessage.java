/*
 * Holds one prompt shown to the user: its keys, values, display text, mask flags, labels and the
 * check results behind it. Index-based prompts get a single key of "p" plus the index, and
 * reject-reason prompts a single key of "o" plus the reason code. The results constructor groups
 * check results by checker and asks each checker for its messages, producing parallel keys, values
 * and labels. Every field is set in a constructor, and only sourceTag is assigned a second time,
 * by the TagSource constructor after it delegates. buildValues formats the tag with caller
 * arguments when no values were stored.
 */
package trader.order.proc;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.CheckResult;
import jclient.ClientContext;

import ixnorel.RejectReason;

import jutils.StringUtils;

import trader.order.confirm.OrderChecker;
import trader.order.confirm.Book;

import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.common.tag.TagSource;

import twslaunch.jutils.CollectionUtils2;

public class PromptMessage {

  public final static int FLAG_ON = 1;
  public final static int FLAG_OFF = 0;
  /**
   * Prefix that valueKey puts before a key.
   */
  public final static String VALUE_PREFIX = "v";

  /**
   * Key "p4", Tags.DEFAULT, and PatternMatch.DEFAULT_TEXT as its text.
   */
  static public final PromptMessage DEFAULT_PROMPT = new PromptMessage(4, Tags.DEFAULT);

  /**
   * Key "p7" with Tags.VO; through the three-argument constructor the third argument becomes the
   * text, not a value.
   */
  static public final PromptMessage VO_PROMPT = new PromptMessage(7, Tags.VO, PatternMatch.DEFAULT_TEXT);

  static public final int FLAG_8 = 8;
  static public final int FLAG_9 = 9;
  static public final int FLAG_10 = 10;
  static public final int FLAG_11 = 11;
  static public final int FLAG_6 = 6;
  static public final int FLAG_12 = 12;
  static public final int FLAG_13 = 13;
  static public final int FLAG_14 = 14;
  static public final int FLAG_15 = 15;
  static public final int FLAG_22 = 22;
  /**
   * Index constructors give one "p" key; the results constructor gives one key per Book name.
   */
  private final List<String> keys;
  private final Tag tagType;
  /**
   * Parallel to keys in the results constructor, otherwise at most one entry; buildValues replaces
   * an empty list with the formatted tag.
   */
  private final List<String> values;
  private final String text;
  /**
   * Bit mask of MaskFlag bits; only the results constructor can set a nonzero value.
   */
  private final int flags;
  /**
   * Book texts in the same order as keys from the results constructor; empty for every other
   * constructor.
   */
  private final List<String> labels;
  private final List<CheckResult> results;
  /**
   * Not final because the TagSource constructor assigns it after this(...) delegation, which has
   * already set it to null.
   */
  private TagSource sourceTag = null;
  /**
   * Only the four-argument RejectReason constructor stores a value other than null.
   */
  private final org.json.h json;
  /**
   * Set only by the results constructor, and only when the first result's source config shows
   * reasons.
   */
  private final String reason;

  public Tag getTagType() {
    return tagType;
  }

  /** The ids a remembered answer to this prompt confirms: its keys. */
  public List<String> confirmationIds() {
    return getKeys();
  }

  public List<String> getKeys() {
    return keys;
  }

  public String getText() {
    return text;
  }

  public int getFlags() {
    return flags;
  }

  public List<String> getLabels() {
    return labels;
  }

  public List<CheckResult> getResults() {
    return results;
  }

  public TagSource getSourceTag() {
    return sourceTag;
  }

  public org.json.h getJson() {
    return json;
  }

  public String getReason() {
    return reason;
  }

  /**
   * Creates a new message
   *
   * @param pairIndex - message index
   * @param messageType - message type
   */

  private PromptMessage(int pairIndex, Tag messageType) {
    // PatternMatch.DEFAULT_TEXT becomes the text argument of the three-argument form.
    this(pairIndex, messageType, PatternMatch.DEFAULT_TEXT);
  }

  public PromptMessage(int pairIndex, TagSource messageType) {
    // The tag's own text is passed as the key argument, so it lands in values, while the prompt
    // text is the default.
    this(pairIndex, messageType.getTag(), messageType.getText(), PatternMatch.DEFAULT_TEXT);
    // Assigned after delegation because the four-argument constructor sets sourceTag to null.
    this.sourceTag = messageType;
  }

  private PromptMessage(int pairIndex, Tag messageType, String value) {
    this(pairIndex, messageType, StringUtils.EMPTY, value);
  }

  /**
   * The key parameter fills values, not keys. keys is always the single entry "p" plus pairIndex,
   * and values holds key unless StringUtils.isEmpty reports it empty. An empty text falls back to
   * PatternMatch.DEFAULT_TEXT.
   */
  private PromptMessage(int pairIndex, Tag messageType, String key, String text) {
    sourceTag = null;
    keys = Arrays.asList("p" + pairIndex);
    tagType = messageType;
    values = StringUtils.isEmpty(key) ? Collections.emptyList() : Arrays.asList(key);
    this.text = StringUtils.isNotEmpty(text) ? text : PatternMatch.DEFAULT_TEXT;
    this.flags = 0;
    labels = Collections.emptyList();
    results = Collections.emptyList();
    this.json = null;
    this.reason = null;
  }

  /**
   * Generic prompt keyed by keyId. With a null state, values is a list holding title unless the
   * title is empty, and an empty text is replaced by PatternMatch.DEFAULT_TEXT.
   */
  public PromptMessage(String keyId, String title, String text) {
    sourceTag = null;
    StringUtils[] obj = PromoAction.state();
    keys = Arrays.asList(keyId);
    tagType = Tags.GENERIC;
    int count = StringUtils.isEmpty(title) ? 1 : 0;
    List<String> valueList;
    if (obj == null) {
      if (count != 0) {
        valueList = Collections.emptyList();
      } else {
        valueList = Arrays.asList(title);
      }
    } else {
      String[] titles = new String[count];
      titles[0] = title;
      valueList = Arrays.asList(titles);
    }
    values = valueList;
    String textValue = text;
    if (obj == null) {
      textValue = StringUtils.isNotEmpty(textValue) ? text : PatternMatch.DEFAULT_TEXT;
    }
    this.text = textValue;
    this.flags = 0;
    labels = Collections.emptyList();
    results = Collections.emptyList();
    this.json = null;
    this.reason = null;
  }

  /**
   * Builds a prompt from check results. The text, mask and reason come only from the first result,
   * while keys, values and labels come from all results. An empty list logs a warning and sets the
   * text to StringUtils.EMPTY, and the stream steps then yield empty keys, values and labels.
   */
  public PromptMessage(List<CheckResult> results) {
    StringUtils[] obj = PromoAction.state();
    sourceTag = null;
    tagType = Tags.GENERIC;
    String textValue = null;
    int mask = 0;
    String reasonValue = null;
    if (obj == null) {
      if (results.size() > 0) {
        CheckResult first = results.iterator().next();
        StringBuilder ibui = new StringBuilder();
        String symbols[] = first.getSymbols();
        // Symbols are joined with ";" and the flag characters follow the symbol at getFlagIndex.
        // Example: symbols A, B, C with flag index 1 and the pipe and x flags set give "A;B|x;C".
        for (int idx = 0; idx < symbols.length; ++idx) {
          if (idx > 0) {
            ibui.append(";");
          }
          ibui.append(symbols[idx]);
          if (idx == first.getFlagIndex()) {
            appendFlags(first, ibui);
          }
        }
        textValue = ibui.toString();
        // The bit of each returned MaskFlag is ORed into the mask; maskFlagsOf returns at most
        // NEW_FLAGS.
        Set<PromptMessage$MaskFlag> maskFlags = maskFlagsOf(first);
        if (!CollectionUtils2.isEmpty(maskFlags)) {
          Iterator<PromptMessage$MaskFlag> iter = maskFlags.iterator();
          while (iter.hasNext()) {
            mask |= iter.next().bit();
          }
        }
        if (first.getSource().getConfig().isReasonShown()) {
          reasonValue = first.getReason();
        }
      } else {
        StringUtils.warn("Unable to create a prompt message from empty result list");
        textValue = StringUtils.EMPTY;
      }
    }
    text = textValue;
    this.flags = mask;
    reason = reasonValue;
    this.results = results;
    // Grouping into a LinkedHashMap keeps the checkers in the order their first result appears.
    // Each checker turns its own results into Books, and the flattened list feeds values, keys and
    // labels, so the three stay index-aligned. Example: results from checkers A, B, A give A's
    // Books first, then B's.
    List<Book> orderCheckResult = results.stream().collect(Collectors.groupingBy(PromptMessage.checkerOf(), LinkedHashMap::new, Collectors.toList())).entrySet().stream().<Book>flatMap(PromptMessage.checkStream()).collect(Collectors.toList());
    values = orderCheckResult.stream().map(PromptMessage.codeOf()).collect(Collectors.toList());
    keys = orderCheckResult.stream().map(PromptMessage.nameOf()).collect(Collectors.toList());
    labels = orderCheckResult.stream().map(PromptMessage.textOf()).collect(Collectors.toList());
    this.json = null;
  }

  /**
   * Appends "|", "s" and "x" in that fixed order for whichever flags the result has.
   */
  private static void appendFlags(final CheckResult first, StringBuilder ibui) {
    ibui.append(first.hasPipeFlag() ? "|" : StringUtils.EMPTY);
    ibui.append(first.hasSFlag() ? "s" : StringUtils.EMPTY);
    ibui.append(first.hasXFlag() ? "x" : StringUtils.EMPTY);
  }

  /**
   * Returns NEW_FLAGS when the result has the x flag or, failing that, when the settings hold a
   * non-empty value for the current session key; otherwise returns an empty set.
   */
  private static Set<PromptMessage$MaskFlag> maskFlagsOf(final CheckResult first) {
    StringUtils[] obj = PromoAction.state();
    boolean flagged = first.hasXFlag();
    if (obj == null) {
      if (flagged) {
        return EnumSet.of(PromptMessage$MaskFlag.NEW_FLAGS);
      }
      flagged = StringUtils.isNotEmpty(ClientContext.getInstance().getSettings().lookup(ClientContext.getInstance().getSessionKey()));
    }
    if (!flagged) {
      return Collections.emptySet();
    }
    return EnumSet.of(PromptMessage$MaskFlag.NEW_FLAGS);
  }

  public PromptMessage(RejectReason bndlObj, String keyAlt, String value) {
    this(bndlObj, keyAlt, value, null);
  }

  /**
   * Generic prompt for a reject reason: the key is "o" plus the reason code, keyAlt is the only
   * value, and the text is stored as given with no default substituted.
   */
  public PromptMessage(RejectReason bndlObj, String keyAlt, String value, org.json.h json) {
    sourceTag = null;
    keys = Arrays.asList(PromptMessage.keyOf(bndlObj));
    tagType = Tags.GENERIC;
    values = Arrays.asList(keyAlt);
    text = value;
    flags = 0;
    labels = Collections.emptyList();
    results = Collections.emptyList();
    this.json = json;
    reason = null;
  }

  /**
   * Returns the "o"-prefixed key of the given object
   *
   * @param bndlObj - target object to identify
   * @return key value
   */
  public static String keyOf(RejectReason bndlObj) {
    // A null reason yields code 0, so the key is "o0"; a reason with code 12 gives "o12".
    StringUtils[] obj = PromoAction.state();
    StringBuilder builder = new StringBuilder().append("o");
    int code;
    if (obj == null) {
      code = bndlObj == null ? 0 : bndlObj.getCode();
    } else {
      code = bndlObj.getCode();
    }
    return builder.append(code).toString();
  }

  /**
   * Returns the "a"-prefixed key of the given object
   *
   * @param bndlObj - target object to identify
   * @return key value
   */
  public static String altKeyOf(RejectReason bndlObj) {
    // Same scheme as keyOf with an "a" prefix; a null reason gives "a0".
    StringUtils[] obj = PromoAction.state();
    StringBuilder builder = new StringBuilder().append("a");
    int code;
    if (obj == null) {
      code = bndlObj == null ? 0 : bndlObj.getCode();
    } else {
      code = bndlObj.getCode();
    }
    return builder.append(code).toString();
  }

  /**
   * Matches the keys built by the index constructors; for example 4 gives "p4", the key of
   * DEFAULT_PROMPT.
   */
  public static String keyForIndex(int i) {
    return "p" + i;
  }

  /**
   * Example: "p4" becomes "vp4".
   */
  public static String valueKey(String key) {
    return VALUE_PREFIX + key;
  }

  /**
   * When no values were stored, returns a one-element list holding the tag formatted with args;
   * otherwise returns the stored values and ignores args.
   */
  public List<String> buildValues(String... args) {
    StringUtils[] obj = PromoAction.state();
    if (obj == null)
      if (CollectionUtils2.isEmpty((Collection<?>) values))
        return Arrays.asList(tagType.format(args));
    return values;
  }

  @Override
  public String toString() {
    // Lists the keys through List.toString, for example "PromptMessage-[p4]" for DEFAULT_PROMPT.
    return String.format("PromptMessage-%s", keys);
  }

  private static Function<Book, String> textOf() {
    // Labels are the Book texts passed through StringUtils.toText.
    return b -> StringUtils.toText(b.getText());
  }

  private static Function<Book, String> nameOf() {
    return Book::getName;
  }

  private static Function<Book, String> codeOf() {
    return Book::getCode;
  }

  private static Function<Map.Entry<OrderChecker, List<CheckResult>>, Stream<Book>> checkStream() {
    // Each group's checker renders its own results into Books.
    return eArt -> eArt.getKey().ordersCheckMessages(eArt.getValue()).stream();
  }

  private static Function<CheckResult, OrderChecker> checkerOf() {
    return CheckResult::getChecker;
  }

}
