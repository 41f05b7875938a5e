/*
 * Column that shows and edits how often a row's sound repeats, through a combo box of RepeatChoice
 * items. Three fixed lists are built once: counts 1 to 9 alone, the same counts followed by a
 * default choice, and an until-reviewed choice followed by the counts. When editing starts, the
 * list that matches the row's allowed repetitions is loaded and the row's current count and kind
 * are selected. The chosen item's count and kind are then written back to the row.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundEventType.AllowedRepetitionType;
import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class SoundEventRepeatColumn extends SoundEventBaseColumn {
	private static final List<RepeatChoice> plainChoices;
	private static final List<RepeatChoice> choicesWithDefault;
	private static final List<RepeatChoice> choicesWithUntilReviewed;
	/**
	 * This is count 1 with kind 1. It is also the value given for every non-repeatable row, so all
	 * such rows show the same empty text.
	 */
	private static final RepeatChoice defaultChoice = new RepeatChoice(1,1);
	
	static {
		List<RepeatChoice> plain = new ArrayList<RepeatChoice>();
		List<RepeatChoice> withDefault = new ArrayList<RepeatChoice>();
		List<RepeatChoice> withReviewed = new ArrayList<RepeatChoice>();
		withReviewed.add(new RepeatChoice(1,2));
		// Creates counts 1 through 9 with kind 0, and the same instances are shared by all three
		// lists.
		for (int i = 1; i < 10; i++) {
			RepeatChoice c = new RepeatChoice(i,0);
			plain.add(c);
			withDefault.add(c);
			withReviewed.add(c);
		}
		withDefault.add(defaultChoice);
		// The lists are wrapped unmodifiable because they are static and shared by every instance
		// of this column.
		plainChoices = Collections.unmodifiableList(plain);
		choicesWithDefault = Collections.unmodifiableList(withDefault);
		choicesWithUntilReviewed = Collections.unmodifiableList(withReviewed);
	}

	
	public SoundEventRepeatColumn() {
		super(103);
		m_title = Tags.SOUND_REPEAT.getText();
		m_width = 5;
		m_comboBox = new JComboBox<RepeatChoice>();
		m_cellEditor=new MiscCellEditor(m_comboBox, false);
		m_alignment = 0;
	}
	@Override
	public Object getValue(SoundRow row) {
		if(!row.getEventType().isRepeatable())
			return defaultChoice;
		// A new choice is built on each call. Because equals compares count and kind, it still
		// matches the equal combo entry.
		return new RepeatChoice(row.getRepeatCount(),row.getRepeatKind());
	}
	@Override
	public boolean isEditable(CellContext model, Object o) {
		SoundRow row = (SoundRow) o;
		final StringUtils[] helpers = getHelpers();
		boolean b = row.isPlayable();
		// With no helpers, a cell is editable only when the row is playable and its event type is
		// repeatable.
		if(helpers == null) {
			if(!b) return false;
			b = row.getEventType().isRepeatable();
		}
		return b;
	}
	@Override
	public void setValue(CellContext model, Object o, Object value) {
		SoundRow row = (SoundRow) o;
		RepeatChoice rc = (RepeatChoice) value;
		// Both fields are copied, so picking the until-reviewed entry stores count 1 with kind 2.
		row.setRepeatCount(RepeatChoice.getCount(rc));
		row.setRepeatKind(RepeatChoice.getKind(rc));
	}

	@Override
	public void setEditorValue(CellContext model, Object o, Component c, boolean isSelected) {
		SoundRow row = (SoundRow)o;
		// The list is reloaded on every edit because rows of different event types allow different
		// choices.
		fillChoices(choicesFor(row.getEventType().getAllowedRepetitions()));
		// The selection is matched against the loaded items through RepeatChoice.equals, not by
		// identity.
		m_comboBox.setSelectedItem(new RepeatChoice(row.getRepeatCount(),row.getRepeatKind()));
	}

	private List<RepeatChoice> choicesFor(AllowedRepetitionType allowedRepetitions) {
		switch (allowedRepetitions) {
		case PLAIN:
			return plainChoices;
		case WITH_DEFAULT:
			return choicesWithDefault;
		case WITH_UNTIL_REVIEWED:
			return choicesWithUntilReviewed;
		// Any other repetition type falls back to the plain counts.
		default:
			break;
		}
		return plainChoices;
	}

	private void fillChoices(final List<RepeatChoice> choices) {
		final StringUtils[] helpers = getHelpers();
		// The combo box is cleared first so that items from the previously edited row do not pile
		// up.
		m_comboBox.removeAllItems();
		for (final RepeatChoice choice : choices) {
			m_comboBox.addItem(choice);
			if(helpers != null) break;
		}
	}
	@Override
	public boolean isEditableOnClick(SoundTableModel model, MouseEvent event){
		return true;
	}
}
