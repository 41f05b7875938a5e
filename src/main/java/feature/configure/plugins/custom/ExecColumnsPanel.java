package feature.configure.plugins.custom;

import feature.configure.ConfigurationException;
import feature.configure.data_holders.layout.LayoutTabTitles;
import feature.configure.data_holders.layout.SaveTargetsButton;
import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.BorderLayout;

import jcolumn.HeaderCheckBox;
import jcolumn.MovableListPanel;

import talrenex.ExecColumnsModel;
import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnMgr;

import ji18n.Language;

import belvalio.IContentProvider;

import veldaren.JtsTabbedPane;

import trader.common.ComponentUtils;

/**
 * Holds a columns tab and a save-targets tab for the execution table. Column edits stay local
 * until applySettings.
 */
class ExecColumnsPanel 
extends ConfigContainerPanel 
{



	private final JtsTabbedPane tabbedPane;
	private final SaveTargetsButton layoutPanel;
	private final MovableListPanel<?, ?> columnsPanel;
	private final ExecTableColumnMgr columnMgr;


	private ExecColumnsPanel(ExecTableColumnMgr mgr) 
	{
		tabbedPane = new JtsTabbedPane(
				IContentProvider.NULL, "ExecPlugin");

		columnsPanel = new MovableListPanel<>(Language.get("Columns"), true, false);

		this.columnMgr = mgr;

		layoutPanel = new SaveTargetsButton(
				new QuoteService(this));

		tabbedPane.add(LayoutTabTitles.COLUMNS, ComponentUtils.wrap(columnsPanel, BorderLayout.CENTER));
		tabbedPane.add(LayoutTabTitles.SAVE_TARGETS, ComponentUtils.wrap(layoutPanel, BorderLayout.NORTH));
		addComponentWithMode(tabbedPane, 0x65);
	}

	@Override
	protected void loadSettings() 
	{
		// Works on a clone, so list edits leave the manager's columns untouched until they are
		// applied.
		ExecTableColumnCollection cols = columnMgr.getColumns().clone();
		this.columnsPanel.setModel(
				new ExecColumnsModel(cols, this),
				HeaderCheckBox.BOLD_RENDERER);

		this.layoutPanel.load();
	}

	@Override
	protected void applySettings(boolean flag) 
			throws ConfigurationException
	{
		// The selected item is the whole column collection, and it replaces the manager's columns
		// in one call.
		ExecTableColumnCollection cols = (ExecTableColumnCollection)columnsPanel.getSelectedItem();
		columnMgr.setColumns(cols);
		this.layoutPanel.onOK();
	}
	static ExecTableColumnMgr getColumnMgr(ExecColumnsPanel headerPanel) {
		return headerPanel.columnMgr;
	}

	ExecColumnsPanel(ExecTableColumnMgr mgr, Converter converter) {
		this(mgr);
	}


}
