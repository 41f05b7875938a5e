package jclient;

import java.awt.Color;

import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataRecord;
import jclient.record.MarketDataUnit;

import talnozo.MarketRules;

import torlerel.TorleRelType;

/**
 * What the analysts say about a contract, as its market data carries it: the mean rating (1 strong
 * buy to 5 strong sell), how many ratings it is made of, the average price target and how many
 * targets that average covers. Missing figures are NaN or Integer.MAX_VALUE.
 */
public class AnalystRatingData {

    private static final String[] LABELS = { "Strong Buy", "Buy", "Hold", "Sell", "Strong Sell" };
    private static final Color[] COLORS = { new Color( 0, 150, 60), new Color( 110, 190, 90), new Color( 230, 200, 60),
            new Color( 235, 130, 60), new Color( 210, 50, 40) };

    private final double meanRating;
    private final int numRatings;
    private final double avgTarget;
    private final int count;
    private final TorleRelType source;

    public AnalystRatingData( double meanRating, int numRatings, double avgTarget, int count, TorleRelType source) {
        this.meanRating = meanRating;
        this.numRatings = numRatings;
        this.avgTarget = avgTarget;
        this.count = count;
        this.source = source != null ? source : TorleRelType.getCurrent();
    }

    /** The figures the record holds for the analyst source in use; null when it holds none of them. */
    public static AnalystRatingData fromRecord( MarketDataRecord record) {
        if ( record == null) {
            return null;
        }
        TorleRelType source = TorleRelType.getCurrent();
        MarketDataUnit ratingUnit = source == TorleRelType.STREET_INSIDER
                ? MarketDataUnit.STREET_INSIDER_AVG_ANALYST_RATING : MarketDataUnit.REUTERS_AVG_ANALYST_RATING;
        Object details = record.getDetails( ratingUnit, KeepAlivePreference.CACHE_IS_OK);
        if ( details instanceof AnalystRatingData) {
            return (AnalystRatingData) details;
        }
        double rating = record.value( ratingUnit, KeepAlivePreference.CACHE_IS_OK);
        double target = record.value( MarketDataUnit.AVG_ANALYST_TARGET_PRICE, KeepAlivePreference.CACHE_IS_OK);
        double targets = record.value( MarketDataUnit.NUM_ANALYST_PRICE_TARGETS, KeepAlivePreference.CACHE_IS_OK);
        if ( Double.isNaN( rating) && Double.isNaN( target) && Double.isNaN( targets)) {
            return null;
        }
        int numRatings = details instanceof Number ? ((Number) details).intValue() : Integer.MAX_VALUE;
        return new AnalystRatingData( rating, numRatings, target, Double.isNaN( targets) ? Integer.MAX_VALUE : (int) targets, source);
    }

    public double getMeanRating() {
        return meanRating;
    }

    public int getNumRatings() {
        return numRatings;
    }

    public double getAvgTarget() {
        return avgTarget;
    }

    /** How many price targets the average is made of. */
    public int getCount() {
        return count;
    }

    public TorleRelType getSource() {
        return source;
    }

    /** The band of the mean rating, 0 (strong buy) to 4 (strong sell); -1 without a rating. */
    private int band() {
        if ( !Double.isFinite( meanRating) || meanRating <= 0) {
            return -1;
        }
        return (int) Math.max( 0, Math.min( 4, Math.round( meanRating) - 1));
    }

    /** The rating in words, e.g. "Buy"; empty without a rating. */
    public String getLabel() {
        int band = band();
        return band < 0 ? "" : LABELS[band];
    }

    /** The background a cell showing the rating takes; null without a rating. */
    public Color getColor() {
        int band = band();
        return band < 0 ? null : COLORS[band];
    }

    /**
     * The average target as a percentage of the contract's price: the disparity the market data
     * sends, else worked out from the last price. NaN when neither is known.
     */
    public double getValue( InstrumentState state, OrderRow row, KeepAlivePreference preference) {
        if ( InstrumentState.isEmpty( state)) {
            return Double.NaN;
        }
        InstrumentState kept = preference != null ? state.getState( preference) : state;
        if ( kept == null) {
            kept = state;
        }
        double disparity = kept.getRecord().value( MarketDataUnit.ANALYST_DISPARITY,
                preference != null ? preference : KeepAlivePreference.AS_IS);
        if ( Double.isFinite( disparity)) {
            return disparity;
        }
        double price = kept.getLastPrice( true);
        if ( !Double.isFinite( avgTarget) || !Double.isFinite( price) || price <= 0 || price == Double.MAX_VALUE) {
            return Double.NaN;
        }
        return avgTarget / price * 100.0;
    }

    /** The value rows are sorted by: the disparity, with unknown values last. */
    public double getRank( InstrumentState state, OrderRow row, KeepAlivePreference preference) {
        double value = getValue( state, row, preference);
        return Double.isFinite( value) ? value : Double.MAX_VALUE;
    }

    /** The average target in the contract's price format; null without a target. */
    public Object getValueFor( Contract contract) {
        if ( !Double.isFinite( avgTarget) || avgTarget == Double.MAX_VALUE) {
            return null;
        }
        MarketRules rules = contract instanceof Contract2 ? ((Contract2) contract).getMarketRules() : null;
        return ( rules != null ? rules : MarketRules.DEFAULT).format( avgTarget);
    }

    /** The tooltip of a rating cell: every figure the analysts gave, and their source. */
    public String getTooltip( InstrumentState state, OrderRow row, KeepAlivePreference preference, TorleRelType current) {
        StringBuilder sb = new StringBuilder( "<html>");
        if ( band() >= 0) {
            sb.append( "Mean rating: ").append( InstrumentState.NUMBER_FORMAT.format( meanRating))
              .append( " (").append( getLabel()).append( ")<br>");
        }
        if ( numRatings != Integer.MAX_VALUE) {
            sb.append( "Ratings: ").append( numRatings).append( "<br>");
        }
        Object target = getValueFor( row != null ? row.getContract() : null);
        if ( target != null) {
            sb.append( "Average price target: ").append( target);
            if ( count != Integer.MAX_VALUE) {
                sb.append( " (").append( count).append( " targets)");
            }
            sb.append( "<br>");
        }
        double disparity = getValue( state, row, preference);
        if ( Double.isFinite( disparity)) {
            sb.append( "Target vs. price: ").append( formatRatio( disparity)).append( "<br>");
        }
        sb.append( toLabel( current != null ? current : source));
        return sb.append( "</html>").toString();
    }

    /** A target as a percentage of the price (115 = 15% above), shown as the distance from the price. */
    public static String formatRatio( double percentOfPrice) {
        if ( !Double.isFinite( percentOfPrice) || percentOfPrice == Double.MAX_VALUE) {
            return "";
        }
        double diff = percentOfPrice / 100.0 - 1;
        return ( diff > 0 ? "+" : "") + InstrumentState.PERCENT_FORMAT.format( diff);
    }

    /** The note naming where the analyst figures come from. */
    public static String toLabel( TorleRelType source) {
        String name = source != null ? source.getName() : TorleRelType.getCurrent().getName();
        StringBuilder sb = new StringBuilder( "Source: ");
        for ( String word : name.toLowerCase().split( "_")) {
            if ( !word.isEmpty()) {
                sb.append( Character.toUpperCase( word.charAt( 0))).append( word.substring( 1)).append( ' ');
            }
        }
        return sb.toString().trim();
    }
}
