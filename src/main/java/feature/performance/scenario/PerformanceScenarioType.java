/*
 * Fixed set of six price-move scenarios, from a 5% to a 100% move, each holding its move fraction,
 * a shared three-step default array and a seven-step array symmetric about zero. Instances are
 * built only in the static block, listed in VALUES in id order, and looked up by id, name or
 * numeric string key with DEFAULT, which is MOVE_30, given as fallback; deserialization resolves
 * back through the id lookup. A static session-state array is nulled at class load, and toString
 * replaces it with a fresh array while StringUtils reports not ready.
 */
package feature.performance.scenario;

import jfix.TwsEnum;

import jutils.StringUtils;

import mivalia.INative;
import mivalia.IReadResolvable;

import trader.common.tag.Tags;

/** Price-move scenarios with their percentage steps.
*/
public class PerformanceScenarioType
    extends TwsEnum implements IReadResolvable, INative
{
  public static int getScenarioCount() {
    return SCENARIO_COUNT;
  }

  private static final int SCENARIO_COUNT = 7;

  /**
   * Assigned only in the static block; ids run 0 to 5 in this order.
   */
  public static PerformanceScenarioType 
      MOVE_5, MOVE_10, MOVE_30, MOVE_60, MOVE_75, MOVE_100
      
      ;
  public static PerformanceScenarioType
      DEFAULT;
  /** The three scenarios a new performance layout starts with, smallest move first. */
  public static PerformanceScenarioType
      FIRST_DEFAULT, SECOND_DEFAULT, THIRD_DEFAULT;
  
  /**
   * Ordered by id, so each scenario's id equals its position here.
   */
  private static final 
  PerformanceScenarioType[] VALUES;
  
  public static PerformanceScenarioType
  fromIndex( int index )
  {
    return lookup( VALUES, DEFAULT, index );
  }
  
  public static PerformanceScenarioType
  fromName( String name )
  {
    return findByName( VALUES, DEFAULT, name );
  }

  /** The value with the name, or the fallback. */
  private static PerformanceScenarioType
  findByName( PerformanceScenarioType[] values, PerformanceScenarioType fallback, String name )
  {
    // Null entries are skipped and a null name never matches; the first equal name wins, otherwise
    // the fallback is returned.
    for ( PerformanceScenarioType v : values ) {
      if ( v != null && v.getName().equals( name ) ) {
        return v;
      }
    }
    return fallback;
  }

  private double   m_domainRangePriceChangePerentage;
  private double[] m_domainRangePriceChangePerentages;
  private double   m_percentages[];
  public double getDefaultPercentage() {
    return 0.3;
  }

  public double getDomainRangePriceChange() {
    return m_domainRangePriceChangePerentage;
  }

  /** The code a layout stores the scenario under: its native value. */
  public String getCode() {
    return getNativeValue();
  }

  /** The price move of the scenario, as a fraction (0.30 for a 30% move). */
  public double getValue() {
    return m_domainRangePriceChangePerentage;
  }

  public double[] getDomainRangePriceChanges() {
    return m_domainRangePriceChangePerentages;
  }

  /**
   * Reads the seven-step move array; e.g. for MOVE_30, index 0 gives -0.30, 3 gives 0 and 6 gives
   * 0.30. An index outside 0 to 6 throws.
   */
  public double getPercentage(final int percentageIndex) {
    return m_percentages[percentageIndex];
  }

  public double[] getPercentages() {
    return m_percentages;
  }
  
  /**
   * Three-step array every scenario receives as its domain range price changes.
   */
  private static final double[]
  DEFAULT_PERCENTAGES
  = { 0.1, 0.2, 0.3
  };

  private static final double DEFAULT_PERCENTAGE = 0.3;

  public int getPercentageCount() {
    return PERCENTAGE_COUNT;
  }

  // <editor-fold defaultstate="collapsed" desc="for other percentages">
  private static final double[]
  MOVE_5_PERCENTAGES
  = { -0.05, -0.03, -0.01, 0,  0.01, 0.03, 0.05
  };

  /**
   * Each move array has seven steps with 0 in the middle, mirrored negative and positive, and its
   * outer steps equal the scenario's move fraction.
   */
  private static final double[]
  MOVE_10_PERCENTAGES
  = { -0.10, -0.05, -0.01, 0,  0.01, 0.05, 0.10
  };

  private static final double[]
  MOVE_30_PERCENTAGES
  = { -0.30, -0.20, -0.10, 0,  0.10, 0.20, 0.30
  };

  private static final double[]
  MOVE_60_PERCENTAGES
  = { -0.60, -0.40, -0.20, 0,  0.20, 0.40, 0.60
  };

  private static final double[]
  MOVE_75_PERCENTAGES
  = { -0.75, -0.50, -0.25, 0,  0.25, 0.50, 0.75
  };

  private static final double[]
  MOVE_100_PERCENTAGES
  = { -1.0,  -0.75, -0.50, 0,  0.50, 0.75, 1.00
  };
  // </editor-fold>
  
  private static final int    PERCENTAGE_COUNT = 3;

  // <editor-fold defaultstate="collapsed" desc="housekeeping">
   private
  PerformanceScenarioType( int      index,
                         String  name,
                         final double rangePercentage,
                         final double[] domainRangePriceChangePercentages,
                         final double[] percentages )
  {
    super( index, name );

    m_domainRangePriceChangePerentage = rangePercentage;
    m_percentages = percentages;
    m_domainRangePriceChangePerentages = domainRangePriceChangePercentages;
  }
  
  
  /**
   * Replaces a deserialized copy with the instance fromIndex returns for the same id.
   */
  @Override
  public Object readResolve() {
    return PerformanceScenarioType.fromIndex( getId() );
  }
  
  
  /** Looks up a scenario by its numeric key. */
  public static PerformanceScenarioType
  findByKey( String datasetKey )
  {
    // The key is the decimal id, as getNativeValue writes it; non-numeric text throws
    // NumberFormatException.
    return fromIndex( Integer.parseInt( datasetKey ) );
  }


  
  @Override
  public String getNativeValue() {
    return "" + getId();
  }
  
  
  @Override
  public String toString()
  {
    // E.g. MOVE_100 gives 1.00 * 100. = 100.0, so the label is "100.0% " followed by the MOVE tag
    // text.
    StringBuilder rv = new StringBuilder( 
       String.valueOf(
            m_domainRangePriceChangePerentage * 100.)
        );
    rv.append( "% " ).append( Tags.MOVE.getText() );
    String label = rv.toString();
    // While StringUtils is not ready, each call replaces the shared session state with a fresh
    // three-element array.
    if(!StringUtils.isReady() ) {
      setSessionState( new int[3] );
    }
    return  label;
 }
  
  private static int[] sessionState;
  public static void setSessionState(int[] state) {
    PerformanceScenarioType.sessionState = state;
  }
  public static int[] getSessionState() {
    return sessionState;
  }
  // </editor-fold>

  static {
    // Static initialisers run in source order, so the move arrays above are already set when the
    // constructors below read them; placing this block before them would pass null arrays.
    setSessionState(null);
    MOVE_5 = new PerformanceScenarioType( 0, "move_5", 0.05, DEFAULT_PERCENTAGES, MOVE_5_PERCENTAGES );
    MOVE_10 = new PerformanceScenarioType( 1,  "move_10", 0.10, DEFAULT_PERCENTAGES, MOVE_10_PERCENTAGES );
    MOVE_30 = new PerformanceScenarioType( 2, "move_30", 0.30, DEFAULT_PERCENTAGES, MOVE_30_PERCENTAGES );
    MOVE_60 = new PerformanceScenarioType( 3, "move_60", 0.60, DEFAULT_PERCENTAGES, MOVE_60_PERCENTAGES );
    MOVE_75 = new PerformanceScenarioType( 4, "move_75", 0.75, DEFAULT_PERCENTAGES, MOVE_75_PERCENTAGES );
    MOVE_100 = new PerformanceScenarioType( 5, "move_100", 1.00, DEFAULT_PERCENTAGES, MOVE_100_PERCENTAGES );
    
    // MOVE_30 serves both as the lookup fallback and as the third default.
    DEFAULT = MOVE_30;
    FIRST_DEFAULT = MOVE_5;
    SECOND_DEFAULT = MOVE_10;
    THIRD_DEFAULT = MOVE_30;
    
    VALUES = new PerformanceScenarioType[]
    { MOVE_5, MOVE_10, MOVE_30, MOVE_60, MOVE_75, MOVE_100
    };
  }
}
