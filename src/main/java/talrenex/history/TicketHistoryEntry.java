/*
 * One row of a ticket's history: a FIX report (REGULAR), a control row, a routing request
 * (ROUTING) or a load row, plus shared marker entries. Every constructor funnels into one private
 * constructor, which wraps the FIX message into a report and picks its arrival and NBBO events.
 * Timestamps come from the report, else from the routing info. describe turns the chosen event's
 * tag text into a line by filling each {field} placeholder through a FieldFormatter.
 */
package talrenex.history;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talrenex.FixMessage;

import jfix.EntrySource;
import jfix.OrderRef;
import jfix.ProxyMessage;
import jfix.UserRequest;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class TicketHistoryEntry {
  
  /**
   * Marker entries have sequence 0 and no order, report or routing, so getTimestamp is null and
   * getHourOfDay gives -1; BEGIN below is a separate instance of the same type, while END is this
   * very object.
   */
  public static final TicketHistoryEntry NULL_ENTRY =
      new TicketHistoryEntry(TicketHistoryEntry$EntryType.NULL_ENTRY);
  public static final TicketHistoryEntry BATCH_END_ENTRY =
      new TicketHistoryEntry(TicketHistoryEntry$EntryType.BATCH_END_ENTRY);
  
  /** The marker queued before the entries of a history replay. */
  public static final TicketHistoryEntry BEGIN =
      new TicketHistoryEntry(TicketHistoryEntry$EntryType.NULL_ENTRY);
  /** The marker queued after the entries of a history replay: the batch end. */
  public static final TicketHistoryEntry END = BATCH_END_ENTRY;

  /**
   * The predicates in this package pass the message's session id here.
   */
  private final int                          sequence;
  private final FixReport                    report;
  private final UserRequest                  routingInfo;
  private final OrderRef                     order;
  private final TicketHistoryEntry$EntryType entryType;
  /**
   * The NBBO event, when set and not NONE, takes precedence over the arrival event in
   * formatMessage.
   */
  private final EventReport                  nbboReport;
  private final EventReport                  arrivalReport;
  
  private TicketHistoryEntry       parent;  
  /**
   * Only disableMessageDebug sets this; getRemarks falls back to it when the report has no text.
   */
  private String                   message;
  
  /**
   * Matches a brace-delimited name such as {qty}; {} with nothing inside is not matched.
   */
  private static final Pattern FIELD_PATTERN = Pattern.compile("\\{[^\\}]+\\}");
  
  private TicketHistoryEntry(final TicketHistoryEntry$EntryType type) {
    this(0, null, null, null, type);
  }
  
  public TicketHistoryEntry(final int sequence, final OrderRef order, final FixMessage fixMessage) {
    this(sequence, order, fixMessage, null, TicketHistoryEntry$EntryType.REGULAR);
  }
  
  public TicketHistoryEntry(final int sequence, final OrderRef order) {
    this(sequence, order, null, null, TicketHistoryEntry$EntryType.CONTROL);
  }
  
  public TicketHistoryEntry(final int sequence, final OrderRef order, final UserRequest request) {
    this(sequence, order, null, request, TicketHistoryEntry$EntryType.ROUTING);
  }
  
  public static TicketHistoryEntry newLoadEntry(final OrderRef order) {
    return new LoadHistoryEntry(0, order, null, null, TicketHistoryEntry$EntryType.LOAD_NEW);
  }
  
  private TicketHistoryEntry(final int sequence, final OrderRef order,
      final FixMessage fixMessage, final UserRequest request, final TicketHistoryEntry$EntryType type) {
    Sentinel.check(fixMessage);
    this.sequence     = sequence;
    // No message means no report, so hasReport, isReport and isWildcard are all false.
    this.report       = fixMessage == null ? null : new FixReport(fixMessage);
    this.arrivalReport= EventReport.eventOf(fixMessage);
    this.nbboReport   = EventReport.eventOf(fixMessage,
        EventReport.TicketArrivalNBBO, EventReport.OrderArrivalNBBO);
    this.routingInfo  = request;
    this.order        = order;
    this.entryType    = type;
  }
  
  TicketHistoryEntry(final int sequence, final OrderRef order,
      final FixMessage fixMessage, final UserRequest request, final TicketHistoryEntry$EntryType type,
      final LoadHistoryEntry ignore) {
    // The trailing argument is not read; it only gives LoadHistoryEntry a constructor it can
    // reach.
    this(sequence, order, fixMessage, request, type);
  }
  
  public final FixReport getReport() {
    return report;
  }
  
  /** The report the entry was built from, as getReport gives it; null for other entries. */
  public final FixReport getData() {
    return report;
  }

  /** The remarks of the entry: the report's text, else the entry's own message. */
  public String getRemarks() {
    return hasReportText() ? getReportText() : message;
  }

  /** The entry as a history line, with the fields the formatter gives. */
  public String getDisplayValue(final FieldFormatter f) {
    return describe(f);
  }

  public String getMessage() {
    return message;
  }
  
  public boolean hasReportText() {
    return !StringUtils.isEmpty(getReportText());
  }
  
  public TicketHistoryEntry getParent() {
    return parent;
  }
  
  public String getReportText() {
    return !hasReport() ? null : report.getMessage().getText();
  }
  
  public void setParent(final TicketHistoryEntry l) {
    parent = l;
  }
  
  public int getHourOfDay() {
    final CalendarDate t = getTimestamp();
    return t == null ? -1 : t.getHour();
  }
  
  public int getSequence() {
    return sequence;
  }
  
  public CalendarDate getTimestamp() {
    // The report is tried before the routing info, so it wins when both are set.
    final EntrySource s = getFirstNonNull();
    return s == null ? null : s.getTimestamp();
  }
  
  public LocalTime getTime() {
    return TicketHistoryMgr.toLocalTime(getTimestamp());
  }
  
  public LocalDate getDate() {
    return TicketHistoryMgr.toLocalDate(getTimestamp());
  }
  
  public String describe(final FieldFormatter f) {
    // An entry with a report always formats it, even if it also has routing info; with neither,
    // the result is null.
    return hasReport() ? formatMessage(f) :
      (hasRouting() ? Tags.ROUTING.getText() : null);
  }

  public final UserRequest getRoutingInfo() {
    return routingInfo;
  }

  final EntrySource getFirstNonNull() {
    return StringUtils.firstNonNull(new EntrySource[] {report,routingInfo});
  }
  
  public boolean hasReport() {
    return getReport() != null;
  }

  /** True for an entry built from a FIX report. */
  public boolean isReport() {
    // The type check keeps entries of other types out even if they hold a report.
    return entryType == TicketHistoryEntry$EntryType.REGULAR && hasReport();
  }

  /** True for the row that loads the ticket's history anew when clicked. */
  public boolean isActionRow() {
    return isLoadNew();
  }
    
  public EventReport getArrivalReport() {
    return arrivalReport;
  }
  
  public boolean hasRouting() {
    return getRoutingInfo() != null;
  }
 
  public boolean isLoadNew() {
    return false;
  }
  
  public boolean isWildcard() {
    // The "*" symbol is the same one that EntryTimeKey's date bounds carry.
    return hasReport() && "*".equals(getReport().getMessage().getSymbol());
  }
  
  public OrderRef getOrder() {
    return order;
  }

  public TicketHistoryEntry disableMessageDebug(final ProxyMessage m) {
    // The message argument is not read; returning this lets the predicates chain the call onto the
    // constructor.
    this.message = "Message debug turned off";
    return this;
  }

  public CalendarDate getEffectiveTime() {
    // Prefers the time inside the report's message and falls back to the entry timestamp.
    return hasReport() && getReport().getMessage().getTime() != null ?
        CalendarDate.of(getReport().getMessage().getTime()) :
          getTimestamp();    
  }

  private String formatMessage(final FieldFormatter f) {

    final EventReport e = nbboReport == null || nbboReport == EventReport.NONE ?
        arrivalReport : nbboReport;
    
    // With no tag text the result is an empty string, not null.
    final String originalMessage = e.tag() == null ? null : e.tag().getText();
    final StringBuffer sb = new StringBuffer();

    if (originalMessage != null) 
    {
      // replaces each {field} placeholder with the formatted field value
      final Matcher m = FIELD_PATTERN.matcher(originalMessage);
      // E.g. "Qty {qty} at {price}" becomes "Qty " plus f.format(QTY) plus " at " plus
      // f.format(PRICE); an unknown name such as {foo} is formatted as UNKNOWN.
      while (m.find()) {
        final String token = m.group();
        // quoteReplacement keeps dollar signs and backslashes in formatted values literal instead
        // of treating them as group references.
        m.appendReplacement(sb, Matcher.quoteReplacement(
            f.format(TicketHistoryEntry$Fields.field(token.substring(1, token.length() - 1)))));
      }
      
      // Copies the text after the last placeholder.
      m.appendTail(sb);
      
    }

    return sb.toString();
    
  }
  
  public String getReportTag() {
    // Empty rather than null for a missing report or tag.
    return !hasReport() ? StringUtils.EMPTY :
      (getReport().getTag() == null ? StringUtils.EMPTY : getReport().getTag());
  }
  
  @Override
  public String toString() { 
    return String.format("entry[type:%s report:%s]", entryType, getReport());
  }
  
}
