/*
 * Builds the "allocate total" method row: a radio button, a filter combo for quantity or cash
 * quantity, an amount field and, depending on the mode, either a custom profile amount label or a
 * distribution combo with a basis combo. The customEnabled flag, fixed at construction, picks the
 * mode and changes what buildTarget, refresh, refreshEnabled, saveTo and loadFrom do. buildTarget
 * reads the combo indexes and the amount into an AllocationToolRequest. saveTo and loadFrom copy
 * the same controls to and from AllocationToolSettings under method code 4 or 5.
 */
package jfa.allocations.tool.win;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfa.allocations.tool.AllocationToolFilter$FilterType;
import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolTarget.MethodType;
import jfa.allocations.tool.AllocationToolTarget.TargetType;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

class FilteredAllocationPanel implements AllocationMethod
{
	private final JPanel m_panel;
	private final JRadioButton m_radio;
	private final JtsTextField m_customField;
	private final JLabel m_label;
	private final JLabel m_label2;
	private final KeyHandler <String> m_filterCombo;
	private final DefaultComboBoxModel <String> m_filterModel;
	private final KeyHandler <String> m_methodCombo;
	private final DefaultComboBoxModel <String> m_methodModel;
	private final KeyHandler <String> m_levelCombo;
	private final DefaultComboBoxModel <String> m_levelModel;
	/**
	 * Maps the two filter types offered in the filter combo to their padded labels, so refresh can
	 * rebuild the combo from the model's filter type.
	 */
	private final Map <AllocationToolFilter$FilterType, String> m_filterLabels;
	/**
	 * When true, the custom profile amount label is shown in place of the distribution and basis
	 * combos.
	 */
	private final boolean m_customEnabled;
	private final Component m_left;
	private final Component m_right;
	final AllocationToolPanel owner;
	
	private FilteredAllocationPanel (final AllocationToolPanel owner,
			final boolean customEnabled)
	{
		this.owner = owner;
		m_filterLabels = new HashMap <> ();
		m_customEnabled = customEnabled;
		
		// Both spacers are created once; getLeftSpacer and getRightSpacer return them whatever
		// height is asked for.
		m_left = AllocationToolPanel.createGap (5, AllocationToolPanel.getGapStyle (owner));
		m_right = AllocationToolPanel.createGap (5, AllocationToolPanel.getGapStyle (owner));
		
		m_radio = new MethodRadioButton (' ' + Tags.ALLOCATE_TOTAL.text () + ' ');
		m_radio.setOpaque (false);
		
		m_customField = JtsTextField.createDouble (10, false);
		m_customField.setColumns (5);
		m_customField.watermark (Tags.VALUE_HINT.text () + ' ', 4);
		
		m_filterLabels.put (AllocationToolFilter$FilterType.QUANTITY, ' ' + Tags.QUANTITY.text () + ' ');
		m_filterLabels.put (AllocationToolFilter$FilterType.CASH_QUANTITY, ' ' + Tags.CASH_QUANTITY.text () + ' ');
		
		m_filterModel = new DefaultComboBoxModel <> (new String [] {
				m_filterLabels.get (AllocationToolFilter$FilterType.QUANTITY),
				m_filterLabels.get (AllocationToolFilter$FilterType.CASH_QUANTITY) });
		m_filterCombo = new KeyHandler <> (m_filterModel);
		
		m_methodModel = new DefaultComboBoxModel <> (new String [] {
				' ' + Tags.PROPORTIONALLY.text () + ' ', ' ' + Tags.EQUALLY.text () + ' ' });
		m_methodCombo = new KeyHandler <> (m_methodModel);
		m_methodCombo.addActionListener (new QuoteService (this, owner));
		// With tax harvesting on, a CapitalLossBasisEntry becomes the fourth basis entry, and its
		// index 3 is what buildTarget maps to the capital loss basis. That model mixes strings
		// with the entry, so it is built from Object.
		m_levelModel = AllocationToolPanel.isTaxHarvestEnabled (owner)
				? new DefaultComboBoxModel (
						new Object [] { ' ' + Tags.POSITION.text () + ' ',
								' ' + Tags.CASH_BALANCE.text () + ' ',
								' ' + Tags.BUYING_POWER.text () + ' ',
								new CapitalLossBasisEntry (owner) })
				: new DefaultComboBoxModel <> (
						new String [] { ' ' + Tags.POSITION.text () + ' ',
								' ' + Tags.CASH_BALANCE.text () + ' ',
								' ' + Tags.BUYING_POWER.text () + ' ' });
		m_levelCombo = new KeyHandler <> (m_levelModel);
		
		m_label = new JLabel (' '
				+ Tags.BASED_ON.format (new String [] { " " }));
		
		m_label2 = new JLabel (' ' + Tags.CUSTOM_PROFILE_AMOUNT.text () + ' ');
		
		if (AllocationToolPanel.isTaxHarvestEnabled (owner))
			m_levelCombo.addActionListener (this::onSubtypeChanged);
		
		m_panel = AllocationToolPanel.createRow (0);
		m_panel.add (owner.createSpacer (10));
		m_panel.add (m_radio);
		m_panel.add (m_filterCombo);
		m_panel.add (new JLabel (' ' + Tags.FILTER_SEPARATOR.text () + ' '));
		m_panel.add (m_customField);
		m_panel.add (owner.createSpacer (5));
		// Controls left out of the row are still created and registered below, so the other
		// methods can read them in either mode.
		if (customEnabled)
			m_panel.add (m_label2);
		else
		{
			m_panel.add (m_methodCombo);
			m_panel.add (m_label);
			m_panel.add (m_levelCombo);
		}
		
		AllocationToolPanel.registerControl (owner, m_radio);
		AllocationToolPanel.registerControl (owner, m_customField);
		AllocationToolPanel.registerControl (owner, m_filterCombo);
		AllocationToolPanel.registerControl (owner, m_methodCombo);
		AllocationToolPanel.registerControl (owner, m_levelCombo);
	}
	
	@Override public JPanel getPanel ()
	{
		return m_panel;
	}
	
	@Override public JRadioButton getRadioButton ()
	{
		return m_radio;
	}
	
	@Override public Component getLeftSpacer (final double height)
	{
		return m_left;
	}
	
	@Override public Component getRightSpacer (final double height)
	{
		return m_right;
	}
	
	@Override public AllocationToolRequest buildTarget ()
	{
		AllocationToolRequest result = AllocationToolRequest.EMPTY;
		final double customAmount = StringUtils
				.parseDouble (m_customField.getText ());
		final int filterIndex = m_filterCombo.getSelectedIndex ();
		
		final AllocationToolFilter$FilterType filter;
		// With a row selection or a subtype filter, the filter type comes from the model rather
		// than from the combo. This matches refresh, which leaves a single entry in the combo in
		// that case. Otherwise index 0 is quantity and any other index is cash quantity.
		if (AllocationToolPanel.hasSelection (owner))
			filter = owner.getContext ().getModel ().getFilterType ();
		else
			filter = !AllocationToolPanel.isSubtypeFiltered (owner) ? filterIndex == 0 ? AllocationToolFilter$FilterType.QUANTITY : AllocationToolFilter$FilterType.CASH_QUANTITY
					: owner.getContext ().getModel ().getFilterType ();
					
		// An invalid amount shows an error and yields EMPTY rather than null.
		if (!StringUtils.isValid (customAmount))
		{
			StringUtils.showError (owner.getContext ().getMessages (), Tags.INVALID_NUMBER.text ());
			return result;
		}
		
		// Custom mode always distributes proportionally against the custom profile amount and
		// ignores the method and basis combos.
		if (m_customEnabled)
		{
			result = new AllocationToolRequest (
					TargetType.ALLOCATE_TOTAL_BASED_ON,
					owner.getAccount (),
					false,
					AllocationToolPanel.getWindow (owner).getQuantityPrecision (),
					filter,
					customAmount,
					MethodType.PROPORTIONALLY,
					AllocationToolFilter$FilterType.CUSTOM_PROFILE_AMOUNT);
					
			return result;
		}
		
		final int subtypeIndex = m_methodCombo.getSelectedIndex ();
		final int levelIndex = m_levelCombo.getSelectedIndex ();
		
		final MethodType subType = subtypeIndex == 0 ? MethodType.PROPORTIONALLY
				: MethodType.EQUALLY;
				
		// Equal distribution leaves the basis as NONE, and so does a basis index outside 0 to 3.
		AllocationToolFilter$FilterType method = AllocationToolFilter$FilterType.NONE;
		if (subType == MethodType.PROPORTIONALLY)
		{
			switch (levelIndex)
			{
				case 0:
					method = AllocationToolFilter$FilterType.POSITION;
					break;
				case 1:
					method = AllocationToolFilter$FilterType.CASH_BALANCE;
					break;
				case 2:
					method = AllocationToolFilter$FilterType.BUYING_POWER;
					break;
				case 3:
					method = AllocationToolFilter$FilterType.CAPITAL_LOSS;
					break;
				default:
					break;
			}
		}
		
		// The third argument is true only for the capital loss basis. For example, proportional
		// with basis index 1 builds a cash balance request with that flag false.
		result = new AllocationToolRequest (
				TargetType.ALLOCATE_TOTAL_BASED_ON,
				owner.getAccount (),
				method == AllocationToolFilter$FilterType.CAPITAL_LOSS,
				AllocationToolPanel.getWindow (owner).getQuantityPrecision (),
				filter,
				customAmount,
				subType,
				method);
				
		return result;
	}
	
	@Override public void refresh ()
	{
		final String filtertxt;
		// The same flag is reused below for three separate checks: locking the filter combo, the
		// visibility of the custom row, and whether the capital loss basis is chosen.
		boolean showLevelCombo = AllocationToolPanel.hasSelection (owner) ? true
				: AllocationToolPanel.isSubtypeFiltered (owner);
				
		if (showLevelCombo)
		{
			// The combo is cut down to the model's filter type label, so its only index no longer
			// maps as it would in buildTarget, which reads the model in this case.
			m_filterModel.removeAllElements ();
			m_filterModel.addElement (
					m_filterLabels.get (owner.getContext ().getModel ().getFilterType ()));
		}
		else if (owner.getContext ().getModel ().isQuantityOnly ())
		{
			m_filterModel.removeAllElements ();
			m_filterModel.addElement (m_filterLabels.get (AllocationToolFilter$FilterType.QUANTITY));
		}
		
		if (m_customEnabled)
		{
			// In custom mode the whole row and its spacers stay hidden until the account model is
			// ready.
			showLevelCombo = owner.getContext ().getModel ().getAccountModel ().isReady ();
			
			m_panel.setVisible (showLevelCombo);
			m_left.setVisible (showLevelCombo);
			m_right.setVisible (showLevelCombo);
			
			// If the hidden row's radio was selected and auto-selection is on, the selection moves
			// to the method at index 2 of the owner's list.
			if (!showLevelCombo && m_radio.isSelected ()
					&& AllocationToolPanel.shouldAutoSelect (owner))
				AllocationToolPanel.getMethods (owner).get (2).getRadioButton ()
						.setSelected (true);
		}
		
		if (!AllocationToolPanel.isTaxHarvestEnabled (owner))
			return;
			
		// The label passes the current tax term's label only while the capital loss basis is
		// chosen; otherwise it passes a single space.
		showLevelCombo = m_levelCombo
				.getSelectedItem () instanceof CapitalLossBasisEntry;
		filtertxt = showLevelCombo
				? " "
						+ Tags.BASED_ON.format (new String [] { AllocationToolPanel.getTaxTerm ().labelDisplay () })
						+ " "
				: " "
						+ Tags.BASED_ON.format (new String [] { " " });
						
		m_label.setText (filtertxt);
		m_levelCombo.revalidate ();
		m_levelCombo.repaint ();
	}
	
	/** Equal distribution takes no basis, so the basis combo is enabled only for proportional. */
	static void onMethodChanged (FilteredAllocationPanel panel)
	{
		panel.m_levelCombo.setEnabled (panel.m_methodCombo.getSelectedIndex () == 0);
		panel.refresh ();
	}
	
	@Override public void refreshEnabled ()
	{
		// Only custom mode depends on restriction; the standard row keeps its current enabled
		// state.
		boolean enabled = m_customEnabled;
		if (!enabled)
			return;
			
		enabled = owner.getContext ().getModel ().isRestricted ();
		enabled = !enabled;
		
		m_radio.setEnabled (enabled);
		if (!enabled)
		{
			// A disabled radio cannot stay selected, so the selection moves to the method at index
			// 2 of the owner's list.
			if (m_radio.isSelected ())
				AllocationToolPanel.getMethods (owner).get (2).getRadioButton ().setSelected (true);
		}
		// A null tooltip clears any earlier disabled message from every nested component.
		setTooltipRecursive (m_panel, enabled ? null : Tags.CUSTOM_DISABLED_TOOLTIP.text ());
	}
	
	private void updateSubtypeVisibility ()
	{
		final boolean visible = m_methodCombo.getSelectedIndex () == 0;
		m_label.setVisible (visible);
		m_levelCombo.setVisible (visible);
	}
	
	@Override public void saveTo (final AllocationToolSettings state)
	{
		// Only the selected method writes its settings, so the other methods leave the stored
		// state untouched.
		boolean select = m_radio.isSelected ();
		if (!select)
			return;
			
		select = m_customEnabled;
		if (!select)
		{
			// Code 4 marks the standard row, and loadFrom reads back the same five values.
			state.setMethod (4);
			state.setFilterIndex (m_filterCombo.getSelectedIndex ());
			state.setAmount (m_customField.getText ());
			state.setDistributionIndex (m_methodCombo.getSelectedIndex ());
			state.setBasisIndex (m_levelCombo.getSelectedIndex ());
		}
		else
		{
			// Code 5 marks the custom row, whose values go into separate custom fields.
			state.setMethod (5);
			state.setCustomFilterIndex (m_filterCombo.getSelectedIndex ());
			state.setCustomAmount (m_customField.getText ());
		}
	}
	
	@Override public void loadFrom (final AllocationToolSettings state)
	{
		// Each mode reacts only to its own method code; any other code leaves the controls as they
		// are.
		if (!m_customEnabled)
		{
			if (state.getMethod () != 4)
				return;
			
			m_radio.setSelected (true);
			m_filterCombo.setSelectedIndex (state.getFilterIndex ());
			m_customField.setText (state.getAmount ());
			m_methodCombo.setSelectedIndex (state.getDistributionIndex ());
			m_levelCombo.setSelectedIndex (state.getBasisIndex ());
			return;
		}
		
		if (state.getMethod () == 5)
		{
			m_radio.setSelected (true);
			m_filterCombo.setSelectedIndex (state.getFilterIndex ());
			m_customField.setText (state.getAmount ());
		}
	}
	
	/**
	 * Walks the component tree depth first, so the tooltip also shows over the combos and the
	 * field inside the row.
	 */
	private void setTooltipRecursive (final JComponent target, final String text)
	{
		target.setToolTipText (text);
		for (final Component c : target.getComponents ())
		{
			if (c instanceof JComponent)
				setTooltipRecursive ((JComponent) c, text);
		}
	}
	
	private void onSubtypeChanged (final ActionEvent e)
	{
		// Repeats the label logic at the end of refresh, so the label changes as soon as the basis
		// selection changes.
		final boolean selected = m_levelCombo
				.getSelectedItem () instanceof CapitalLossBasisEntry;
		final String txt = selected ? " "
				+ Tags.BASED_ON.format (new String [] { AllocationToolPanel.getTaxTerm ().labelDisplay () }) + " "
				: " "
						+ Tags.BASED_ON.format (new String [] { " " });
						
		m_label.setText (txt);
	}
}
