package scanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import scanner.permission.AccessGate;
import scanner.permission.ScannerAccessLevel;
import scanner.permission.ScannerAccessPermissions;

/**
 * A location of the scanner's location tree: a region, a market or an exchange that scans can be
 * run on. It carries the instrument types it serves, its location code, its children and the
 * user's selection.
 */
public class Location extends ScannerListItem implements AccessGate
{
    /** Kind of the root location that stands for every market. */
    public static final String GLOBAL_KIND = "Global";

    private String m_locationCode;
    private String m_kind;
    private String m_instruments;
    private String m_access;
    private String m_value;
    private String m_tags;
    private String m_infoCode;
    private boolean m_custom;
    private boolean m_removable;
    private boolean m_locked;
    private LocationTree m_children;

    private transient Location parent;
    private transient boolean checked;
    private transient boolean flagged;
    private transient boolean expanded;
    private transient Set<String> instrumentSet;

    /** A new root location, covering every market. */
    public static Location root()
    {
        Location root = new Location();
        root.setName( GLOBAL_KIND );
        root.m_kind = GLOBAL_KIND;
        root.m_children = new LocationTree();
        return root;
    }

    /** Code the location is requested by, e.g. "STK.US.MAJOR". */
    @Override
    public String getCode()
    {
        return m_locationCode;
    }

    public void setCode( String code )
    {
        m_locationCode = code;
    }

    /** Key of the location in settings and selections: its code. */
    public String getKey()
    {
        return getCode();
    }

    /** Kind of node, e.g. "Global" for the root. */
    public String getKind()
    {
        return m_kind;
    }

    public void setKind( String kind )
    {
        m_kind = kind;
    }

    /** Instrument types the location serves. */
    public Set<String> getInstruments()
    {
        if ( instrumentSet == null )
        {
            instrumentSet = new LinkedHashSet<>();
            for ( String type : splitToArray( m_instruments ) )
            {
                instrumentSet.add( type );
            }
        }
        return instrumentSet;
    }

    public void setInstruments( String instruments )
    {
        m_instruments = instruments;
        instrumentSet = null;
    }

    /** True where the location serves the instrument type name. */
    public boolean hasName( String name )
    {
        return name != null && getInstruments().contains( name );
    }

    /** Value sent for the location under an instrument type key: its code. */
    public String getValueFor( String key )
    {
        return getCode();
    }

    /** Flag value the server sent for the location, e.g. "yes". */
    public String getValue()
    {
        return m_value;
    }

    public boolean hasTag( String tag )
    {
        return tag != null && m_tags != null && new HashSet<>( List.of( splitToArray( m_tags ) ) ).contains( tag );
    }

    /** Code of the information shown for the location in the scanner editor. */
    public String getInfoCode()
    {
        return m_infoCode != null ? m_infoCode : getCode();
    }

    /** True for a location the user added. */
    public boolean isCustom()
    {
        return m_custom;
    }

    /** True where the location may be dropped when unchecked. */
    public boolean isRemovable()
    {
        return m_removable;
    }

    /** True where the location's children are fixed and not expanded. */
    public boolean isLocked()
    {
        return m_locked;
    }

    public void expand()
    {
        expanded = true;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    /** True where the location groups other locations. */
    public boolean isGroup()
    {
        return hasChildren();
    }

    // ---- tree

    /** The member locations of a group location: its children. */
    public LocationMembers getMembers()
    {
        return new LocationMembers( getChildren() );
    }

    public LocationTree getChildren()
    {
        return m_children;
    }

    public boolean hasChildren()
    {
        return m_children != null && !m_children.isEmpty();
    }

    public Location getParent()
    {
        return parent;
    }

    /** Sets the parent of the location. */
    public void reparent( Location parent )
    {
        this.parent = parent;
    }

    /** Adds the location and all below it to the list. */
    public void collectInto( LocationList list )
    {
        list.add( this );
        if ( m_children != null )
        {
            for ( ScannerListItem child : m_children )
            {
                ( (Location) child ).collectInto( list );
            }
        }
    }

    /** Adds the location and all below it, with the parent of each, to the list and map. */
    public void fillLocations( List<Location> allLocations, Map<Location, Location> parentMap )
    {
        allLocations.add( this );
        if ( m_children != null )
        {
            for ( ScannerListItem child : m_children )
            {
                parentMap.put( (Location) child, this );
                ( (Location) child ).fillLocations( allLocations, parentMap );
            }
        }
    }

    /** Adds the codes of the checked locations below and including this one, by instrument type. */
    public void collectItems( Map<String, Set<String>> collector )
    {
        if ( checked && getCode() != null )
        {
            for ( String type : getInstruments() )
            {
                collector.computeIfAbsent( type, k -> new LinkedHashSet<>() ).add( getCode() );
            }
        }
        if ( m_children != null )
        {
            m_children.collectItems( collector );
        }
    }

    /** Tree node of the location, with nodes for the children that serve the type name. */
    public DefaultMutableTreeNode createNode( String name )
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode( this );
        if ( m_children != null )
        {
            for ( ScannerListItem child : m_children )
            {
                Location location = (Location) child;
                if ( location.hasName( name ) )
                {
                    location.attachTo( node, name );
                }
            }
        }
        return node;
    }

    /** Adds the location's node for the type name under the parent node. */
    public void attachTo( DefaultMutableTreeNode parentNode, String name )
    {
        parentNode.add( createNode( name ) );
    }

    // ---- selection

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked( boolean checked )
    {
        this.checked = checked;
    }

    /** True where the location is checked. */
    public boolean isSelected()
    {
        return checked;
    }

    /** Checks or unchecks the location and everything below it. */
    public void setSelected( boolean selected )
    {
        checked = selected;
        if ( m_children != null )
        {
            for ( ScannerListItem child : m_children )
            {
                ( (Location) child ).setSelected( selected );
            }
        }
    }

    /** True where the location takes part in the scan: it is checked. */
    public boolean isActive()
    {
        return checked;
    }

    /** True where the location and everything below it are checked. */
    public boolean isFullySelected()
    {
        return checked && ( m_children == null || m_children.allChecked() );
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    /** Flags or unflags the location and everything below it. */
    public void applyFlag( boolean flag )
    {
        flagged = flag;
        if ( m_children != null )
        {
            m_children.applyFlag( flag );
        }
    }

    /** Checks the location where it is available, and below it the children serving the types. */
    public void applySelection( Set<String> types, boolean available )
    {
        applySelection( types, available, false );
    }

    /**
     * Checks the location where it is available. With fullSelect every child is checked too;
     * otherwise only the children that serve one of the types.
     */
    public void applySelection( Set<String> types, boolean available, boolean fullSelect )
    {
        checked = available;
        if ( m_children == null )
        {
            return;
        }
        for ( ScannerListItem child : m_children )
        {
            Location location = (Location) child;
            boolean serves = fullSelect;
            for ( String type : types )
            {
                serves |= location.hasName( type );
            }
            if ( serves )
            {
                location.applySelection( types, available, fullSelect );
            }
        }
    }

    /** Checks the location where its code is named, and so on below it. */
    public void applyNames( List<String> names )
    {
        checked = names != null && names.contains( getCode() );
        if ( m_children != null )
        {
            m_children.applyNames( names, this );
        }
    }

    /** True where the user may check the location. */
    public boolean isSelectable()
    {
        return isAccessible() && !m_locked;
    }

    /** Names of the selected part: the location's own where fully selected, else its children's. */
    public String joinNames( Set<String> names )
    {
        if ( isFullySelected() || !hasChildren() )
        {
            return getDisplayName();
        }
        return m_children.joinNames( names );
    }

    /** Codes sent for the type key: the location's own where the criteria accept it, else its children's. */
    public String joinForKey( String key, DeliveryCriteria criteria )
    {
        if ( criteria.accepts( this ) || !hasChildren() )
        {
            String value = getValueFor( key );
            return value == null ? "" : value;
        }
        return m_children.joinForKey( key );
    }

    /** Label of the selection: the name where checked, else the checked children's names. */
    public String getLabelText()
    {
        if ( checked )
        {
            return getDisplayName();
        }
        return hasChildren() ? m_children.joinLocationNames() : null;
    }

    // ---- state of the data

    /** True once the location has its code. */
    public boolean isReady()
    {
        return getCode() != null;
    }

    /** True where the location and all below it have a name and a code. */
    public boolean isComplete()
    {
        return getName() != null && getCode() != null && ( m_children == null || m_children.isComplete() );
    }

    // ---- access

    /** Context the location is used in. */
    public ScanParametersContext getOwner()
    {
        return getParametersContext();
    }

    /** The user's access to the location, read from the access text the server sent. */
    public ScannerAccessPermissions getAccess()
    {
        return ScannerAccessPermissions.parse( m_access, false, getOwner() );
    }

    public void setAccess( String access )
    {
        m_access = access;
    }

    @Override
    public boolean isAccessible()
    {
        ScannerAccessLevel level = getAccess().getLevel();
        return level == null || level.isUsable();
    }

    @Override
    public boolean isRestricted()
    {
        return !isAccessible();
    }

    /** The names of the instrument types, for display. */
    public List<String> getInstrumentList()
    {
        return Collections.unmodifiableList( new ArrayList<>( getInstruments() ) );
    }
}
