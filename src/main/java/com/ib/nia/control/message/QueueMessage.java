/*
 * Defines the common shape of control-queue messages: each carries a sequence number and the
 * listener it came from, and subclasses supply a type name and a payload string. serializeMsg
 * frames a message as name~~sequence~~source~~payload followed by ^^ and a newline. parse splits
 * such text on ~~, selects the subclass parser by name and passes it the payload, sequence number
 * and source. sameMessage and samePayload compare messages by using these.
 */
package com.ib.nia.control.message;

import com.ib.jolt.util.JoltParseException;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.NiaContext;
import com.ib.nia.control.RefStoreListener;

import java.text.ParseException;
import java.util.Objects;

/**
 * Base class of the messages passed through the control queue.
 */
public abstract class QueueMessage 
{
  private static String[] strings;
  static { if (strings != null) setStrings(new String[5]); }
  private final long sequenceNo;
  /**
   * serializeMsg calls getName() on this listener, so serializing a message whose source is null
   * throws NullPointerException.
   */
  private final RefStoreListener source;

  public abstract MsgName name();
  public abstract String payload();

  public QueueMessage(long sequenceNo, RefStoreListener source)
  {
    this.sequenceNo = sequenceNo;
    this.source = source;
  }

  /**
   * @return the listener this message came from
   */
  public RefStoreListener getSource()
  {
    return source;
  }

  public long getSequenceNo()
  {
    return sequenceNo;
  }

  /**
   * @return if the message/data is fresh (default)
   */
  public boolean isFresh()
  {
    return true;
  }

  @Override
  public String toString()
  {
    String[] strs = getStrings();
    // Sequence 7 from a source named X gives "QueMsg|X|7"; while getStrings() returns null, a null
    // source prints UnknownSrc instead of failing.
    return "QueMsg|" + ((strs == null ? (source == null ? "UnknownSrc" : source.getName()) : source.getName())) + "|" + sequenceNo;
  }

  protected static final String SRC_KEY = "SRC";
  protected static final String MSGTS_KEY = "MSGTS";

  /**
   * Serialize this message into a serialized packet
   * @return string to serialize
   */
  public String serialize2() {
    StringBuilder sb = new StringBuilder(64);
    sb.append(serializeMsg(this));
    return(sb.toString());
  }

  /**
   * Serialize message into a serialized packet
   * @param niaMsg message to serialize
   * @return serialized packet
   */
  public static String serializeMsg(QueueMessage niaMsg)
  {
    StringBuilder msgText = new StringBuilder(64);

    // A message with sequence 12 from source S and payload "0#" gives "<name>~~12~~S~~0#^^" plus a
    // newline. A source name or payload containing "~~" would shift the fields that parse reads.
    msgText.append(niaMsg.name()).append("~~");
    msgText.append(niaMsg.getSequenceNo()).append("~~");
    msgText.append(niaMsg.getSource().getName()).append("~~");

    msgText.append(niaMsg.payload()).append("^^\n");

    return(msgText.toString());
  }

  /**
   * @param text serialized message
   * @param ctx context handed to the parsers that need it
   * @return the parsed message, or null if its type has no parser
   * @throws ParseException if the text cannot be parsed
   */
  public static QueueMessage parse(String text, NiaContext ctx) throws ParseException
  {
    QueueMessage msg = null;
    try
    {
      // Only parts[3] is taken as payload, so anything after a "~~" inside the payload is lost;
      // text with fewer than four parts throws ArrayIndexOutOfBoundsException, which the catch
      // below converts.
      String[] parts = text.split("~~");
      // An unknown name makes valueOf throw IllegalArgumentException, which is also converted
      // below; a known name with no case falls to default, logs a warning and returns null.
      MsgName msgName = MsgName.valueOf(parts[0]);
      long sequenceNr = Long.parseLong(parts[1]);
      String src = (parts[2]);
      // Only the source's name survives, so the parsed message's listener is a SourceSpec built
      // from that name, not the listener object that sent it.
      SourceSpec source = new SourceSpec(src);
      String payloadStr = parts[3];

      switch(msgName){
        case BackupVol: msg = BackupVolMessage.parseBackupVol(payloadStr, sequenceNr, source); break;
        case BsktComp: msg = BasketCompMessage.parseBasketComp(payloadStr, sequenceNr, source); break;
        // McktRst ignores the payload and ModelDlt gets only the payload; ClrgReq, OptCont and
        // RefHelp are the cases that also receive the context.
        case McktRst: msg = ModelPredicate.parse(sequenceNr, source); break;
        case NactReq: msg = RequestDataAction.parse(payloadStr, sequenceNr, source); break;
        case NameReq: msg = AccountNameListener.parse(payloadStr, sequenceNr, source); break;
        case NActLst: msg = NiaActionListByAcctOrContractMessage.parse(payloadStr, sequenceNr, source); break;
        case AcctInf: msg = AccountChangeListener.parse(payloadStr, sequenceNr, source); break;
        case PortPnL: msg = PnLUpdateOrResponse.create(payloadStr, sequenceNr, source); break;
        case ModelDlt: msg = DataModelDeleteMessage.parse(payloadStr); break;
        case McktPct: msg = PercentLookup.parse(payloadStr, sequenceNr, source); break;
        case PctReq: msg = PercentLookupImpl.parse(payloadStr, sequenceNr, source); break;
        case ExpiryF: msg = ExpiryFilter.parse(payloadStr, sequenceNr, source); break;
        case ClrgReq: msg = ClearingHandler.parse(payloadStr, sequenceNr, source, ctx); break;
        case SSelReq: msg = AggregatedPriceMessage.parse(payloadStr, sequenceNr, source); break;
        case McktCol: msg = ModelPredicateByName.parse(payloadStr, sequenceNr, source); break;
        case BsktReq: msg = BasketReqMessage.parseBasketReq(payloadStr, sequenceNr, source); break;
        case OptCont: msg = OptionContractMessage.parse(payloadStr, sequenceNr, source, ctx); break;
        case NactRsp: msg = RequestDataResponse.parse(payloadStr, sequenceNr, source); break;
        case EquiGet: msg = GetEquivSymbols.parse(payloadStr, sequenceNr, source); break;
        case SymbGet: msg = SymbolGet.parse(payloadStr, sequenceNr, source); break;
        case PickReq: msg = ContractPickerService.parse(payloadStr, sequenceNr, source); break;
        case TSelReq: msg = RangePicker2.parse(payloadStr, sequenceNr, source); break;
        case FeatUpd: msg = FeatureMessage.parse(payloadStr, sequenceNr, source); break;
        case VolCurv: msg = ModelVolCurveMessage.parse(payloadStr, sequenceNr, source); break;
        case ModelStrikes: msg = ModelStrikesMessage.parse(payloadStr, sequenceNr, source); break;
        case LstAdjV: msg = TsAdjOsaVolMsg.parse(payloadStr, sequenceNr, source); break;
        case ChChngM: msg = ChannelChangeMessage.parse(payloadStr, sequenceNr, source); break;
        case ConGrpR: msg = ContractGroup.parse(payloadStr, sequenceNr, source); break;
        case PrtfObs: msg = PortfolioObserver.parse(payloadStr, sequenceNr, source); break;
        case DataRqM: msg = DataRequestMessage.parse(payloadStr, sequenceNr, source); break;
        case RshpSel: msg = RendererShapeSelector.parse(payloadStr, sequenceNr, source); break;
        case RefHelp: msg = RefDataHelper.parse(payloadStr, sequenceNr, source, ctx); break;
        case FinMsg: msg = FinancialsPeriod.parse(payloadStr, sequenceNr, source); break;
        case AccSel: msg = AccessPredicate.parse(payloadStr, sequenceNr, source); break;
        case ButAsg: msg = ButtonActionHandler.parse(payloadStr, sequenceNr, source); break;
        case DivPrst: msg = DividendPresetMessage.parse(payloadStr, sequenceNr, source); break;
        case IntPrst: msg = InterestPresetMessage.parse(payloadStr, sequenceNr, source); break;
        default: {
          LogWriter.Warn(QueueMessage.class, "Missing parser for this msg type!", msgName);
          break;
        }
      }

    }
    catch(Exception ex) {
      // Every failure, checked or runtime, is logged and rethrown as one JoltParseException that
      // carries the original text.
      LogWriter.Error(QueueMessage.class, ex);
      throw new JoltParseException(ex, text);
    }

    return msg;
  }

  /**
   * Checks whether two serialized messages are the same: the strings are compared first,
   * the parsed messages otherwise.
   * @param s1 serialized message 1 to compare
   * @param s2 serialized message 2 to compare
   * @return true if messages are the same
   */
  public static boolean sameMessage(String s1, String s2, NiaContext ctx)
  {
    String[] strs = getStrings();
    try
    {
      // Exactly one null string means different; two nulls or identical text pass the next check
      // as the same without parsing.
      if (strs == null && ((s1 == null) != (s2 == null)))
      {
        return(false);
      }

      if (strs == null && Objects.equals(s1, s2))
      {
        return(true);
      }
      
      // Texts that differ only in ways the parsers ignore can still match here; the result depends
      // on the subclass's equals.
      QueueMessage msg1 = parse(s1, ctx);
      QueueMessage msg2 = parse(s2, ctx);
      // A type without a parser yields null and counts as different; a null msg2 against a
      // non-null msg1 makes equals return false.
      if (strs == null && msg1 == null)
      {
        return(false);
      }

      return(msg1.equals(msg2));
    }
    catch(ParseException ex)
    {
      // A ParseException from either parse counts as not the same.
      return(false);
    }
  }

  
  public boolean samePayload(QueueMessage msg)
  {
    String[] strs = getStrings();
    // Compares payload text only, ignoring name, sequence number and source; a null msg gives
    // false while getStrings() returns null.
    return ((strs == null ? (msg != null) : true) && msg.payload().equals(payload()));
  }

  
  public static void setStrings(String[] strings){
    QueueMessage.strings = strings;
  }
  public static String[] getStrings(){
    return strings;
  }
}
