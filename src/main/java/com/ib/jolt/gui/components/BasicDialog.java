package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontMgrIf;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Basic dialog with a content panel, an optional description panel and a button panel, which tracks font changes.
 *
 * @param <T> Specific type of content display panel.
 */
@DontObfuscate
public class BasicDialog<T extends BasicDialogContent<T>> extends FontChangeListenerDialog
{
    /** Applied to instance of NFontTypePanel wrapper for the top-level, nondescript description. */
    public static final  String NAME_DESCRIPTION = "DescriptionWrapper";
    /** Applied to instance of NFontTypePanel wrapper for the content panel. */
    public static final String NAME_CONTENT = "ContentWrapper";

    /** Actions used when none are given to the constructor. */
    private static final DialogActions DEFAULT_ACTIONS = new DialogActions();

    // The default top-level container (ContentPane) has a BorderLayout, and thus has up to 5 "sides" that can be used:
    // CENTER - CONTENT PANEL
    // NORTH  - DESCRIPTION PANEL
    // SOUTH  - BUTTON PANEL
    // Also, the CENTER component is wrapped in a panel.
    private T contentPanel;
    private NFontTypePanel descriptionPanel;
    private NFontTypePanel contentWrapperPanel;
    private MappedButtonPanel buttonPanel;
    /**
     * Set to null after the first show. Once null, later calls to setFirstFocusableComponent are
     * ignored.
     */
    private AtomicReference<Component> firstFocusableComponent = new AtomicReference<>();

    /**
     * Both location fields stay null until set by the caller or by saveLastLocation.
     */
    private Container locationParent;       // parent used when previous location saved
    private Point locationOnParent;         // location on parent used when previous location saved
    private boolean locationRestoreEnabled; // whether location restoration is enabled
    private boolean buttonFocusCheckEnabled;// Whether the last button gets the initial focus
    private final DialogActions actions;
    /**
     * Read when the content panel is set and when packing, so changing it later has no effect on
     * an existing wrapper.
     */
    private boolean modernUI;

    /**
     * Constructor. It does not pack.
     *
     * @param fontMgr Required instance of the font manager.
     * @param parent Parent window of this dialog, or null if none.
     * @param title Title of the dialog; null is treated as "".
     * @param modality Modality type. If null is specified, Modeless is used.
     * @param actions Actions performed under certain conditions, or null to use the default actions.
     */
    public BasicDialog( FontMgrIf fontMgr, Window parent, String title, ModalityType modality, DialogActions actions )
    {
        // A null title becomes "" and a null modality becomes MODELESS before reaching the
        // superclass.
        super( fontMgr, parent, title == null ? "" : title, modality == null ? ModalityType.MODELESS : modality );

        // Closing disposes the dialog, which runs onDispose and therefore the dispose action.
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        this.actions = ( actions == null ) ? DEFAULT_ACTIONS : actions;

        addComponentListener( new DialogResizeListener( this ) );
    }

    /**
     * Sets the content panel presented in the center of the content pane.
     *
     * @param panel Content panel.
     */
    public void setContentPanel( T panel )
    {
        // Removes the previous content and its wrapper, so CENTER never holds two wrappers. On the
        // first call there is nothing to remove.
        if( contentWrapperPanel != null )
        {
            contentWrapperPanel.remove( contentPanel );
            getContentPane().remove( contentWrapperPanel );
        }

        // A null panel throws here, after any previous panel has already been removed.
        contentPanel = Objects.requireNonNull( panel );

        // wrap the content panel (wrapper will assure proper layout size)
        contentWrapperPanel = createContentWrapper( contentPanel.getFontType(), contentPanel, modernUI );

        // set the fonts
        setFont( contentPanel.getFont() );
        // The wrapper takes the dialog font, which was just copied from the content panel.
        contentWrapperPanel.setFont( getFont() );

        getContentPane().add( contentWrapperPanel, BorderLayout.CENTER );

        // Rechecked because the content gap depends on whether a description panel is present.
        checkContentGap();
    }

    /**
     * Gets the content panel.
     *
     * @return Content panel.
     */
    public T getContentPanel()
    {
        return contentPanel;
    }

    /**
     * Gets the panel that wraps the content panel.
     *
     * @return Wrapper panel for content panel.
     */
    public NFontTypePanel getContentWrapperPanel()
    {
        return contentWrapperPanel;
    }

    /**
     * Sets the panel presented in the NORTH position of the content pane's border layout, or null to clear it.
     *
     * @param panel Description panel, or null if clearing the panel.
     */
    public void setDescriptionPanel( NFontTypePanel panel )
    {
        // NORTH holds at most one description panel; passing null only removes the current one.
        if( descriptionPanel != null )
            getContentPane().remove( descriptionPanel );

        descriptionPanel = panel;

        if( descriptionPanel != null )
            getContentPane().add( descriptionPanel, BorderLayout.NORTH );

        // Adding or clearing the description changes whether the content top gap is cleared.
        checkContentGap();
    }

    /**
     * Gets the description panel if previously created, or null.
     *
     * @return Description panel, or null.
     */
    public NFontTypePanel getDescriptionPanel()
    {
        return descriptionPanel;
    }

    /**
     * Sets the object which will receive focus when dialog is displayed for the first time. Has no effect once
     * the dialog has been shown.
     *
     * @param component Component desired for initial focus.
     */
    public void setFirstFocusableComponent( Component component )
    {
        // Null once the dialog's initial focus has been set up; the request is then ignored.
        if( firstFocusableComponent == null )
            return;

        firstFocusableComponent.set( component );
    }

    /**
     * Sets the button panel presented in the SOUTH position of the content pane's border layout. The panel is only
     * added if it has buttons.
     *
     * @param panel Button panel; must not be null.
     */
    public void setButtonPanel( MappedButtonPanel panel )
    {
        // The old panel is removed even if the new panel has no buttons.
        if( buttonPanel != null )
            remove( buttonPanel );

        buttonPanel = Objects.requireNonNull( panel );
        // A panel with no buttons is still stored, so getButton still queries it, but it is not
        // added to the layout.
        if( buttonPanel.getButtonCount() <= 0 )
            return;

        getContentPane().add( buttonPanel, BorderLayout.SOUTH );
    }

    /**
     * Gets the button panel.
     *
     * @return Button panel, or null if none present.
     */
    public MappedButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    /**
     * Gets a button of the button panel.
     *
     * @param type Type of the button.
     * @return Button, or null if there is no button panel.
     */
    public JButton getButton( MappedButtonPanel.ButtonType type )
    {
        if( buttonPanel == null )
            return null;

        return buttonPanel.getButton( type );
    }

    /**
     * Gets this dialog's OK button.
     *
     * @return OK button.
     */
    public JButton getOKButton()
    {
        return getButton( MappedButtonPanel.ButtonType.OK );
    }

    /**
     * Gets this dialog's Apply button.
     *
     * @return Apply button.
     */
    public JButton getApplyButton()
    {
        return getButton( MappedButtonPanel.ButtonType.APPLY );
    }

    /**
     * Gets a Cancel button.
     *
     * @return Cancel button.
     */
    public JButton getCancelButton()
    {
        return getButton( MappedButtonPanel.ButtonType.CANCEL );
    }

    /**
     * Sets the modern UI switch. Call before setting panels or packing.
     *
     * @param modernUI When true, the new look is used.
     */
    public void setModernUI( boolean modernUI )
    {
        this.modernUI = modernUI;
    }

    /**
     * Gets the modern-UI switch.
     *
     * @return Flag indicating whether the new UI is used.
     */
    public boolean hasModernUI()
    {
        return modernUI;
    }

    /**
     * Update fonts for all configurable fonts.
     */
    public void updateConfigurableFonts()
    {
        // update configurables
        ConfigurableFontsIf.updateIfApplicable( getContentPane().getComponents() );
        ConfigurableFontsIf.updateIfApplicable( contentPanel );

        // get the font of the content, else of the description, after updating configurables just above
        Font font = contentPanel != null ? contentPanel.getFont() : ( descriptionPanel == null ? null : descriptionPanel.getFont() );
        if( font == null )
            return;

        // reset the fonts in the panels
        setFont( font );
        if( contentWrapperPanel != null )
        {
            contentWrapperPanel.setFont( font );
            contentWrapperPanel.updateNGapBorder( true );
        }
        if( descriptionPanel != null )
            descriptionPanel.updateNGapBorder( true );
    }

    /**
     * Sets whether the last button gets the initial focus when no first focusable component was set. The default
     * is false.
     *
     * @param check When true, the last button gets the initial focus.
     */
    public void enableButtonFocusCheck( boolean check )
    {
        buttonFocusCheckEnabled = check;
    }

    /**
     * Template method called when dialog is disposed.
     */
    public void onDispose()
    {
        applyAction( actions.disposeAction, null );
    }

    /**
     * Template method called before visibility changes.
     *
     * @param visibleNext Indicates dialog's visibility state in the next state.
     */
    public void onVisibilityWillChange( boolean visibleNext )
    {
        applyAction( actions.visibilityWillChangeAction, visibleNext );
    }

    /**
     * Template method called after visibility changes.
     *
     * @param visible Indicates dialog's visibility state after the change.
     */
    public void onVisibilityChanged( boolean visible )
    {
        applyAction( actions.visibilityChangedAction, visible );
    }

    /**
     * Packs and locates the dialog, unless a pack action is set, in which case only that action runs.
     */
    public void onPack()
    {
        // A pack action replaces the default pack-and-locate completely.
        if( applyAction( actions.packAction, null ) )
            return;

        int centerPolicy = modernUI ? 0 : 10;
        JoltGuiTools.packAndLocateDialog( this, false, centerPolicy );
    }

    // CREATION AND UPDATING

    /**
     * Creates the wrapper panel for description text.
     *
     * @param fontType Required font type if the component uses such.
     * @return Transparent description wrapper panel with default insets.
     */
    public static NFontTypePanel createDefaultDescriptionWrapper( FontTypeIf fontType )
    {
        NFontTypePanel panel = new NFontTypePanel( fontType, null, NFontTypePanel.createDefaultInsets() );
        panel.setName( NAME_DESCRIPTION );
        panel.setOpaque( false );
        return panel;
    }

    /**
     * Creates the wrapper panel for content panel. This wrapper always has a BorderLayout so that the component
     * it wraps fills the entire wrapper panel.
     *
     * @param fontType Required font type if the component uses such.
     * @param component Component wrapped by the panel.
     * @param modernUI When false, a small empty border is added at the bottom.
     * @return Transparent wrapper panel with a border layout.
     */
    protected NFontTypePanel createContentWrapper( FontTypeIf fontType, BasicDialogContent<?> component, boolean modernUI )
    {
        NFontTypePanel panel = new NFontTypePanel( fontType );
        panel.setLayout( new BorderLayout() );
        // Added without a constraint, so BorderLayout places it in CENTER and it fills the
        // wrapper.
        panel.add( component );
        // Only the classic look gets a 3-pixel empty bottom border.
        if( !modernUI )
            panel.setBorder( new EmptyBorder( 0, 0, 3, 0 ) );
        panel.setOpaque( false );
        panel.setName( NAME_CONTENT );
        return panel;
    }

    /**
     * When both a content wrapper and a description panel are present, clears the top gap ratio of the content
     * wrapper's gap border.
     */
    private void checkContentGap()
    {
        if( contentWrapperPanel == null )
            return;
        if( descriptionPanel == null )
            return;

        // Nothing changes if the wrapper has no gap border or the border has no ratios.
        NGapBorder border = JoltGuiTools.findNGapBorder( contentWrapperPanel );
        DInsets insets = border == null ? null : border.getBorderRatios();
        if( insets == null )
            return;

        // Only a nonzero top ratio triggers a change and a border update, so repeated calls do
        // nothing more.
        if( insets.top_ != 0 )
        {
            insets.top_ = 0;
            contentWrapperPanel.updateNGapBorder( true );
        }
    }

    /**
     * Sets the focus traversal policy so that the first focusable component, or else the last button if enabled,
     * gets the initial focus. Only done once.
     */
    private void setFocusOnFirstShow()
    {
        if( firstFocusableComponent == null )
            return;

        // if specific component specified, just use it just once
        Component comp = firstFocusableComponent.get();
        // Cleared before use so the setup runs only once, even if no component is finally chosen.
        firstFocusableComponent = null;

        // if no component specified and buttonFocusCheckEnabled=true, focus goes to the last button;
        // otherwise nothing happens
        if( comp == null )
            comp = !buttonFocusCheckEnabled ? null :
                   ( buttonPanel == null || buttonPanel.getButtonCount() <= 0 ? null :
                     buttonPanel.getButton( buttonPanel.getButtonCount() - 1 ) );

        if( comp == null )
            return;
        
        // The traversal policy gives the chosen component the initial focus.
        setFocusTraversalPolicy( new InitialFocusTraversalPolicy( this, comp ) );
    }

    @Override
    public void onFontChanged( FontMgrIf fontMgr )
    {
        // Fonts are updated before packing so the pack measures the new fonts, and the location is
        // restored after packing so the final size is used.
        updateConfigurableFonts();
        setFocusOnFirstShow();
        onPack();
        restoreLastLocation();
    }

    /*
     * Override to fire off called-methods.
     */
    @Override
    public void setVisible( boolean visible )
    {
        // determine if visibility is about to change
        boolean hiding = isVisible() && !visible;
        boolean showing = !isVisible() && visible;
        // Only real transitions fire callbacks; repeating the current visibility is a no-op.
        if( !hiding && !showing )
            return;

        // Saved before hiding, because the screen location is only readable while the dialog is
        // showing.
        if( hiding && locationRestoreEnabled )
            saveLastLocation();

        // The before-change callback runs first, then the superclass call, then the after-change
        // callback.
        onVisibilityWillChange( visible );
        super.setVisible( visible );
        onVisibilityChanged( visible );
    }

    @Override
    public void dispose()
    {
        // The dispose action runs before the window resources are released.
        onDispose();
        super.dispose();
    }

    /**
     * Set whether location-saving is used when hiding and re-showing the dialog.
     *
     * @param flag When true, the location is saved when the dialog is hidden.
     */
    public void enableLocationRestore( boolean flag )
    {
        locationRestoreEnabled = flag;
    }

    /**
     * Sets the container that the dialog's location is relative to.
     *
     * @param locationParent Container used as location parent.
     */
    public void setLocationParent( Container locationParent )
    {
        this.locationParent = locationParent;
    }

    /**
     * Sets the initial dialog position on its parent, ala {@link #setLocationParent(Container)}.
     *
     * @param locationOnParent Position on parent.
     */
    public void setLocationOnParent( Point locationOnParent )
    {
        this.locationOnParent = locationOnParent;
    }

    /**
     * Sets the location of dialog per location-related members be it per setLocationOnParent() or
     * setLocationRelativeTo().
     */
    public void restoreLastLocation()
    {
        restoreLocation( this, locationParent, locationOnParent );
    }

    /**
     * Saves the current location. The restored location is on the parent at the same relative position as
     * it was when the dialog was hidden (if dialog currently displayed). Note: this requires that the parent is the same.
     */
    private void saveLastLocation()
    {
        // fall back to the dialog's parent when no location parent was set
        locationParent = locationParent == null ? getParent() : locationParent;
        Point location = getLocationIfAvailable( this );
        Point parentLoc = getLocationIfAvailable( locationParent );

        // Example: dialog at (500,300) on screen and parent at (400,200) give (100,100). The
        // result is null if either is not showing.
        locationOnParent = ( location == null || parentLoc == null ) ? null : new Point( location.x - parentLoc.x,
                location.y - parentLoc.y );
    }

    /**
     * Returns the window's location on screen, or null if not shown.
     *
     * @param window Window for which to get the location.
     * @return Location of the window.
     */
    private static Point getLocationIfAvailable( Container window )
    {
        Point location = null;
        // getLocationOnScreen throws if the component is not showing, so that case yields null.
        if( ( window != null ) && window.isDisplayable() && window.isShowing() )
            location = window.getLocationOnScreen();
        return location;
    }

    /**
     * Restores window location, relative to a parent window.
     *
     * @param window Window to position.
     * @param parent Parent window; if null, the window's own parent is used without a relative location.
     * @param relativeLocation Location relative to parent; if null, the window is located relative to the parent.
     */
    private void restoreLocation( JDialog window, Container parent, Point relativeLocation )
    {
        if( window == null )
            return;

        // Without an explicit parent, any relative location is dropped, because it was not
        // measured against this parent.
        if( parent == null )
        {
            parent = window.getParent();
            relativeLocation = null;
        }

        if( ( parent == null ) || ( relativeLocation == null ) )
        {
            // Use regular relative method in this case.
            window.setLocationRelativeTo( parent );
            return;
        }

        // Convert the relative location to an absolute location.
        relativeLocation = new Point( relativeLocation );
        SwingUtilities.convertPointToScreen( relativeLocation, parent );
        window.setLocation( relativeLocation );
    }

    /**
     * Applies pre-action.
     *
     * @param action Action to perform, or null if none.
     * @param arg Argument to pass to action, or null if none.
     * @return True if action is not null.
     */
    private <A> boolean applyAction( Consumer<A> action, A arg )
    {
        // Returns whether an action existed, which lets onPack skip its default behaviour.
        if( action != null )
            action.accept( arg );
        return action != null;
    }
}
