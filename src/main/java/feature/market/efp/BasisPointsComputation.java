/*
 * Exposes price depth as basis values: each price line is delegated to its own BasisCalculator,
 * built with a back-reference to this object. A dividend adjustment from the source's schedule is
 * cached and recomputed when the schedule version moves. The keep-alive preference and the
 * compound-rate choice both follow from the usage given at construction. Missing or invalid prices
 * travel as the Double.MAX_VALUE sentinel throughout.
 */
package feature.market.efp;

import feature.dividends.DividendSchedule;

import feature.market.PriceDepth;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import belvalio.DisplayType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

public class BasisPointsComputation implements PriceDepth {
	private final static Logger logger = LogManager.getLogger(BasisPointsComputation.class);
	
  private final MarketDataSource source;

  private final BasisCalculator askCalc;
  private final BasisCalculator bidCalc;
  private final BasisCalculator lastCalc;
  private final BasisCalculator openCalc;
  private final BasisCalculator highCalc;
  private final BasisCalculator lowCalc;
  private final BasisCalculator closeCalc;
  private final BasisCalculator midCalc;
  private final BasisPointsComputationUsage usage;
  /**
   * Double.MAX_VALUE means no adjustment has been computed yet, which forces the next
   * getDividendAdjustedValue call to compute.
   */
  private double cachedValue = Double.MAX_VALUE;
  /**
   * Schedule version seen at the last change check; hasScheduleChanged overwrites it whenever the
   * version differs.
   */
  private long lastScheduleVersion;
  private DisplayType displayType;

  public MarketDataSource getSource() {
    return source;
  }

  public BasisCalculator getAskCalc() {
    return askCalc;
  }

  public BasisCalculator getBidCalc() {
    return bidCalc;
  }

  public BasisCalculator getLastCalc() {
    return lastCalc;
  }

  public BasisCalculator getHighCalc() {
    return highCalc;
  }

  public BasisCalculator getLowCalc() {
    return lowCalc;
  }

  public BasisCalculator getCloseCalc() {
    return closeCalc;
  }

  public BasisCalculator getMidCalc() {
    return midCalc;
  }

  public DividendSchedule getDividendSchedule() {
    return source.getDividendSchedule();
  }

  private Contract2 getMarketData() {
    return source.getContract();
  }

  public void setDisplayType(DisplayType type) {
    this.displayType = type;
  }
  
  public BasisPointsComputation(MarketDataSource source, BasisPointsComputationUsage usage,  DisplayType displayType) {
    super();
    this.source = source;
    this.usage = usage;
    this.displayType = displayType;

    // The calculators receive this before the constructor returns, so source, usage and
    // displayType are assigned first.
    bidCalc = BasisCalculator.createBid(this);
    askCalc = BasisCalculator.createAsk(this);
    lastCalc = BasisCalculator.createLast(this);
    openCalc = BasisCalculator.createOpen(this);
    highCalc = BasisCalculator.createHigh(this);
    lowCalc = BasisCalculator.createLow(this);
    closeCalc = BasisCalculator.createClose(this);
    midCalc = BasisCalculator.createMid(this);
  }

  /**
   * Only UI_KEEP_ALIVE_MARKET_DATA accepts cached data; every other usage, the API one included,
   * gets AS_IS.
   */
  public KeepAlivePreference getKeepAlivePreference() {
    if (usage == BasisPointsComputationUsage.UI_KEEP_ALIVE_MARKET_DATA) return KeepAlivePreference.CACHE_IS_OK;
    if (usage == BasisPointsComputationUsage.API_MARKET_DATA) return KeepAlivePreference.AS_IS;
    
    return KeepAlivePreference.AS_IS;
  }

  /**
   * UI usages never compound and API usage always does. DIRECT reads the display type stored under
   * the AS_IS rate setting, and DIRECT_COMPOUND reads the one under CACHE_IS_OK. DIRECT_ANNUAL has
   * no case, so it logs a warning and returns false.
   */
  boolean usesCompoundRate() {
    boolean usesCompoundRate = false;
    switch (usage) {
    case UI_MARKET_DATA:
      usesCompoundRate = false;
      break;
    case UI_KEEP_ALIVE_MARKET_DATA:
      usesCompoundRate = false;
      break;
    case API_MARKET_DATA:
      usesCompoundRate = true;
      break;
    case DIRECT:
      //uses whatever rate is set
      usesCompoundRate = DisplayType.COMPOUND_RATE.equals(getSource().getContract().getRateSettings().get(KeepAlivePreference.AS_IS).getDisplayType());
      break;
    case DIRECT_COMPOUND:
      usesCompoundRate = DisplayType.COMPOUND_RATE.equals(getSource().getContract().getRateSettings().get(KeepAlivePreference.CACHE_IS_OK).getDisplayType());
      break;
    default:
      logger.warn("unexpected usage:" + usage);
    }
    
    return usesCompoundRate;
  }

  public String toString() {
    return "BasisPointsComputation for [" + source.getContract().getSymbol() + "], isReadyToDisplay [" + source.isReadyToDisplay() + "]";
  }
  
  /**
   * A cached value is reused until the schedule version moves; with no schedule, the previous
   * value or the sentinel is returned unchanged.
   */
  public double getDividendAdjustedValue() {
    if (cachedValue != Double.MAX_VALUE) {
      if (!hasScheduleChanged()) {
        return cachedValue;
      }
    }
    
    if (getDividendSchedule() != null) {
      cachedValue = getDividendSchedule().computeAdjustment(source.getStartDate(), source.getEndDate(), false, source.getRate());
    }

    return cachedValue;
  }

  private boolean hasScheduleChanged() {
    boolean changed = false;
    // No schedule never counts as a change; changed & true is just changed.
    if (source.getDividendSchedule() == null) return (changed & true);
    
    long newScheduleVersion = source.getDividendSchedule().getVersion();
    
    // Storing the new version here means each version change is reported to one caller only.
    if (newScheduleVersion != lastScheduleVersion) {
      lastScheduleVersion = source.getDividendSchedule().getVersion();
      changed = true;
    }
    
    return (changed & true);
  }

  @Override public DisplayType getDisplayType() {
    return this.displayType;
  }
  
  @Override
  public double getBid() {
    return getBidCalc().getValue();
  } 
  
  @Override
  public String getBidText() {
    return getBidCalc().getText();
  }
  
  @Override
  public double getBidSize() {
    return getBidCalc().getSize();
  }

  @Override
  public double getAsk() {
    return getAskCalc().getValue();
  } 
  
  @Override
  public String getAskText() {
    return getAskCalc().getText();
  } 
  
  @Override
  public double getAskSize() {
    return getAskCalc().getSize();
  }

  
  @Override
  public double getLast() {
    return lastCalc.getValue();
  }
  
  @Override
  public String getLastText() {
    return lastCalc.getText();
  }

  @Override
  public String getOpenText() {
    return openCalc.getText();
  }

  
  @Override
  public double getLastSize() {
    return lastCalc.getSize();
  }
  
  @Override
  public double getOpen() {
    return Double.MAX_VALUE;
  }
  
  @Override
  public double getMid() {
    // Plain average of this object's bid and ask, e.g. bid 99.5 and ask 100.5 give 100.0; if
    // either side is not a valid price, the sentinel is returned. getMidValue asks the mid
    // calculator instead.
    if (InstrumentState.isValidPrice(getBid())) {
      if (!InstrumentState.isValidPrice(getAsk())) return Double.MAX_VALUE; 
      
      return (getBid() + getAsk()) / 2D;
    }
    
    return Double.MAX_VALUE;
  }
  
  
  @Override
  public double getHigh() {
    return highCalc.getValue();
  }
  
  @Override
  public String getHighText() {
    return highCalc.getText();
  }
  
  @Override
  public double getLow() {
    return lowCalc.getValue();
  }

  @Override
  public String getLowText() {
    return lowCalc.getText();
  }


  @Override
  public double getClose() {
    return closeCalc.getValue();
  } 
  
  public double getMidValue() {
    return midCalc.getValue();
  }

  @Override
  public boolean isLastAtHigh() {
    boolean changeRatesAllowed = false;
    
    // A missing last or high gives false; otherwise the contract's price comparator decides, so a
    // last at or beyond the high in that ordering counts.
    if (!InstrumentState.isValidPrice(getLast())) {
      return (changeRatesAllowed & true);
    }
    
    if (!InstrumentState.isValidPrice(getHigh())) {
      return (changeRatesAllowed & true);
    }
    
    changeRatesAllowed = getMarketData().getPriceComparator().compare(getLast(), getHigh()) >= 0;

    return changeRatesAllowed;
  }

  @Override
  public boolean isLastAtLow() {
    boolean changeRatesAllowed = false;
    
    if (!InstrumentState.isValidPrice(getLast())) {
      return (changeRatesAllowed & true);
    }
    
    if (!InstrumentState.isValidPrice(getLow())) {
      return (changeRatesAllowed & true);
    }
    
    // Arguments are reversed relative to isLastAtHigh: the result is true when the low is at or
    // beyond last in the comparator's ordering.
    changeRatesAllowed = getMarketData().getPriceComparator().compare(getLow(), getLast()) >= 0;

    return changeRatesAllowed;
  }  


  
  /**
   * Only the font changes: the component's current font is replaced by its derived display form.
   */
  @Override public void decorate(Component component) {
    component.setFont(ComponentUtils.deriveDisplayFont(component.getFont()));
  }
  
  @Override public void destroy() {
   // nothing to destroy so far
  }
  
  /**
   * Open and mid are not dumped; the same text goes both to the log and to the client debug
   * output.
   */
  @Override
  public void dumpToLog() {
    StringBuffer sb = new StringBuffer();
    getAskCalc().appendTo(sb, "ask");
    sb.append("\n");
    getBidCalc().appendTo(sb, "bid");
    sb.append("\n");

    lastCalc.appendTo(sb, "last");
    sb.append("\n");
    highCalc.appendTo(sb, "high");
    sb.append("\n");
    lowCalc.appendTo(sb, "low");
    sb.append("\n");
    closeCalc.appendTo(sb, "close");
    sb.append("\n");
    logger.info(sb.toString());
    
    StringUtils.writeTo(ClientContext.getDebugOutput(), sb.toString());
  }


}
