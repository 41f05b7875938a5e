package jclient;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;

/** The currencies the session may trade as cash, as the server listed them at login. */
public class CashCurrencies {

    private final Set<String> symbols = new CopyOnWriteArraySet<>();

    /** Whether the symbol (any case) is a cash currency. */
    public boolean contains( String symbol) {
        return symbol != null && symbols.contains( symbol.toUpperCase( Locale.ROOT));
    }

    /** The symbols, sorted. */
    public String[] getSymbols() {
        return new TreeSet<>( symbols).toArray( new String[0]);
    }

    /** Replaces the list. */
    public void setSymbols( Collection<String> list) {
        symbols.clear();
        if ( list != null) {
            for ( String s : list) {
                if ( s != null && !s.isEmpty()) {
                    symbols.add( s.toUpperCase( Locale.ROOT));
                }
            }
        }
    }
}
