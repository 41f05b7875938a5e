/*
 * Select-all button row. getCellRenderer lazily builds one ButtonCellRenderer for the owner, and
 * applyColumn mirrors the stored rollover flag onto the button model. onButtonClicked replaces the
 * owner's rows when ComboContext.canSelectAll allows it. Each selected leg of the combo definition
 * becomes a new row, indexed from zero in definition order. The row list is then cleared and
 * refilled, and the owner refreshes. Unlike the other support rows this one is focusable.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jalrorio.Leg;

import jtable.basic.CellContext;

import veldaren.wintab.WintabColorSchemaStyle;

public class SelectAllColumn extends SupportRow implements veldaren.table.RenderableCell {
	private boolean rollover = false;

	/**
	 * Only stores the flag; the button shows it at the next applyColumn.
	 */
	public void setRollover2(boolean rollover) {
		this.rollover = rollover;
	}

	public SelectAllColumn(ComboContext c, ComboContext context_1) {
		super(context_1);
		this.owner = c;
	}

	@Override
	public int getPreferredHeight(CellContext context) {
		return 1;
	}

	@Override
	public int getCellIndex(JTable table, Point point, int code) {
		return 1;
	}

	@Override
	public boolean isSelectable4() {
		return false;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public boolean isCellStyled(Component comp, int column) {
		return true;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	public void applyColumn(Component renderer, int index) {
		if (renderer instanceof JButton) {
			JButton but = (JButton) renderer;
			ButtonModel btn = but.getModel();
			btn.setRollover(rollover);
		}

	}

	@Override
	public void applyStyle(Component comp, int modelRow,
			WintabColorSchemaStyle style) {
		// do nothing
	}

	@Override
	public void applyFont(Component comp, Container ac, Font defaultFont) {
		// do nothing
	}

	final ComboContext owner;
	private ButtonCellRenderer renderer;

	@Override
	public TableCellRenderer getCellRenderer() {
		// Built on first request and reused afterwards, so every cell of this row shares one
		// renderer.
		if (this.renderer == null) {
			this.renderer = new ButtonCellRenderer(this.owner);
		}

		return this.renderer;
	}

	public void onButtonClicked() {
		boolean valid = ComboContext.canSelectAll(owner);
		if (valid) {
			// New rows are built into a separate list first, so the existing rows stay in place
			// until all replacements exist.
			ArrayList<ComboLeg> list_1 = new ArrayList<>();
			owner.getComboContract().getComboDefinition()
				.getLegs()
				.stream()
				.filter( SelectAllColumn::isSelected)
				.forEach( ( Leg leg) -> addLeg(list_1, leg) ) 
				;
	
			// refresh runs only after the list is refilled, so it sees the new rows. If
			// canSelectAll refuses, the rows and display are left unchanged.
			ComboContext.getRows(this.owner).clear();
			ComboContext.getRows(this.owner).addAll(list_1);
			owner.refresh();
		}
	}

	private void addLeg(List<ComboLeg> list, Leg o2) {
		ComboLeg comboLeg = ComboContext.createRow(owner, o2.getContract(),
				o2.getRatio(), 1);
		// The index equals the position the row takes, e.g. the third selected leg gets index 2.
		comboLeg.setIndex(list.size());
		list.add(comboLeg);
	}
	
	private static boolean isSelected( Leg leg) {
		boolean b = leg.isSelected();
		return b;
	}
}
