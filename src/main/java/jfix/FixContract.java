/*
 * Builds a contract description from tag values read through a FixFieldReader and exposes it as a
 * menu entry. Security type and alternate name come from tags 167 and 6070, and fall back to tag
 * 310 only when the client's features enable fallback. The display name comes from resolving the
 * tag 8113 symbol, and getDisplayLabel combines it with the exchange.
 */
package jfix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;
import jclient.selectmenu.MenuEntry;

public class FixContract extends FixMessageBase implements MenuEntry
{
	/**
	 * Holds, as strings, each tag the constructor reads: 55, 167, 306, 310, 6008, 6070, 6453,
	 * 6454, 6503 and 8113.
	 */
	public static final Set<String> SUPPORTED_TAGS =
			new HashSet<String>( Arrays.asList( "55","167", "306", "6453", "6008", "6070", "6454", "6503", "310"
                    ,"8113" ) );

	public static final int SYMBOL_TAG = 55;

	public static final String SEPARATOR = ";";

	private final String	symbol;

	private final InstrumentType	securityType;

	private final String	exchange;

	private final String	displayName;

	private final String	currency;

	private final int	lotSize;

	private final String	altName;

	private final String	description;

	private String	notes;

	public String	getSymbol() {

        return symbol;
    }

    public InstrumentType getSecurityType() {

        return securityType;
    }

    public String	getExchange() {

        return exchange;
    }

    public String	getCurrency() {

        return currency;
    }

    public int getLotSize() {

        return lotSize;
    }

    public String	getAltName() {

        return altName;
    }

    public String	getDescription() {

        return description;
    }

    @Override
	public String getNotes()
	{
		return notes;
	}

	@Override
	public String getSecondaryText()
	{
		// This entry never has secondary text.
		return null;
	}

	private static ClientContext getClientInstance()
	{
		return ClientContext.getInstance();
	}

	public FixContract( FixFieldReader reader )
	{
		symbol = reader.getString( SYMBOL_TAG );
		// tag 310 is only consulted as a fallback when the client enables it
		if ( reader.containsKey( 167 ) )
			securityType = InstrumentType.fromCode(
					reader.getString( 167 ) );
		else if ( !getClientInstance().getFeatures().isFallbackEnabled() )
			securityType = InstrumentType.DEFAULT;
        else if ( reader.containsKey( 310 ) )
            securityType = InstrumentType.fromCode(
                    reader.getString( 310 ) );
		else
			securityType = InstrumentType.DEFAULT;
		// A missing exchange becomes an empty string before upper-casing, so the exchange field is
		// never null.
		exchange = jutils.CommonUtils.nullToEmpty( reader.getString( 306 ) ).toUpperCase();
		// This local shadows the symbol field and holds the raw tag 8113 value, not tag 55.
		String symbol = reader.getString( 8113 );
		if ( jutils.CommonUtils.isEmpty( symbol ) )
			displayName = null;
		else {
			feature.marketdata.client.ResolvedSymbol resolved = feature.marketdata.client.SymbolResolver.resolve( symbol );
			// A symbol that fails to resolve leaves displayName null, the same as an empty tag.
			displayName = resolved.isValid() ? resolved.getDisplayName() : null;
		}
		currency = reader.getString( 6453 );
		lotSize = reader.getInt( 6008 );
		// Follows the same fallback order as securityType, but defaults to an empty string instead
		// of InstrumentType.DEFAULT.
		if ( reader.containsKey( 6070 ) )
			altName = reader.getString( 6070 );
		else if ( !getClientInstance().getFeatures().isFallbackEnabled() )
			altName = "";
		else if ( reader.containsKey( 310 ) )
			altName = reader.getString( 310 );
		else
			altName = "";
		description = jutils.CommonUtils.nullToEmpty( reader.getString( 6454 ) );
		notes = jutils.CommonUtils.nullToEmpty( reader.getString( 6503 ) );

	}

	public String getDisplayLabel()
	{

        // For example, displayName "ABC" with exchange "EX" gives "ABC-EX", and "ABC" with no
        // exchange gives "ABC"; with no display name, the exchange alone is returned, possibly
        // empty.
        String	label = exchange;

		if ( jutils.CommonUtils.isNotEmpty( displayName ) ) {
			label = displayName;
			if ( jutils.CommonUtils.isNotEmpty( exchange ) )
				label = label + '-' + exchange;
		}

        return label;
	}

	/** The resolved name of the symbol; null when none was resolved. */
	public String getDisplayName()
	{
		return displayName;
	}

	public boolean isDerivative()
	{
		return securityType == InstrumentType.DERIVATIVE;
	}

}
