package scanner;

import java.util.Vector;

/**
 * A list of scanner parameter entries (instruments, locations or scan types) together with the
 * context it is used in. Selection state and the access of the list are kept here; subclasses
 * override the checks that depend on their items.
 */
public class ScannerList extends Vector<ScannerListItem>
{
    private ScanParametersContext context;
    private String label;
    private String access;
    private boolean selected;

    /** Context the list is used in; Default where none was given. */
    public ScanParametersContext getContext()
    {
        return ScanParametersContext.notNull( context );
    }

    public void setContext( ScanParametersContext context )
    {
        this.context = context;
    }

    /** The context the list belongs to; the same as getContext. */
    public ScanParametersContext getOwner()
    {
        return getContext();
    }

    public void setOwner( ScanParametersContext owner )
    {
        setContext( owner );
    }

    /** Gives the context to the list and to every entry in it. */
    public void applyContext( ScanParametersContext context )
    {
        setContext( context );
        for ( ScannerListItem item : this )
        {
            item.applyContext( context );
        }
    }

    /** Class of the entries the list holds. */
    public Class<? extends ScannerListItem> getElementClass()
    {
        return ScannerListItem.class;
    }

    public Class<? extends ScannerListItem> getItemClass()
    {
        return getElementClass();
    }

    public Class<? extends ScannerListItem> getItemType()
    {
        return getElementClass();
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }

    /** Name of the group the list shows; its label by default. */
    public String getGroupName()
    {
        return getLabel();
    }

    /** Access level and feature ids the server sent for the list, or null. */
    public String getAccess()
    {
        return access;
    }

    public void setAccess( String access )
    {
        this.access = access;
    }

    /** True where no access restriction was sent for the list. */
    public boolean isAccessible()
    {
        return access == null || access.isEmpty();
    }

    /** True where the list carries an access restriction and the context shows restrictions. */
    public boolean isRestricted()
    {
        return !isAccessible() && getContext().useAccessMode();
    }

    /** True once every entry has been read: a list without entries is not complete. */
    public boolean isComplete()
    {
        return !isEmpty();
    }

    public void setSelected( boolean selected )
    {
        this.selected = selected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    /** True where the whole list is checked. */
    public boolean allChecked()
    {
        return selected;
    }

    /** Checks or unchecks the whole list. */
    public void applyFlag( boolean flag )
    {
        setSelected( flag );
    }

    /**
     * Selects the entries named in a comma or semicolon separated text; the list counts as checked
     * when the text names all of them.
     */
    public void setFromString( String codes )
    {
        if ( codes == null )
        {
            setSelected( false );
            return;
        }
        java.util.Set<String> named = new java.util.HashSet<>();
        for ( String code : codes.replace( ';', ',' ).split( "," ) )
        {
            if ( !code.trim().isEmpty() )
            {
                named.add( code.trim() );
            }
        }
        boolean all = !isEmpty();
        for ( ScannerListItem item : this )
        {
            all &= named.contains( item.getCode() );
        }
        setSelected( all );
    }
}
