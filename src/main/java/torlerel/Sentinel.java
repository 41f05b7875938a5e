package torlerel;

import java.nio.charset.StandardCharsets;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;

import jfix.ColumnFilter;

import jutils.Quantity;

/**
 * A generic tick type: which contracts it is valid for, how its subscription behaves, and how a
 * message of that tick is decoded into the contract's market state. The plain form reads a
 * message as a decimal number and keeps it in the state under the tick id; subclasses decode
 * their own formats.
 */
public class Sentinel extends AbstractTorleRelTag
{
   /** decodeMessage took the message. */
   public static final int HANDLED = 0;
   /** decodeMessage could not read the message. */
   public static final int NOT_HANDLED = -1;

   private volatile boolean available = true;

   public Sentinel(int tickId, String name)
   {
      super(tickId, name);
   }

   // ---- what the tick is for

   /** Whether contracts of the security type can have the tick. */
   public boolean isEnabledFor(ColumnFilter securityType)
   {
      return true;
   }

   /** Whether the tick is sent only with option greeks. */
   public boolean isGreeksOnly()
   {
      return false;
   }

   /** Whether the tick streams; otherwise it is sent once per request. */
   public boolean isRealtime()
   {
      return true;
   }

   /** Whether the tick may be subscribed to on its own. */
   public boolean isSubscribable()
   {
      return true;
   }

   public boolean isStreamable()
   {
      return isRealtime();
   }

   /** Streaming ticks are also sent for frozen data. */
   public boolean isFrozenCapable()
   {
      return isRealtime();
   }

   /** Ticks of subscribable types are dropped once nobody is subscribed. */
   public boolean checksSubscription()
   {
      return isSubscribable();
   }

   /** Whether a tick counts only while the contract's data streams. */
   public boolean dependsOnState()
   {
      return isRealtime();
   }

   public boolean acceptsFrozenState()
   {
      return isFrozenCapable();
   }

   /** Whether the tick type may be used at all in this session. */
   public boolean isAvailable()
   {
      return available;
   }

   public void setAvailable(boolean available)
   {
      this.available = available;
   }

   /** A valid contract whose security type supports the tick; the check may skip the type. */
   public boolean isValidFor(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      if (!Contract2.isValid(contract))
      {
         return false;
      }
      return validityCheck == AbstractTorleRelTag.OverrideValidityCheck.IGNORE_SECURITY_TYPE
            || isEnabledFor(contract.getSecType());
   }

   /** Same as isValidFor. */
   public boolean isValid(Contract2 contract, AbstractTorleRelTag.OverrideValidityCheck validityCheck)
   {
      return isValidFor(contract, validityCheck);
   }

   public boolean accepts(Contract2 contract)
   {
      return isValidFor(contract, AbstractTorleRelTag.OverrideValidityCheck.NONE);
   }

   // ---- the request

   /** The source the tick is asked from: the contract's exchange. */
   public String getSourceName(Contract2 contract)
   {
      return contract.getExchange();
   }

   /** The exchange the request is routed to: the primary one for a smart-routed contract. */
   public String getRoutingName(Contract2 contract)
   {
      return contract.getExchange(true);
   }

   /** The id the request is made for: the contract's conid. */
   public int getTickerId(Contract2 contract)
   {
      return contract.getConid();
   }

   public ColumnFilter getSecurityType(Contract2 contract)
   {
      return contract.getSecType();
   }

   // ---- messages

   /** Decodes a message of the tick into the state; gives HANDLED or NOT_HANDLED. */
   public int process(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType type, Quantity rtVolume)
   {
      return decodeMessage(reqId, size, msg, instr, conid, type, rtVolume);
   }

   /** Reads the message as a decimal number and keeps it in the state under the tick id. */
   public int decodeMessage(int reqId, Quantity size, byte[] msg, InstrumentState instr, int conid, MarketDataType type, Quantity rulePrice)
   {
      if (msg == null || instr == null)
      {
         return NOT_HANDLED;
      }
      try
      {
         double value = Double.parseDouble(new String(msg, StandardCharsets.UTF_8).trim());
         instr.setTickValue(getTickId(), value);
         fireUpdate(instr, type);
         return HANDLED;
      }
      catch (NumberFormatException e)
      {
         return NOT_HANDLED;
      }
   }

   private static final jclient.action.Dispatcher DISPATCHER = new jclient.action.Dispatcher();

   /** The generic tick record of the state for the data type, where decoded values are kept. */
   protected jclient.record.TickRecord getRecord(InstrumentState instr, MarketDataType type)
   {
      return jclient.record.TickRecord.of(instr, type);
   }

   /** Hands subscriber notifications to the event thread. */
   protected jclient.action.Dispatcher getDispatcher()
   {
      return DISPATCHER;
   }

   /** Tells the listeners of the state and of the contract's tick registry that the tick's data changed. */
   protected void fireUpdate(InstrumentState instr, MarketDataType type)
   {
      instr.notifyUpdate();
      TorleRelRegistry.of(instr.getContract()).fire(this);
   }

   // ---- requests

   /** Request flag: the tick streams. */
   public static final int FLAG_STREAMING = 1;
   /** Request flag: the tick is sent only with option greeks. */
   public static final int FLAG_GREEKS_ONLY = 2;
   /** Request flag: the tick is also sent for frozen data. */
   public static final int FLAG_FROZEN = 4;

   /** The flags a request for the tick carries: streaming, greeks only and frozen, as the type says. */
   public int getFlags()
   {
      return (isStreamable() ? FLAG_STREAMING : 0) | (isGreeksOnly() ? FLAG_GREEKS_ONLY : 0)
            | (isFrozenCapable() ? FLAG_FROZEN : 0);
   }

   /** The parameters a request for the tick of the contract carries: the tick's name. */
   public String getParameters(Contract2 contract)
   {
      return getName();
   }

   /** Adjusts a request for the tick before it is queued: a tick type is added to its ticks. */
   public void prepareRequest(Contract2 contract, jclient.MarketDataRequest request)
   {
      if (this instanceof TorleRelType && request != null)
      {
         request.addTicks((TorleRelType) this);
      }
   }

   /** The state of the contract that answered a request for the tick; its listeners hear of it. */
   public void applyState(InstrumentState state, MarketDataType type)
   {
      if (state != null)
      {
         fireUpdate(state, type);
      }
   }

   /** Short text of the tick for logs: its name and id, with the routing it is requested over. */
   public String describe(Object routingInfo)
   {
      return getName() + "-" + getTickId() + (routingInfo == null ? "" : " via " + routingInfo);
   }

   /** The server answered a request for the tick without data, for the contract's routes. */
   public void onEmptyResponse(jclient.ContractRoutes routes, MarketDataType type)
   {
      org.apache.logging.log4j.LogManager.getLogger(Sentinel.class).debug("Empty {} response for tick {} over {}", type, getName(), routes);
   }

   /** The last value of the tick in the state; Double.MAX_VALUE before any. */
   public double valueFor(InstrumentState state)
   {
      return state == null ? Double.MAX_VALUE : state.getTickValue(getTickId());
   }

   public double getValue(InstrumentState state)
   {
      return valueFor(state);
   }

   /** Drops the tick's value kept for the contract. */
   public void reset(Contract2 contract)
   {
      if (Contract2.isValid(contract))
      {
         contract.getMarketData().clearTickValue(getTickId());
      }
   }
}
