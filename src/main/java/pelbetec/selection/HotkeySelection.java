package pelbetec.selection;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Source of the selections hotkeys act on: a table, a chart or a window. It names its context and
 * the handler that runs its keys. Providers override what they know; the rest is derived: the
 * bindings from the primary selections, those from the selection group.
 */
public interface HotkeySelection extends SelectionProvider
{
    /** A provider with nothing selected. */
    HotkeySelection NONE = new DefaultHotkeySelection( null, Context.UNKNOWN );
    HotkeySelection DEFAULT = NONE;
    /** Provider of the log windows, where nothing is selected. */
    HotkeySelection LOG = new DefaultHotkeySelection( null, Context.UNKNOWN );
    /** Provider whose selections take no orders. */
    HotkeySelection RESTRICTED = new DefaultHotkeySelection( null, Context.NON_TRADING_PAGE );

    Context getContext();

    /** True for the blotter's tables. */
    default boolean isBlotter()
    {
        Context c = getContext();
        return c == Context.BLOTTER || c == Context.BLOTTER_ORDERS_PANEL;
    }

    default Context getMode()
    {
        return getContext();
    }

    /** What the selection's context allows, e.g. launching a market data subscription. */
    default Context getPermissions()
    {
        return getContext();
    }

    /** The handler that runs the keys pressed on the selections; the shared one by default. */
    default HotkeyHandler2 getHandler()
    {
        return HotkeyHandler2.DEFAULT;
    }

    default HotkeyHandler2 getKeyType()
    {
        return getHandler();
    }

    /** What hotkeys resolve against: the current selections. */
    default HotkeySelection2[] getBindings()
    {
        return getPrimarySelections();
    }

    default HotkeySelection2[] createBindings()
    {
        return getPrimarySelections();
    }

    default HotkeySelection2[] getPrimarySelections()
    {
        return getSelectionGroup().getSelections();
    }

    default HotkeySelection2[] getSecondarySelections()
    {
        return getSelectionGroup().getBindings();
    }

    default SelectionGroup getSelectionGroup()
    {
        return toSelection();
    }

    /** The current selections as a group. */
    default SelectionGroup getSelection()
    {
        return getGroup();
    }

    /** The selections as a group; providers that hold one override this. */
    default SelectionGroup toSelection()
    {
        return SelectionGroup.NONE;
    }

    default HotkeySelection2[] getSelectors()
    {
        return getBindings();
    }

    default SelectionGroup currentGroup()
    {
        return new SelectionGroup( getBindings(), getContext(), getSelectors() );
    }

    default HotkeySelection2[] getItems()
    {
        return getBindings();
    }

    default SelectionGroup getGroup()
    {
        return currentGroup();
    }

    /** The target of the first selection, or null where nothing is selected. */
    default Object getTarget()
    {
        HotkeySelection2[] b = getBindings();
        return b == null || b.length == 0 ? null : b[0].getTarget();
    }

    /** The component the selections are made in, where it is a selectable one. */
    default SelectableComponent getSource()
    {
        return null;
    }

    default Flags getFlags()
    {
        return null;
    }

    @Override
    default HotkeySelection2[] getSelections( HotkeySelection provider )
    {
        return getBindings();
    }

    /** Told when the pointer or focus enters the provider's component; nothing to do by default. */
    default void onEnter( SelectionEvent event )
    {
    }

    default void onExit( SelectionEvent event )
    {
    }

    /** Providers that tell of changes override the listener methods. */
    default void addListener( SelectionListener listener )
    {
    }

    default void removeListener( SelectionListener listener )
    {
    }

    /** Adds an observer told when the selection changes, as addListener does. */
    default void addObserver( HotkeySelectionObserver observer )
    {
        addListener( (SelectionListener) observer );
    }

    default void removeObserver( HotkeySelectionObserver observer )
    {
        removeListener( (SelectionListener) observer );
    }

    default void addListener( HotkeyListener listener )
    {
        if ( listener instanceof SelectionListener )
        {
            addListener( (SelectionListener) listener );
        }
    }

    default void removeListener( HotkeyListener listener )
    {
        if ( listener instanceof SelectionListener )
        {
            removeListener( (SelectionListener) listener );
        }
    }
}
