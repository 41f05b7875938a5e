/*
 * Holds a contract's descriptive details, with the shared instances EMPTY and UNKNOWN as markers.
 * Null strings become empty, and when SummaryModel.parse accepts the long name its display name is
 * stored instead. A static flags array, null by default, changes isEmptyDetails: while it is null,
 * a null details value also counts as empty.
 */
package feature.company;

import feature.marketdata.client.Converter;
import feature.marketdata.client.SummaryModel;

import ji18n.Language;

import jutils.StringUtils;
import jutils.async.AsyncValue;

/**
 * Represents the details of a contract:
 * its long name, sector, industry and category.
 * These four values are never null; missing ones are empty.
 */
public final class StateUtil implements AsyncValue
{
    /**
     * EMPTY and UNKNOWN are compared by identity in isEmptyDetails and isKnownDetails, so a new
     * instance with the same values counts as neither.
     */
    public static final StateUtil EMPTY = new StateUtil( true, "", "", "", "" );
    public static final StateUtil UNKNOWN;
    private final String longName;
    private String shortName;
    private final String sector;
    private final String industry;
    private final String category;
    private boolean resolved;
    private boolean enabled;
    private static StringUtils[] flags;
    /**
     * UNKNOWN is built here, after the flags are set, with the localized Unknown text as its long
     * name.
     */
    static
    {
        setFlags( ( StringUtils[] ) null );
        UNKNOWN = new StateUtil( true, Language.get( "Unknown" ), "", "", "" );
    }

    public String getLongName()
    {
        return this.longName;
    }

    public String getSector()
    {
        return this.sector;
    }

    public String getIndustry()
    {
        return this.industry;
    }

    public String getCategory()
    {
        return this.category;
    }

    public boolean isResolved()
    {
        return resolved;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    /**
     * parse runs on the raw argument, before the null check. Its validity sets resolved, which
     * decides whether longName stores the converter's display name or the argument as given.
     */
    public StateUtil( boolean enabled, String longName, String sector, String industry, String category )
    {
        Converter converter = SummaryModel.parse( longName );
        this.resolved = converter.isValid();
        this.enabled = enabled;
        this.longName = longName == null ? "" : this.resolved ? converter.getDisplayName() : longName;
        this.sector = sector == null ? "" : sector;
        this.industry = industry == null ? "" : industry;
        this.category = category == null ? "" : category;
    }

    @Override
    public String toString()
    {
        return "ContractDetails[longName=" + this.longName + ",sector=" + this.sector + ",industry=" + this.industry + ",category=" + this.category + ']';
    }

    public static final boolean isEmptyDetails( StateUtil details )
    {
        return ( getFlags() == null && details == null ) || details == EMPTY;
    }

    public static boolean isKnownDetails( StateUtil details )
    {
        return details != null && details != EMPTY && details != UNKNOWN;
    }

    /**
     * A blank name leaves any earlier short name in place, while a name lookup rejects clears it
     * to null.
     */
    public void setShortName( String name )
    {
        if ( StringUtils.isBlank( name ) )
        {
            return;
        }
        Converter converter = SummaryModel.lookup( name );
        this.shortName = converter.isValid() ? converter.getDisplayName() : null;
    }

    /**
     * Example: short name X and long name Y give X-Y. Without a short name, the long name alone is
     * returned; a short name with an empty long name is returned alone.
     */
    public String getDisplayName()
    {
        String name = this.longName;
        if ( this.shortName != null )
        {
            name = this.shortName;
            if ( StringUtils.hasText( this.longName ) )
            {
                name = name + "-" + this.longName;
            }
        }
        return name;
    }

    public static void setFlags( StringUtils[] flags )
    {
        StateUtil.flags = flags;
    }

    public static StringUtils[] getFlags()
    {
        return flags;
    }
}
