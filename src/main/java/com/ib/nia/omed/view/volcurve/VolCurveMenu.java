/*
 * Builds the popup menu for the volatility curve view. Each menu choice becomes a call on one
 * ModelController, and each item's enabled state mirrors the controller's matching can-check. The
 * constructor leaves the action items disabled, so refresh must be called to enable them, reapply
 * the label font and rebuild the model history submenu. The frontend and backend mode items appear
 * only when FeatureFlags.enabled is set, and they use their own listeners instead of
 * actionPerformed.
 */
package com.ib.nia.omed.view.volcurve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.ModelController;
import com.ib.nia.omed.model.hierarchy.HierarchyNode;
import com.ib.nia.omed.view.HistoryMenuItem;
import com.ib.nia.omed.view.ViewFonts;

public class VolCurveMenu extends JPopupMenu implements ActionListener
{

	private ModelController	controller	= null;
	
	/**
	 * Must be declared before the createItem field initializers below, because field initializers
	 * run in textual order and createItem adds to this list.
	 */
	private List<JMenuItem> items = new ArrayList<>();
	private JMenuItem	editItem			= createItem( "Edit_Manual" );
	private JMenuItem	exitEditItem		= createItem( "Exit_Edit_Manual" );
	private JMenuItem	ignoreItem			= createItem( "Ignore_changes" );
	private JMenuItem	applyItem			= createItem( "Apply_changes" );
	private JMenuItem	refitItem			= createItem( "Refit" );
	private JMenuItem	saveItem			= createItem( "Save_Model" );
	private JMenuItem	resetZoomItem		= createItem( "Reset_Zoom" );
	/**
	 * Built directly rather than through createItem, so it is not in items; it gets its font only
	 * from applyFont in refresh, and only when the history is non-empty.
	 */
	private JMenuItem	historyMenu			= new JMenu( Messages.get( "Model_History" ) );
	private JMenuItem	frontendModeItem	= createItem( "Frontend_mode_menu" );
	private JMenuItem	backendModeItem		= createItem( "Backend_mode_menu" );

	/**
	 * Creates the popup menu for the given controller
	 * 
	 * @param controller the controller the menu actions are sent to
	 */
	public VolCurveMenu( ModelController controller )
	{
		super();

		this.controller = controller;

		// The mode items are always created and updated in refresh, but they are added to the
		// menu, with their own separator, only when the flag is set.
		if( FeatureFlags.enabled )
		{
			add( frontendModeItem );
			add( backendModeItem );
			addSeparator();
		}

		add( editItem );
		add( exitEditItem );
		add( ignoreItem );
		add( applyItem );
		add( refitItem );

		addSeparator();

		add( resetZoomItem );

		addSeparator();

		add( saveItem );
		add( historyMenu );

		frontendModeItem.addActionListener( new FrontendModeListener( this ) );
		backendModeItem.addActionListener( new BackendModeListener( this ) );
		editItem.addActionListener( this );
		exitEditItem.addActionListener( this );
		ignoreItem.addActionListener( this );
		applyItem.addActionListener( this );
		refitItem.addActionListener( this );
		saveItem.addActionListener( this );
		resetZoomItem.addActionListener( this );
		
		// The mode items and the history menu are not disabled here; refresh sets all of them from
		// the controller.
		editItem.setEnabled( false );
		exitEditItem.setEnabled( false );
		ignoreItem.setEnabled( false );
		applyItem.setEnabled( false );
		refitItem.setEnabled( false );
		resetZoomItem.setEnabled( false );
		saveItem.setEnabled( false );
	}

	private JMenuItem createItem( String labelkey )
	{
		// Each item is recorded so that refresh can reset all fonts in one pass.
		JMenuItem item = new JMenuItem( Messages.get( labelkey ) );
		items.add( item );
		return item;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Matches the source against the stored items by identity; any other source does nothing.
		if( e.getSource().equals( editItem ) )
		{
			// editing is done in frontend mode
			if( controller.canFrontendMode() ) controller.setFrontendMode( true );
			// Editing starts even when frontend mode is not available.
			controller.startEdit();
		}
		else if( e.getSource().equals( ignoreItem ) ) controller.ignoreChanges();
		else if( e.getSource().equals( applyItem ) ) controller.applyChanges();
        else if( e.getSource().equals( refitItem ) ) controller.refit();
		else if( e.getSource().equals( saveItem ) ) controller.save();
		else if( e.getSource().equals( exitEditItem ) ) controller.exitEdit();
		else if( e.getSource().equals( resetZoomItem ) ) controller.resetZoom();
	}

	/**
	 * Updates menu item states
	 */
	public void refresh()
	{
		items.forEach( VolCurveMenu::setItemFont );

		editItem.setEnabled( controller.canEdit() );
		ignoreItem.setEnabled( controller.canIgnore() );
		applyItem.setEnabled( controller.canApply() );
		refitItem.setEnabled( controller.canRefit() );
		resetZoomItem.setEnabled( controller.canResetZoom() );
		saveItem.setEnabled( controller.canSave() );
		exitEditItem.setEnabled( controller.canExitEdit() );
		frontendModeItem.setEnabled( controller.canFrontendMode() );
		backendModeItem.setEnabled( controller.canBackendMode() );

		// Rebuilt from scratch on every refresh so that entries never pile up; an empty history
		// leaves the submenu empty and disabled.
		historyMenu.removeAll();

		List<HierarchyNode> history = controller.getHistory();

		if( history.isEmpty() ) historyMenu.setEnabled( false );
		else
		{
			historyMenu.setEnabled( true );

			for( HierarchyNode node : history )
			{
				// Adds one entry per node, in the order getHistory returns them.
				historyMenu.add( new HistoryMenuItem( node ) );
			}

			// Runs after the entries are added so that the new items get the font too.
			ViewFonts.applyFont( historyMenu, ViewFonts.baseLabel.getFont() );
		}
	}

	/**
	 * Retrieves the model controller
	 * 
	 * @return the controller
	 */
	public ModelController getController()
	{
		return controller;
	}

	private static void setItemFont( JMenuItem item )
	{
		// Reads the font from ViewFonts on every call, so each refresh picks up the current label
		// font.
		item.setFont( ViewFonts.baseLabel.getFont() );		
	}
}
