package feature.search.typeahead;

import jfix.JournalHeader;

/**
 * The security definition request (type 'c') of one type-ahead search: a numeric request id
 * (tag 320), which the replies carry back, and the search pattern as the symbol (tag 55).
 */
class TypeAheadSecDefRequest extends JournalHeader {
  /** Security request type: a list of the securities matching the pattern. */
  private static final int LIST_SECURITIES = 3;

  private final int requestId = getSequenceNumber();
  private final String pattern;

  TypeAheadSecDefRequest(String pattern) {
    super('c');
    this.pattern = pattern;
  }

  /** The request id, a number unique in this process. */
  @Override
  public String getRequestId() {
    return Integer.toString(requestId);
  }

  @Override
  public void appendTo(StringBuffer out) {
    appendField(out, 320, requestId);
    appendField(out, 321, LIST_SECURITIES);
    appendField(out, 55, pattern);
  }
}
