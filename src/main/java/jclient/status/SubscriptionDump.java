package jclient.status;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.Contract2;

/**
 * Writes what is known of a contract's market data subscription to the log, with the call path
 * that asked for it, to trace values that never arrive.
 */
public final class SubscriptionDump {

    private static final Logger LOG = LogManager.getLogger( SubscriptionDump.class);

    private SubscriptionDump() {
    }

    public static void dump( Contract2 contract) {
        StringBuilder sb = new StringBuilder( "Subscription dump for ").append( Contract2.toLogString( contract));
        if ( contract != null) {
            sb.append( " conid=").append( contract.getConid()).append( " exchange=").append( contract.getExchange());
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Skips getStackTrace and this method.
        for ( int i = 2; i < stack.length; i++) {
            sb.append( System.lineSeparator()).append( "    at ").append( stack[i]);
        }
        LOG.info( sb);
    }
}
