package scanner.permission;

import javax.swing.Icon;

import trader.common.Icons;

/**
 * Access a user has to a scan type or filter, as the first part of its access text
 * ("level;sid,sid") names it.
 */
public enum ScannerAccessLevel
{
    /** No level sent: the entry is usable. */
    DEFAULT( "default" ),
    /** Usable under the user's subscriptions. */
    ALLOWED( "allowed" ),
    /** Usable by everyone, with no subscription needed. */
    UNRESTRICTED( "unrestricted" ),
    /** Shown, but needs a subscription the user lacks. */
    RESTRICTED( "restricted" );

    private final String xmlName;

    ScannerAccessLevel( String xmlName )
    {
        this.xmlName = xmlName;
    }

    /** Name of the level in the parameter data. */
    public String xmlName()
    {
        return xmlName;
    }

    /** True where entries of this level can be used. */
    public boolean isUsable()
    {
        return this != RESTRICTED;
    }

    /** True where labels of this level are always marked as needing a subscription. */
    public boolean decoration()
    {
        return this == RESTRICTED;
    }

    /** True where a label of this level is marked for a request whose locations need subscriptions. */
    public boolean dynamicDecoration( ScanRequest request )
    {
        return this == ALLOWED && !request.getSids().isEmpty();
    }

    /** The marker shown on entries of this level when they are decorated; null where they never are. */
    public Icon decorationImage()
    {
        return this == RESTRICTED || this == ALLOWED ? Icons.PERMISSION.getIcon() : null;
    }

    /** True where the restriction of an entry of this level is told in the detailed message. */
    public boolean newStyleRestrictedMessage()
    {
        return this == RESTRICTED;
    }

    /** True where a scan type of this level can be run for the request. */
    public boolean isScanTypeEnabled( ScanRequest request )
    {
        return isUsable() && ( request == null || !dynamicDecoration( request ) );
    }

    /** True where a filter of this level can be used for the request. */
    public boolean isFilterEnabled( ScanRequest request )
    {
        return isScanTypeEnabled( request );
    }
}
