/*
 * Renders cells of a market-depth table through one shared instance. In normal mode each cell gets
 * its row background from the table's DepthRowColors model, shaded when selected, with the model's
 * alignment and a contract decoration on contract columns. Outside normal mode the default
 * rendering is returned unchanged.
 */
package lannovio;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.Contract2;

import jcolumn.ContractCellDecorator;

import veldaren.plaf.ColorTransforms;

import twslaunch.jutils.ColorTools;

class DeepDepthRenderer extends DefaultTableCellRenderer
{
	/**
	 * The only instance, because the constructor is private; tables share it.
	 */
	public static DeepDepthRenderer instance = new DeepDepthRenderer();

	private DeepDepthRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
			final int row, final int column)
	{
		final boolean normalMode = BookWindow.isNormalMode();
		// The base call runs first, so its text and selection colours are set before being
		// overridden below.
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!normalMode)
		{
			return component;
		}
		if ((null != table) && (null != table.getModel()))
		{
			// Assumes the table model is a DepthRowColors; any other model fails this cast.
			final DepthRowColors model = (DepthRowColors) table.getModel();
			ColorTransforms.lookup("MosaicUIColors.marketDepth.deepColor");
			Color backColor = model.getRowBackground(row);
			if (isSelected)
			{
				backColor = ColorTools.selectionShade(backColor);
			}
			component.setBackground(backColor);
			((JLabel) component).setHorizontalAlignment(model.getAlignment());

			// Only columns the model reports as contract columns get the model's contract; every
			// other cell passes null to the decorator.
			final Contract2 instrument = model.isContractColumn(column) ? model.getContract() : null;
			ContractCellDecorator.decorate(component, instrument);
		}
		return component;
	}
}
