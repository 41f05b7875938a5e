/*
 * Shows a curve dataset's table model in a scrollable table with a custom cell editor. A bottom
 * panel lets the user apply a manual IV value and a change type to the whole offset table. Helper
 * listener classes in the same package reach the panel's private state through static accessors
 * and setters. The cell editor and the listeners read and write the selected row, the selected
 * column and the editing value, and the Set button ends up in applyOffset. The edit panel is built
 * lazily, once, and is visible only for editable datasets.
 */
package com.ib.nia.omed.view;

import com.ib.jolt.gui.components.IgnoreHeaderUITable;
import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.jolt.gui.fonts.FontTools;
import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.OffsetTableModel;
import com.ib.nia.omed.model.control.ChangeTypeComboBox;
import com.ib.nia.omed.model.control.DatasetListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import jutils.StringUtils;

/**
 * Panel with the offset table and an editor for the manual IV.
 */
public class OffsetTablePanel extends javax.swing.JPanel implements ConfigurableFontsIf {

	/**
	 * Built once from the dataset's table model; the table instance is never replaced afterwards.
	 */
	private final IgnoreHeaderUITable table;

	/**
	 * This initial empty scroll pane is replaced in the constructor by one that wraps the table.
	 */
	private JScrollPane tableScroll = new JScrollPane();
	
	// cell editor
	private OffsetCellEditor cellEditor = null;

	// value that can be edit in the cell
	private Object editingValue = null;
	
	// selected row and column
	private int selectedRow = 0;
	/**
	 * Row and column of the cell being edited, written by helpers through setSelectedRow and
	 * setSelectedColumn; both start at 0.
	 */
	private int selectedColumn = 0;
	
	// panel to edit the manual IV
	private JPanel editPanel = null;
	private JFormattedTextField ivField = null;
	private ChangeTypeComboBox offsetTypeSelector = null;
	
	/**
	 * The verifier, focus and key listeners are shared instances bound to this panel and attached
	 * to the price field in the constructor.
	 */
	private final InputVerifier inputVerifier = new FieldVerifier(this);
	
	private final FocusListener focusListener = new SelectAllOnFocus(this);
	
	private final KeyListener keyListener = new CellKeyListener(this);;

	/**
	 * Uses the application price format and is not added to this panel here; helpers reach it
	 * through priceFieldOf.
	 */
	private final JFormattedTextField priceField;

	private DatasetListener<CurveDataset> modelListener = new TableDatasetListener(this) ;
		
	public OffsetTablePanel(CurveDataset dataset) {
		super(new BorderLayout());
		
		table = new IgnoreHeaderUITable(dataset.getTableModel(), false);
		tableScroll = new JScrollPane(table);
		add(tableScroll, BorderLayout.CENTER);
		
		cellEditor = new OffsetCellEditor(this);
		// Registered for Object.class, so it serves every column that has no more specific default
		// editor.
		table.setDefaultEditor(Object.class, cellEditor);
		
		priceField = new JFormattedTextField(Messages.getInstance().getFormats().getPriceFormat());
		priceField.setInputVerifier(inputVerifier);
		priceField.addFocusListener(focusListener);
		priceField.addKeyListener(keyListener);
		
		// getEditPanel must run before updateFonts, because updateFonts reads the editPanel field
		// directly.
		add(getEditPanel(), BorderLayout.SOUTH);
		// Hidden for datasets that are not editable, so no manual IV can be applied to them.
		getEditPanel().setVisible(dataset.isEditable());
		
		dataset.addListener(modelListener);
		
		updateFonts();
	}
	
	@Override
	public void updateFonts() {
		table.setFontType(ViewFonts.tableDataFont, ViewFonts.tableHeaderFont);
		FontTools.updateFontOnComponents(editPanel, ViewFonts.plainFont.getFont(), ViewFonts.boldFont.getFont());
		// The preferred size scales a 300 by 20 base with the current font size.
		setPreferredSize(ViewFonts.createAdjustedSize(300, 20));
		revalidate();
		repaint();
	}

    // Panel to edit the manual IV
    private JPanel getEditPanel() {
    	StringUtils[] stat = ViewFonts.getState();
    	if (stat == null) {
    		if (editPanel == null) {
    			// A right-aligned row with 2-pixel horizontal and 4-pixel vertical gaps.
    			FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 2, 4);
    			JPanel panel = new JPanel(layout);
    			panel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Edit_Manual_IV")));
    			ivField = new JFormattedTextField(Messages.getInstance().getFormats().getPercentFormat()); 
    			ivField.setColumns(4);
    			// The key listener and the deferred focus listener both receive this panel, so
    			// they can reach its private state through the static accessors.
    			ivField.addKeyListener(new EditKeyListener(this));
    			ivField.addFocusListener(new DeferredFocusListener(this));
    			panel.add(ivField);
    			// Offers three change types: percentage, absolute and constant value.
    			offsetTypeSelector = new ChangeTypeComboBox(OffsetDecorator.ChangeType.Percentage, 
    			        OffsetDecorator.ChangeType.Absolute, OffsetDecorator.ChangeType.ConstantValue);
    			panel.add(offsetTypeSelector);
    			JButton setButton = new JButton(Messages.getString("Set"));
    			setButton.addActionListener(new SetButtonListener(this));
    			panel.add(setButton);
    			JButton resetButton = new JButton(Messages.getString("Reset"));
    			resetButton.addActionListener(new TableRefreshListener(this));
    			panel.add(resetButton);
    			// The flow row is wrapped in a BorderLayout panel, and it is that wrapper that
    			// callers receive.
    			editPanel = new JPanel(new BorderLayout());
    			editPanel.add(panel, BorderLayout.CENTER);
    		}
    		return editPanel;
    	}
    	return editPanel;
    }	
    
	// apply the entered value to the offset table model
	private void applyOffset(){
		StringUtils[] stat = ViewFonts.getState();
	    // A null value means nothing has been committed to the field, and then no offset is
	    // applied.
	    Number value = (Number) ivField.getValue();
	    if (value != null) {
	      OffsetDecorator.ChangeType type = offsetTypeSelector.selectedChangeType();
	      TableModel tableModel = table.getModel();
	      // On this path, a table model that is not an OffsetTableModel is left unchanged.
	      // Otherwise the number is scaled by 0.01 before being applied, so an entered 5 becomes
	      // 0.05.
	      if(stat == null && !(tableModel instanceof OffsetTableModel)) {
	        return;
	      }
	      ((OffsetTableModel)tableModel).applyOffset(0.01 * value.doubleValue(),type);
	    }
	}

	/**
	 * Static accessors give same-package helper classes access to private fields without making
	 * them public.
	 */
	static JFormattedTextField priceFieldOf(OffsetTablePanel panel) {
		return panel.priceField;
	}

	static int selectedRowOf(OffsetTablePanel panel) {
		return panel.selectedRow;
	}

	static int selectedColumnOf(OffsetTablePanel panel) {
		return panel.selectedColumn;
	}

	static IgnoreHeaderUITable tableOf(OffsetTablePanel panel) {
		return panel.table;
	}

	static OffsetCellEditor cellEditorOf(OffsetTablePanel panel) {
		return panel.cellEditor;
	}

	static Object editingValueOf(OffsetTablePanel panel) {
		return panel.editingValue;
	}

	static JPanel editPanelOf(OffsetTablePanel panel) {
		return panel.getEditPanel();
	}

	static void applyOffsetFor(OffsetTablePanel panel) {
		panel.applyOffset();
	}

	static JFormattedTextField ivFieldOf(OffsetTablePanel panel) {
		return panel.ivField;
	}

	/**
	 * Each setter returns the value it stored, so a caller can use the assignment as an
	 * expression.
	 */
	static Object setEditingValue(OffsetTablePanel panel, Object editingValue) {
		panel.editingValue = editingValue;
		return editingValue;
	}

	static int setSelectedRow(OffsetTablePanel panel, int selectedRow) {
		panel.selectedRow = selectedRow;
		return selectedRow;
	}

	static int setSelectedColumn(OffsetTablePanel panel, int selectedColumn) {
		panel.selectedColumn = selectedColumn;
		return selectedColumn;
	}
}
