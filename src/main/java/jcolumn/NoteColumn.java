/*
 * Editable column for a row's free-text note. The cell shows the note, or for a multi-line note
 * its first line followed by "...", the tooltip wraps the note in HTML, and edits go through a
 * text-area editor whose value is written back with setNote.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

public class NoteColumn extends SharedTickerColumn {
	private final static int MAX_TEXT_LENGTH = 15000;

	public String getColumnName() {
		return "PositionColumn";
	}

	NoteColumn() {
		super(56, 1042);
		headerText = Language.get("Notes");
		identifier = Language.get("Column_Tip_77");
	}

	@Override
	protected void onEditorCreated() {
		// A multi-line editor replaces the default, so notes can contain the line breaks that
		// extractValue splits on.
		cellEditor = new TextAreaCellEditor();
	}

	@Override
	public String getToolTipText(CellContext cellContext, Object value, MouseEvent mouseEvent) {
		final boolean unchecked = Column.isUncheckedMode();
		String s = ((OrderRow) value).getNote();
		if (!unchecked && StringUtils.isEmpty(s))
			return null;
		return toHtml(s);
	}

	@Override
	public final Object extractValue(OrderRow row) {
		final boolean unchecked = Column.isUncheckedMode();
		String note = row.getNote();
		if (!unchecked) {
			if (StringUtils.isEmpty(note)) {
				return null;
			}
			note = row.getNote();
		}
		// Example: "buy\nhold" splits into two parts and shows "buy..."; a note with one line is
		// returned whole.
		String split[] = StringUtils.split(note, "\n");
		if (split.length < 2)
			return row.getNote();
		else
			return split[0] + "...";
	}

	@Override
	public void onSetValue(CellContext ccx, Object value, Object aValue) {
		((ChangeableRow) value).setNote(aValue.toString());
	}

	@Override
	public boolean isEditable(CellContext ccx, Object value) {
		final boolean releaseMode = Column.isReleaseMode();
		// In release mode a blotter context passes only when its editing is enabled and a
		// non-blotter context passes too; outside release mode only a blotter context passes. A
		// passing row is then editable if its target is non-null.
		boolean canSelect = ccx instanceof BlotterComponent;
		if (releaseMode)
			canSelect = canSelect ? ((BlotterComponent) ccx).isEditingEnabled() : true;

		if (canSelect) {
			if (releaseMode && !(value instanceof ChangeableRow))
				return false;
			return ((ChangeableRow) value).getTarget() != null;
		}
		return false;
	}


	private static String toHtml(String s) {
		return String.format("<html>%s</html>", firstLine(s));
	}

	/**
	 * Joins all the note's lines with <br> so the HTML tooltip keeps the breaks, e.g. "a\nb"
	 * becomes "a<br>b"; in unchecked mode it stops after the first line.
	 */
	private static String firstLine(String s) {
		String split[] = StringUtils.split(s, "\n");
		final boolean unchecked = Column.isUncheckedMode();
		StringBuilder sb = new StringBuilder();
		for (int next = 0; next < split.length; next++) {
			if (next > 0)
				sb.append("<br>");
			sb.append(split[next]);
			if (unchecked) {
				break;
			}
		}

		return sb.toString();
	}


}
