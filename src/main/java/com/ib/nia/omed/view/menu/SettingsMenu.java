/*
 * Builds the Settings menu with these entries in order: pacing, chart settings, a sorting submenu,
 * a separator and a merge checkbox. The pacing and global dialogs are built lazily on the first
 * request, cached and returned on later calls. Package-level static accessors expose the two
 * dialogs and the merge checkbox to helper classes in this package. Sort choices go straight to
 * VolCurveController when a radio item is picked.
 */
package com.ib.nia.omed.view.menu;

import com.ib.jolt.gui.components.FontChangeListenerDialog;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.model.hierarchy.Model;
import com.ib.nia.omed.model.hierarchy.Model.ModelOrder;
import com.ib.nia.omed.view.GlobalSettingsDialog;
import com.ib.nia.omed.view.PacingButtonPanel;
import com.ib.nia.omed.view.PacingPanel;
import com.ib.nia.omed.view.ViewFonts;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class SettingsMenu extends JMenu
{
	private FontChangeListenerDialog pacingDialog = null;
	private JDialog					globalDialog	= null;
	private JMenu                   sortingMenu     = null;
	private JCheckBoxMenuItem       mergeItem;
	

	/**
	 * Constructs the SettingsMenu instance.
	 */
	public SettingsMenu()
	{
		super(Messages.getMessage("Settings"));
		this.add(new PacingAction(this, Messages.getLabel("Pacing")));
		this.add(new ChartSettingsAction(this, Messages.getLabel("Chart_settings")));
		
		this.add(createSortingMenu());
		this.add(new JSeparator());
		
		// The checkbox starts from the controller's isEnabled value read at construction. Nothing
		// here updates it afterwards.
		mergeItem = ViewFonts.createCheckBoxMenuItem(Messages.getMessage("Merge_Fut_Subtree"), VolCurveController.getInstance().isEnabled());
		mergeItem.addActionListener(new MergeListener(this));
		
		this.add(mergeItem);
	}

	private JDialog createPacingDialog() {
		if (pacingDialog == null) {
			// The dialog is modeless and owned by the window that contains this menu.
			pacingDialog = new PacingDialog(this, ViewFonts.getFontManager(),
					SwingUtilities.getWindowAncestor(this),
					Messages.getMessage("Pacing_Control"),
					Dialog.ModalityType.MODELESS);
			pacingDialog.setLocationRelativeTo(this);
			Container cp = pacingDialog.getContentPane();
			cp.setLayout(new BorderLayout());

			PacingPanel pp = new PacingPanel();
			pacingDialog.add(pp, BorderLayout.CENTER);

			Action applyAction = new ApplyAction(this, Messages.getMessage("Apply"), pp);
			// Apply starts disabled. The pacing panel's listener is given this same action.
			applyAction.setEnabled(false);
			pp.setListener(new PacingListener(this, applyAction));

			pacingDialog.add(new PacingButtonPanel(
					new OkAction(this, Messages.getMessage("OK"), pp),
					applyAction,
					new PacingCancelAction(this, Messages.getMessage("Cancel"))), BorderLayout.SOUTH);

			// The component listener is given the panel as well as this menu.
			pacingDialog.addComponentListener(new PacingWindowListener(this, pp));
			
			// This runs after the panel and button row are added, so the font update reaches them
			// too.
			pacingDialog.onFontChanged(null);
		}
		return pacingDialog;
	}

	private JDialog createGlobalDialog() {
		if (globalDialog == null) {
			// The model is read from the controller only when the dialog is first built; later
			// calls return this same dialog.
			globalDialog = new GlobalSettingsDialog(
					SwingUtilities.getWindowAncestor(this),
					Messages.getMessage("Global"),
					VolCurveController.getInstance().getModel());
		}
		return globalDialog;
	}

	static JDialog pacingDialogOf(SettingsMenu menu) {
		return menu.createPacingDialog();
	}

	static JDialog globalDialogOf(SettingsMenu menu) {
		return menu.createGlobalDialog();
	}

	static JCheckBoxMenuItem mergeItemOf(SettingsMenu menu) {
		return menu.mergeItem;
	}

	private JMenu createSortingMenu()
	{
		if (sortingMenu == null)
		{
			sortingMenu = new JMenu(Messages.getLabel("Sorting"));
			
			final Model.ModelOrder[]	models				= ModelOrder.values();
			// Read once when the submenu is built, to decide which radio item starts selected. If
			// it matches no constant, no item starts selected.
			final Model.ModelOrder		currentOrderType	= VolCurveController.getInstance().getModelOrder();
			final ButtonGroup			buttonGroupSorting	= new ButtonGroup();
			// One listener serves every sorting item. It ignores sources that aren't radio items
			// or have no name.
			final ActionListener		actionListener		= new ActionListener()
											{
												public void actionPerformed(final ActionEvent actionEvent)
												{
													if (actionEvent.getSource() instanceof JRadioButtonMenuItem)
													{
														final String itemName = ((JRadioButtonMenuItem) actionEvent.getSource()).getName();
														if (itemName != null)
														{
															// The name is always set from order.name() below, so
															// valueOf maps it back to the same constant;
															// changing that name would make valueOf throw.
															final ModelOrder selectedItem = ModelOrder.valueOf(itemName);
															VolCurveController.getInstance().setModelOrder(selectedItem);
														}
													}
												}
											};
			
			for (Model.ModelOrder order : models)
			{
				final JRadioButtonMenuItem menuRadioItem = ViewFonts.createRadioButtonMenuItem(order.getLabel());
				
				if (order == currentOrderType)
					menuRadioItem.setSelected(true);
					
				// The ButtonGroup keeps at most one sort order checked at a time.
				buttonGroupSorting.add(menuRadioItem);
				// The display text is the localized label, so the enum name is stored separately
				// as the component name for the listener to read back.
				menuRadioItem.setName(order.name());
				menuRadioItem.addActionListener(actionListener);
				
				sortingMenu.add(menuRadioItem);
			}
		}
	
		return sortingMenu;
	}
}
