package pelbetec.selection;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import belvalio.WindowGroup;

import jclient.Contract2;

/**
 * Helpers that turn selected rows and contracts into selections, test selections, and find the
 * window and link group of a component.
 */
public final class GroupSelector
{
    /** Client property under which a component's window records its link group. */
    public static final String GROUP_PROPERTY = "GroupSelector.group";

    private GroupSelector()
    {
    }

    /** Records the link group of a window's content, so components in it can find it. */
    public static void setGroup( JComponent component, WindowGroup group )
    {
        component.putClientProperty( GROUP_PROPERTY, group );
    }

    /** The link group of the nearest ancestor that records one, else GROUP_NONE. */
    public static WindowGroup getGroup( Component component )
    {
        for ( Component c = component; c != null; c = c.getParent() )
        {
            if ( c instanceof JComponent )
            {
                Object g = ( (JComponent) c ).getClientProperty( GROUP_PROPERTY );
                if ( g instanceof WindowGroup )
                {
                    return (WindowGroup) g;
                }
            }
        }
        return WindowGroup.GROUP_NONE;
    }

    public static WindowGroup groupOf( Component component )
    {
        return getGroup( component );
    }

    public static WindowGroup findWindowGroup( Component component )
    {
        return getGroup( component );
    }

    public static WindowGroup a( Component component )
    {
        return getGroup( component );
    }

    /** The window holding the component, or the component itself where it is one. */
    public static Window getWindow( Component component )
    {
        if ( component == null )
        {
            return null;
        }
        return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor( component );
    }

    public static Window findWindow( Component component )
    {
        return getWindow( component );
    }

    public static Window windowOf( Component component )
    {
        return getWindow( component );
    }

    /**
     * The events that publish the contract to the group: one for the contract, with the account,
     * sent from the component's window on behalf of the selection.
     */
    public static feature.group.GroupEvent[] createEvents( Contract2 contract, Object account, HotkeySelection selection,
            Component source, WindowGroup group )
    {
        return new feature.group.GroupEvent[] {
            new feature.group.GroupEvent( contract, account, null, group, getWindow( source ), selection ) };
    }

    /** Selection that links the window's group to the window. */
    public static SelectionContext selectFor( Window window )
    {
        return SelectionContext.forComponent( window );
    }

    public static SelectionContext getSelection( Window window )
    {
        return selectFor( window );
    }

    /** One selection of the contract, from the provider. */
    public static HotkeySelection2[] createSelections( Contract2 contract, Object info, HotkeySelection source, Component component )
    {
        if ( contract == null )
        {
            return new HotkeySelection2[0];
        }
        return new HotkeySelection2[] { new HotkeySelection2( contract, info, source ) };
    }

    public static HotkeySelection2[] create( Contract2 contract, Object info, HotkeySelection source, Object owner )
    {
        return contract == null ? new HotkeySelection2[0]
            : new HotkeySelection2[] { new HotkeySelection2( contract, info, source ) };
    }

    /** One selection per row. */
    public static HotkeySelection2[] createSelections( Object[] rows, HotkeySelection source, Component component )
    {
        return selectionsFor( rows, source );
    }

    public static HotkeySelection2[] selectionsFor( Object[] rows, HotkeySelection source )
    {
        List<HotkeySelection2> list = new ArrayList<>();
        if ( rows != null )
        {
            for ( Object row : rows )
            {
                if ( row != null )
                {
                    list.add( new HotkeySelection2( row, null, source ) );
                }
            }
        }
        return list.toArray( new HotkeySelection2[0] );
    }

    /** Selection of the first row only. */
    public static HotkeySelectionItem[] select( Object[] rows, HotkeySelection source )
    {
        if ( rows == null )
        {
            return new HotkeySelectionItem[0];
        }
        for ( Object row : rows )
        {
            if ( row != null )
            {
                return new HotkeySelectionItem[] { new HotkeySelectionItem<>( row, null, source ) };
            }
        }
        return new HotkeySelectionItem[0];
    }

    /** The contracts that are set, in order. */
    public static Contract2[] select( Contract2[] contracts )
    {
        List<Contract2> list = new ArrayList<>();
        if ( contracts != null )
        {
            for ( Contract2 c : contracts )
            {
                if ( !Contract2.isEmpty( c ) )
                {
                    list.add( c );
                }
            }
        }
        return list.toArray( new Contract2[0] );
    }

    public static boolean hasSelection( HotkeySelection2[] selections )
    {
        return selections != null && selections.length > 0;
    }

    /** True when one selection passes the test. */
    public static boolean contains( HotkeySelection2[] selections, Predicate<HotkeySelection2> test )
    {
        if ( selections != null )
        {
            for ( HotkeySelection2 s : selections )
            {
                if ( test.test( s ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when there are selections and all pass the test. */
    public static boolean allMatch( HotkeySelection2[] selections, Predicate<HotkeySelection2> test )
    {
        if ( !hasSelection( selections ) )
        {
            return false;
        }
        for ( HotkeySelection2 s : selections )
        {
            if ( !test.test( s ) )
            {
                return false;
            }
        }
        return true;
    }

    public static boolean matches( HotkeySelection2[] selections, Predicate<HotkeySelection2> test )
    {
        return allMatch( selections, test );
    }

    public static boolean matches( HotkeySelection2[] selections, SelectionRule rule )
    {
        return rule.test( selections );
    }

    /**
     * Whether the action is offered for the group: the application supports it and, where it needs
     * contracts, at least one selection holds a contract.
     */
    public static boolean isSupported( pelbetec.HotkeyAction action, boolean needsContract, SelectionGroup group )
    {
        if ( action == null || !action.isSupported() )
        {
            return false;
        }
        return !needsContract || ( group != null && !toContracts( group.getSelections() ).isEmpty() );
    }

    /** Same as isSupported: the action applies to the group's selections. */
    public static boolean matches( pelbetec.HotkeyAction action, boolean needsContract, SelectionGroup group )
    {
        return isSupported( action, needsContract, group );
    }

    /** The contracts of the selections that hold one. */
    public static List<Contract2> toContracts( HotkeySelection2[] selections )
    {
        List<Contract2> list = new ArrayList<>();
        if ( selections != null )
        {
            for ( HotkeySelection2 s : selections )
            {
                Contract2 c = s == null ? null : s.getContract();
                if ( c != null )
                {
                    list.add( c );
                }
            }
        }
        return list;
    }

    public static Contract2[] contractsOf( HotkeySelection2[] selections )
    {
        return toContracts( selections ).toArray( new Contract2[0] );
    }

    /** The contracts of the selections, in selection order. */
    public static List<Contract2> toContractList( HotkeySelection2[] selections )
    {
        return new ArrayList<>( toContracts( selections ) );
    }

    /** The contracts of a collection of items that hold or are contracts. */
    public static List<Contract2> toContractList( Collection<?> items )
    {
        List<Contract2> list = new ArrayList<>();
        if ( items != null )
        {
            for ( Object o : items )
            {
                Contract2 c = new HotkeySelection2( o, null, null ).getContract();
                if ( c != null )
                {
                    list.add( c );
                }
            }
        }
        return list;
    }
}
