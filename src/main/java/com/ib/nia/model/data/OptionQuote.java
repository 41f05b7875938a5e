package com.ib.nia.model.data;

import com.ib.jolt.ref.dividend.DividendEntry;

import java.text.ParseException;

/**
 * Option Quote data.
 */
public class OptionQuote {
  private double bid = Double.NaN;

  private double ask = Double.NaN;

  private double last = Double.NaN;

  private double close = Double.NaN;

  private double volume = Double.NaN;
  
  private DividendEntry dividend;  

  /**
   * @return the dividend
   */
  public DividendEntry getDividend() {
    return dividend;
  }

  
  /**
   * @param dividend the dividend to set
   */
  public void setDividend(DividendEntry dividend) {
    this.dividend = dividend;
  }


  /**
   * @return the volume
   */
  public double getVolume() {
    return volume;
  }



  /**
   * @param volume the volume to set
   */
  public void setVolume(double volume) {
    this.volume = volume;
  }



  /**
   * @return the ask
   */
  public double getAsk() {
    return ask;
  }



  /**
   * @param ask the ask to set
   */
  public void setAsk(double ask) {
    this.ask = ask;
  }



  /**
   * @return the last
   */
  public double getLast() {
    return last;
  }



  /**
   * @param last the last to set
   */
  public void setLast(double last) {
    this.last = last;
  }



  /**
   * @return the bid
   */
  public double getBid() {
    return bid;
  }



  /**
   * @param bid the bid to set
   */
  public void setBid(double bid) {
    this.bid = bid;
  }

  
  

  /**
   * @return the close
   */
  public double getClose() {
    return close;
  }



  /**
   * @param close the close to set
   */
  public void setClose(double close) {
    this.close = close;
  }



  /**
   * Create a string suitable for serialization.
   */
  public String toSerialString() {
    StringBuilder sb = new StringBuilder();
    final int[] $FIN_VALUES = FinancialValue.axis();
    // Fields are written as bid, ask, last, volume, close, each followed by ">". parse reads them
    // back in this same order, so change both together. For example, bid 1.5 and ask 2.0 with the
    // rest unset and no dividend gives "1.5>2.0>NaN>NaN>NaN>".
    sb.append(bid).append(">");
    sb.append(ask).append(">");
    sb.append(last).append(">");
    sb.append(volume).append(">");
    sb.append(close).append(">");
    if( $FIN_VALUES != null ) {
      if( dividend != null ) {
        // The dividend text is appended last with no trailing separator. It must not contain ">",
        // or parse would split it across fields.
        sb.append(this.dividend.toSerialString());
      }
    }
    
    return sb.toString();
  }

  /**
   * Create an option quote instance from serial string.
   */
  public static OptionQuote parse(final String value) throws ParseException {
    // String.split drops trailing empty strings, so a text ending in ">" with no dividend yields
    // exactly five fields. Fewer than two fields, or a non-numeric field, throws an unchecked
    // exception rather than ParseException.
    String[] split = value.split(">");
    OptionQuote quote = new OptionQuote();
    final int[] $FIN_VALUES = FinancialValue.axis();
    quote.bid = Double.valueOf(split[0]);
    quote.ask = Double.valueOf(split[1]);
    try {
      quote.last = Double.valueOf(split[2]);
      quote.volume = Double.valueOf(split[3]);
      if( $FIN_VALUES == null ) {
        return quote;
      }
      quote.close = Double.valueOf(split[4]);
      // Five fields mean no dividend was written, and the dividend stays null.
      if( split.length <= 5 ) return quote;
      
      quote.dividend = DividendEntry.parse(split[5]);
    } catch (ParseException e) {
      throw unwrapParseError(e);
    }
    
  
    return quote;
  }

  private static ParseException unwrapParseError(ParseException e) {
    return e;
  }
  

}
