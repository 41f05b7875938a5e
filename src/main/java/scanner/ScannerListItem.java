package scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import scanner.filter.AbstractField;

/**
 * An entry of a scanner parameter list: an instrument, an instrument group or a scan type. The
 * parameter reader fills the values through the setters; subclasses keep the values they show
 * in their own fields and override the matching members.
 */
public abstract class ScannerListItem
{
    /** Shared marks of the scanner lists; null on the normal path. */
    private static volatile int[] flags;

    private String name;
    private String type;
    private String shortName;
    private String group;
    private String secType;
    private String nscanSecType;
    private String sourceName;
    private String vendor;
    private String reuters;
    private String displayName;
    private String displayHint;
    private String searchName;
    private String cachedName;
    private String scanCode;
    private String rawScanCode;
    private String id;
    private String rawId;
    private boolean loaded;
    private boolean cloudScanNotSupported;
    private transient ScanParametersContext parametersContext;

    public static int[] flags()
    {
        return flags;
    }

    public static int[] getFlags()
    {
        return flags;
    }

    /** Splits a comma separated value into its trimmed, sorted parts; none for null. */
    protected static String[] splitToArray( String value )
    {
        if ( value == null || value.trim().isEmpty() )
        {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        for ( String part : value.split( "," ) )
        {
            if ( !part.trim().isEmpty() )
            {
                parts.add( part.trim() );
            }
        }
        String[] result = parts.toArray( new String[0] );
        Arrays.sort( result );
        return result;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    public String getShortName()
    {
        return shortName != null ? shortName : getName();
    }

    public void setShortName( String shortName )
    {
        this.shortName = shortName;
    }

    public String getGroup()
    {
        return group;
    }

    public void setGroup( String group )
    {
        this.group = group;
    }

    public String getSecType()
    {
        return secType;
    }

    public void setSecType( String secType )
    {
        this.secType = secType;
    }

    public void setNscanSecType( String nscanSecType )
    {
        this.nscanSecType = nscanSecType;
    }

    /** Security type the new scan service uses: its own where given, else the plain one. */
    public String getScanSecType()
    {
        return nscanSecType != null && !nscanSecType.isEmpty() ? nscanSecType : getSecType();
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public void setSourceName( String sourceName )
    {
        this.sourceName = sourceName;
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor( String vendor )
    {
        this.vendor = vendor;
    }

    public void setReuters( String reuters )
    {
        this.reuters = reuters;
    }

    /** True where the entry is marked "yes" as a Reuters entry. */
    public boolean isReuters()
    {
        return "yes".equals( reuters );
    }

    /** Name shown for the entry: its display name where given, else its name. */
    public String getDisplayName()
    {
        return displayName != null ? displayName : getName();
    }

    public void setDisplayName( String displayName )
    {
        this.displayName = displayName;
    }

    public String getDisplayHint()
    {
        return displayHint;
    }

    public void setDisplayHint( String displayHint )
    {
        this.displayHint = displayHint;
    }

    public String getSearchName()
    {
        return searchName;
    }

    public void setSearchName( String searchName )
    {
        this.searchName = searchName;
    }

    public String getCachedName()
    {
        return cachedName;
    }

    public void setCachedName( String cachedName )
    {
        this.cachedName = cachedName;
    }

    public String getScanCode()
    {
        return scanCode;
    }

    public void setScanCode( String scanCode )
    {
        this.scanCode = scanCode;
    }

    public String getRawScanCode()
    {
        return rawScanCode;
    }

    public void setRawScanCode( String rawScanCode )
    {
        this.rawScanCode = rawScanCode;
    }

    /** Code the entry is looked up by: its scan code where it has one, else its type. */
    public String getLookupCode()
    {
        return scanCode != null && !scanCode.isEmpty() ? scanCode : getType();
    }

    /** Code that identifies the entry in requests and settings. */
    public String getCode()
    {
        return getLookupCode();
    }

    public String getId()
    {
        return id != null ? id : getCode();
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public String getRawId()
    {
        return rawId;
    }

    public void setRawId( String rawId )
    {
        this.rawId = rawId;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setLoaded( boolean loaded )
    {
        this.loaded = loaded;
    }

    /** True where the cloud scan service can't run the entry. */
    public boolean isCloudScanNotSupported()
    {
        return cloudScanNotSupported;
    }

    public void setCloudScanNotSupported( boolean cloudScanNotSupported )
    {
        this.cloudScanNotSupported = cloudScanNotSupported;
    }

    /** True for exchange-for-physical entries. */
    public boolean isEfpType()
    {
        return "EFP".equals( getType() );
    }

    /** Filter fields that apply to this entry; a plain entry has none of its own. */
    public List<AbstractField> getFilterFields( ScanParameterResponse params )
    {
        return Collections.emptyList();
    }

    /** Takes the context the entry is used in; permissions are read against it. */
    public void applyContext( ScanParametersContext context )
    {
        this.parametersContext = context;
    }

    public ScanParametersContext getParametersContext()
    {
        return ScanParametersContext.notNull( parametersContext );
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
