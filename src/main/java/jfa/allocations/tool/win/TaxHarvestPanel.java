/*
 * Builds the tax harvest method row: a radio button, a percent field and a label naming the
 * current tax term. buildTarget turns the percent into a fraction and passes it, with the owner's
 * current tax term and strategy values, into a tax-harvest AllocationToolRequest. refresh hides
 * the row when tax harvesting is off. Otherwise it updates the label and sets visibility from
 * isTaxHarvestVisible, and when auto-selection is on it moves the radio selection to match.
 */
package jfa.allocations.tool.win;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolTarget.TargetType;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

class TaxHarvestPanel implements AllocationMethod
{
	private final JPanel m_panel;
	private final JRadioButton m_radio;
	private final JtsTextField m_field;
	private final JLabel m_label;
	final AllocationToolPanel owner;
	
	private TaxHarvestPanel (final AllocationToolPanel owner)
	{
		this.owner = owner;
		m_radio = new MethodRadioButton (' ' + Tags.TAX_HARVEST.text () + ' ');
		m_radio.setOpaque (false);
		
		m_field = JtsTextField.createDouble (10, false);
		m_field.setColumns (5);
		m_field.watermark (Tags.VALUE_HINT.text () + ' ', 4);
		
		m_panel = AllocationToolPanel.createRow (0);
		m_panel.add (owner.createSpacer (10));
		m_panel.add (m_radio);
		m_panel.add (m_field);
		m_panel.add (new JLabel (" %"));
		m_label = new JLabel (' ' + Language.format ("losing_positions_to_harvest_capital_loss", new String [] { AllocationToolPanel.getTaxTerm ().labelDisplay () }));
		m_panel.add (m_label);
		
		AllocationToolPanel.registerControl (owner, m_radio);
		AllocationToolPanel.registerControl (owner, m_field);
	}
	
	/**
	 * Runs the task at once when the model is ready; otherwise it is handed to the owner to run
	 * once the model is ready.
	 */
	@Override public void runIfActive (final Runnable target)
	{
		if (owner.getContext ().getModel ().isReady ())
			target.run ();
		else
			AllocationToolPanel.runWhenReady (owner, target);
	}
	
	@Override public JPanel getPanel ()
	{
		return m_panel;
	}
	
	@Override public AllocationToolRequest buildTarget ()
	{
		final double perc = StringUtils.parseDouble (m_field.getText ());
		// Invalid numbers and values over 100 show an error and yield EMPTY; 100 itself is
		// accepted.
		if (! (StringUtils.isValid (perc) && perc <= 100))
		{
			StringUtils.showError (owner.getContext ().getMessages (),
					Tags.INVALID_NUMBER.text ());
			return AllocationToolRequest.EMPTY;
		}
		
		final org.json.f opt = new org.json.f ();
		try
		{
			opt.a (AllocationToolPanel.getTaxTerm ().m_value);
			opt.a (AllocationToolPanel.getTaxStrategy ().m_value);
			// The percent is stored as a fraction, so 25 becomes 0.25.
			opt.a (perc * .01);
			
			return new AllocationToolRequest (TargetType.ALLOCATE_BASED_ON_TAX_HRV, owner.getAccount (), true, AllocationToolPanel.getWindow (owner).getQuantityPrecision (), opt);
		}
		catch (final org.json.a e)
		{
			return AllocationToolRequest.EMPTY;
		}
	}
	
	@Override public JRadioButton getRadioButton ()
	{
		return m_radio;
	}
	
	@Override public void refresh ()
	{
		boolean ret = AllocationToolPanel.isTaxHarvestEnabled (owner);
		if (!ret)
		{
			m_panel.setVisible (false);
			return;
		}
		
		// NONE keeps the previous label text.
		switch (AllocationToolPanel.getTaxTerm ())
		{
			case ANY:
			case LONG_TERM:
			case SHORT_TERM:
				m_label.setText (' ' + Language.format ("losing_positions_to_harvest_capital_loss",
						new String [] { AllocationToolPanel.getTaxTerm ().labelDisplay () }));
				break;
			
			case NONE:
			default:
				break;
		}
		updateRadioSelection ();
	}
	
	@Override public void saveTo (final AllocationToolSettings options)
	{
		if (!m_radio.isSelected ())
			return;
		
		// Method code 1 marks tax harvest in the saved settings.
		options.setMethod (1);
		options.setTaxHarvestPercent (m_field.getText ());
	}
	
	@Override public void loadFrom (final AllocationToolSettings options)
	{
		if (options.getMethod () != 1)
			return;
		
		m_radio.setSelected (true);
		m_field.setText (options.getTaxHarvestPercent ());
	}
	
	private void updateRadioSelection ()
	{
		boolean ret = AllocationToolPanel.isTaxHarvestVisible (owner);
		getPanel ().setVisible (ret);
		// Without auto-selection, only the visibility changes.
		if (!AllocationToolPanel.shouldAutoSelect (owner))
			return;
		
		if (ret)
		{
			m_radio.setSelected (true);
			return;
		}
		
		// When the row is hidden, its selection is handed to the method at index 1 of the owner's
		// list.
		if (m_radio.isSelected ())
			AllocationToolPanel.getMethods (owner).get (1).getRadioButton ().setSelected (true);
	}
}
