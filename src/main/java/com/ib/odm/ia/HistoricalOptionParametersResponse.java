/*
 * Holds the reply to a historical option parameters request: either a reject reason, or a list of
 * per-option data together with the requested contracts that came back without data. success hands
 * the raw reply text to ResponseFactory, which scans it with regular expressions rather than an
 * XML parser. ResponseFactory builds one OptionData per Option element and collects the conids of
 * Missing elements. failure reports every requested conid as missing. isError tells the two cases
 * apart by whether a reject reason is present.
 */
package com.ib.odm.ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Lists;
import com.ib.jolt.util.log.LogWriter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replies to hist option parameters requests */
@DontObfuscate
public final class HistoricalOptionParametersResponse
{
  private final String							requestId;
  private final String							rejectReason;

  private final List<OptionData>            	data;
  private final Set<ContractID>					missingConids;
  private final String 							date;

  public static HistoricalOptionParametersResponse success(final HistoricalOptionParametersRequest req, final String xml)
  {
    return ResponseFactory.parse(req, xml);
  }

  public static HistoricalOptionParametersResponse failure(final HistoricalOptionParametersRequest req, final String rejectReason)
  {
    // With no data to report, every conid of the request is recorded as missing.
    return new HistoricalOptionParametersResponse(req.getId(),req.getDate(),rejectReason, null, req.getConids());
  }

  private HistoricalOptionParametersResponse(final String requestId, final String date, final String rejectReason,
      final List<OptionData> data, final Set<ContractID> missingConids)
  {
    this.requestId = requestId;
    this.rejectReason = rejectReason;
    this.data =  Lists.notNull(data);
    this.missingConids = missingConids;
    this.date = date;
  }

  public String getDate()
  {
	return date;
  }

  public Set<ContractID> getMissingConids() {
	return missingConids;
  }

  public boolean hasMissingConids() {
	  return missingConids.isEmpty() == false;
  }

  public String getRequestId()
  {
    return requestId;
  }

  public String getRejectReason()
  {
    return rejectReason;
  }

  public List<OptionData> getData(){
  	return data;
  }

  public boolean isError()
  {
    // Only failure sets a reject reason; the success path in ResponseFactory always passes null.
    return rejectReason != null;
  }

  /** Option parameter data received. */
  @DontObfuscate
  public static class OptionData
  {
    private final ContractID conId;
    private final Collection<String> tradingClasses;
    private final OptionContract.Right right;
    private final double strike;
    private final String multiplierStr;
    /**
     * multiplierStr keeps the reply text and multiplier holds its numeric value; both constructors
     * reject a value that converts to NaN.
     */
    private final double multiplier;
    private final Expiry lastTradingDay;
    private final Collection<String> exchanges;

    private static OptionData parse(final Matcher m) throws ParseException {
    	return new OptionData(m);
    }

    /** Constructor. */
    public OptionData(final ContractID conId, final Expiry lastTradingDay,
    		final double strike, final OptionContract.Right right, final String multStr,
    		final String tradingClass, final String exchange) throws ParseException
    {
    	this.conId = conId;

    	this.lastTradingDay = lastTradingDay;
    	this.strike = strike;
    	this.right = right;

    	this.multiplierStr = multStr;
    	this.multiplier = Constants.valueOfWithNull(multiplierStr);
    	if (Double.isNaN(this.multiplier))
    		throw new ParseException("Invalid multiplier", 0);

    	// This constructor accepts exactly one trading class and one exchange, stored as
    	// one-element lists; it receives strike and expiry already converted, so the multiplier is
    	// the only value it checks.
    	this.tradingClasses = Collections.singletonList(tradingClass);
    	this.exchanges = Collections.singletonList(exchange);
    }

    /** Constructor. */
    private OptionData(final Matcher m) throws ParseException
    {
      // The named groups come from OPTION_PATTERN, which restricts conid to digits and ltd to
      // eight digits; strike, right, m, tc and exchs may be any text without quotes, so strike and
      // multiplier are checked here.
      conId = ContractID.valueOf(m.group("conid"));
      lastTradingDay = Expiry.valueOf(m.group("ltd"));

      strike = Constants.valueOfWithNull(m.group("strike"));
      if (Double.isNaN(strike))
      	throw new ParseException("Invalid strike", 0);

      right = Constants.getRight(m.group("right"));

      this.multiplierStr = m.group("m");
      multiplier = Constants.valueOfWithNull(multiplierStr);
      if (Double.isNaN(multiplier))
    	throw new ParseException("Invalid multiplier", 0);

      // Both lists are semicolon-separated, e.g. tc="AB;CD" gives [AB, CD]; an empty attribute
      // gives a list holding one empty string.
      tradingClasses = Arrays.asList(m.group("tc").split(";"));
      exchanges = Arrays.asList(m.group("exchs").split(";"));
    }

    /** @return the conId */
    public ContractID getConId()
    {
      return conId;
    }

    /** @return all known trading classes for option with this conId */
    public Collection<String> getTradingClasses()
    {
      return tradingClasses;
    }

    /** @return the right */
    public OptionContract.Right getRight()
    {
      return right;
    }

    /** @return the strike */
    public double getStrike()
    {
      return strike;
    }

    /** @return the multiplier */
    public double getMultiplierAsString()
    {
      return multiplier;
    }

    public String getMultiplierStr() {
      return multiplierStr;
    }

    /** @return the multiplier */
    public double getMultiplier()
    {
      return multiplier;
    }

    /** @return the lastTradingDay */
    public Expiry getLastTradingDay()
    {
      return lastTradingDay;
    }

    /** @return the exchanges */
    public Collection<String> getExchanges()
    {
      return exchanges;
    }

    @Override
    public String toString()
    {
      return conId + "[" + lastTradingDay.toYYYYMMDD() + "," + strike + "," + right + "," +
                    multiplier + "," + tradingClasses + "," + exchanges + "]";
    }
  }

  /**
   * Reads a reply: a reject line ends the request with its message; otherwise each Option element
   * gives one option's parameters and each Missing element a contract without data.
   */
  private static final class ResponseFactory
  {
    /**
     * Attributes must appear in exactly this order, separated by whitespace, in a self-closing
     * element; an Option element that does not match is skipped silently, without the warning
     * given to entries that match but fail to convert.
     */
    private static final Pattern OPTION_PATTERN = Pattern.compile(
        "<Option\\s+conid=\"(?<conid>\\d+)\"\\s+ltd=\"(?<ltd>\\d{8})\"\\s+strike=\"(?<strike>[^\"]*)\"\\s+right=\"(?<right>[^\"]*)\""
        + "\\s+m=\"(?<m>[^\"]*)\"\\s+tc=\"(?<tc>[^\"]*)\"\\s+exchs=\"(?<exchs>[^\"]*)\"\\s*/>");
    private static final Pattern MISSING_PATTERN = Pattern.compile("<Missing\\s+conid=\"(\\d+)\"\\s*/>");

    private ResponseFactory()
    {
    }

    static HistoricalOptionParametersResponse parse(final HistoricalOptionParametersRequest req, final String xml)
    {
      if (xml == null)
      {
        // A null reply becomes a rejection in which every requested conid is missing.
        return failure(req, "Empty reply");
      }
      // A reject anywhere in the text takes precedence over any Option elements it also contains,
      // and its group 1 becomes the reject reason.
      final Matcher reject = Constants.REJECT_PATTERN.matcher(xml);
      if (reject.find())
      {
        return failure(req, reject.group(1));
      }
      final List<OptionData> data = new ArrayList<>();
      final Matcher option = OPTION_PATTERN.matcher(xml);
      // Each find resumes after the previous match, so elements are read in document order and
      // each one only once.
      while (option.find())
      {
        try
        {
          // RuntimeException is caught as well, so an unchecked exception from the conid, expiry
          // or right conversion also drops only that entry.
          data.add(OptionData.parse(option));
        }
        catch (ParseException | RuntimeException e)
        {
          // a malformed entry is left out, the others are kept
          LogWriter.Warn(HistoricalOptionParametersResponse.class, "Invalid option parameters", option.group(), e.getMessage());
        }
      }
      // LinkedHashSet keeps the conids in first-seen order and collapses a conid listed more than
      // once.
      final Set<ContractID> missing = new LinkedHashSet<>();
      final Matcher missingConid = MISSING_PATTERN.matcher(xml);
      while (missingConid.find())
      {
        missing.add(ContractID.valueOf(missingConid.group(1)));
      }
      // The date is taken from the request, not from the reply.
      return new HistoricalOptionParametersResponse(req.getId(), req.getDate(), null, data, missing);
    }
  }
}
