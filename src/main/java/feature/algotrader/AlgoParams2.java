/*
 * Carries strategy settings as two parallel string lists, keys and values, and applies them to an
 * AccDistFields by matching each key to a setter. applySetting parses each value into the type its
 * setter needs, and logs any key it does not recognise instead of failing. fromAlgo builds the
 * lists from a GenericAlgo's parameters and applies them right away. defaultKeys and defaultValues
 * give two eight-entry lists that pair up by position, and toParamString renders the pairs as
 * text.
 */
package feature.algotrader;

import norrivio.attribs.ActiveStartTime;

import jutils.ArString;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public final class AlgoParams2 {
    public static final String ACTIVE_TIME_START = "activeTimeStart";
    public static final String ACTIVE_TIME_END = "activeTimeEnd";
    public static final String ACTIVE_TIME_TZ = "activeTimeTz";
    public static final String COMPONENT_SIZE = "componentSize";
    public static final String TIME_BETWEEN_ORDERS = "timeBetweenOrders";
    public static final String RANDOMIZE_TIME_20 = "randomizeTime20";
    public static final String RANDOMIZE_SIZE_55 = "randomizeSize55";
    public static final String GIVE_UP = "giveUp";
    public static final String CATCH_UP = "catchUp";
    public static final String WAIT_FOR_FILL = "waitForFill";
    public static final String START_ON_FILL = "startOnFill";
    public static final String ROUTE_ORDER_TYPE = "routeOrderType";
    public static final String ROUTE_OFFSET = "routeOffset";
    public static final String ROUTE_PERCENT_OFFSET = "routePercentOffset";
    public static final String DISPLAY_SIZE = "displaySize";
    public static final String PCT_VOL = "pctVol";
    public static final String DURATION = "duration";
    public static final String DURATION_UNIT = "durationUnit";
    public static final String MID_OFFSET_AT_WHOLE = "midOffsetAtWhole";
    public static final String MID_OFFSET_AT_HALF = "midOffsetAtHalf";
    private static final Logger LOG = LogManager.getLogger( AlgoParams2.class);
    /**
     * Only these two keys count as active-time keys in isActiveTimeKey, and they are matched
     * ignoring case.
     */
    private static final String[] ACTIVE_TIME_KEYS = new String[]{"activeTimeStart", "activeTimeEnd"};

    /**
     * Key i pairs with value i, so values must hold at least as many entries as keys or applyTo
     * and toParamString run past its end.
     */
    private final ArString keys;
    private final ArString values;


    public AlgoParams2( ArString keys, ArString values) {
        this.keys = keys;
        this.values = values;
    }


    public boolean isEmpty() {
        // A null or zero-length key list counts as empty, but applyTo and toParamString do not
        // check for null themselves.
        return keys == null || keys.size() == 0;
    }


    public void applyTo( AccDistFields algo) {
        // Pairs are applied in list order, and a parse failure on any value stops the loop, so the
        // keys after it are never applied.
        int numKeys = keys.size();

        for(int i = 0; i < numKeys; ++i) {
            String key = keys.get( i);
            String value = values.get( i);
            applySetting( key, value, algo);
        }

    }


    private void applySetting( String key, String value, AccDistFields algo) {
        // an active time key with an empty value ends up as "match not found"
        if ("activeTimeStart".equalsIgnoreCase( key) && !CollectionUtils.isEmpty( value)) {
            // The value is turned into a time string, joined to today's date with a hyphen,
            // parsed, and stored as epoch milliseconds, so an active time always refers to the
            // current day; only the two active-time keys ignore case, while every other key must
            // match exactly.
            algo.setActiveTimeStart( CalendarDate.parseDateTime( CalendarDate.todayString() + "-" + ActiveStartTime.toTimeString( value)).getTimeInMillis());
        } else if ("activeTimeEnd".equalsIgnoreCase( key) && !CollectionUtils.isEmpty( value)) {
            algo.setActiveTimeEnd(
                    CalendarDate.parseDateTime(CalendarDate.todayString() + "-" + ActiveStartTime.toTimeString(value)
                    ).getTimeInMillis());
        } else if ("componentSize".equals( key)) {
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric value, and
            // that exception leaves applyTo.
            algo.setComponentSize( Integer.parseInt( value));
        } else if ("timeBetweenOrders".equals( key)) {
            // The value is taken as a count of seconds and passed together with the length of one
            // second in milliseconds.
            algo.setTimeBetweenOrders( TimeUnit.SECONDS.durationInMillis(), Integer.parseInt( value));
        } else if ("randomizeTime20".equals( key)) {
            // Only the exact string "1" gives true; any other value, including "true" or "false",
            // gives false.
            algo.setRandomizeTime20( "1".equals( value));
        } else if ("randomizeSize55".equals( key)) {
            algo.setRandomizeSize55( "1".equals( value));
        } else if ("giveUp".equals( key)) {
            algo.setGiveUp( "1".equals( value));
        } else if ("waitForFill".equals( key)) {
            algo.setWaitForFill( "1".equals( value));
        } else if ("startOnFill".equals( key)) {
            algo.setStartOnFill( "1".equals( value));
        } else if ("catchUp".equals( key)) {
            algo.setCatchUp( "1".equals( value));
        } else if ("duration".equals( key)) {
            algo.setDuration( Integer.parseInt( value));
        } else if ("durationUnit".equals( key)) {
            algo.setDurationUnit( value);
        } else if ("midOffsetAtWhole".equals( key)) {
            algo.setMidOffsetAtWhole( Double.parseDouble( value));
        } else if ("midOffsetAtHalf".equals( key)) {
            algo.setMidOffsetAtHalf( Double.parseDouble( value));
        } else {
            LOG.info( "ADStrategyParams.set: match not found for key=" + key + ", value=" + value);
        }

    }


    /**
     * Eight keys that line up by position with the eight entries of defaultValues.
     */
    public static final ArString defaultKeys() {
        return new ArString( new String[] {
                "activeTimeStart",
                "activeTimeEnd",
                "componentSize",
                "timeBetweenOrders",
                "randomizeTime20",
                "randomizeSize55",
                "giveUp",
                "catchUp",
        });
    }


    public static final ArString defaultValues() {
        return new ArString( new String[] {
                "" + Long.MAX_VALUE,
                "" + Long.MAX_VALUE,
                "100",
                "1",
                "false",
                "false",
                "false",
                "false" });
    }


    public static boolean isActiveTimeKey( String key) {
        String[] activeTimeKeys = ACTIVE_TIME_KEYS;
        int length = activeTimeKeys.length;

        for(int i = 0; i < length; ++i) {
            String activeTimeKey = activeTimeKeys[i];
            if (activeTimeKey.equalsIgnoreCase( key)) {
                return true;
            }
        }

        return false;
    }


    public String toParamString() {
        StringBuilder sb = new StringBuilder();

        // Every pair ends with a comma, the last one too, so keys a and b with values 1 and 2 give
        // "a=1,b=2,", and an empty list gives an empty string.
        for(int i = 0; i < keys.size(); ++i) {
            sb.append( keys.get( i));
            sb.append( "=");
            sb.append( values.get( i));
            sb.append( ",");
        }

        return sb.toString();
    }


    /**
     * Copies each parameter's name and value in parameter order, then applies them through the
     * same path as any other AlgoParams2.
     */
    public static void fromAlgo( ixnorel.algo.GenericAlgo jGenericAlgo, AccDistFields algo) {
        ArString keys = new ArString();
        ArString values = new ArString();
        int n = jGenericAlgo.getParamCount();

        for(int i = 0; i < n; ++i) {
            ixnorel.eattrib.Attribute attr = jGenericAlgo.getParam( i);
            keys.add( attr.getName());
            values.add( attr.getValue());
        }

        new AlgoParams2( keys, values).applyTo( algo);
    }

}
