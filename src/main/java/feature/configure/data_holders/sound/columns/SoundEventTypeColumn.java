/*
 * Read-only column that shows each row's sound event type and reuses the type's text as the cell
 * tooltip. It reports itself as editable on click, but isEditable returns false and setValue
 * ignores its argument, so nothing is written to the row.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.event.MouseEvent;

import jtable.basic.CellContext;
import jtable.basic.ValueProvider;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class SoundEventTypeColumn extends SoundEventBaseColumn implements ClickableSoundColumn, ValueProvider {
	
	public SoundEventTypeColumn() { 
		super(101);
		m_title = Tags.SOUND_EVENT_TYPE.getText();
		m_width= 200;
	}
	
	@Override
	public Object getValue(final SoundRow row) {
		return row.getEventType();
	}
	
	@Override
	public String getToolTipText(CellContext model, Object o, MouseEvent event) {
		final StringUtils[] helpers = getHelpers();
		String value = null;
		// With no helpers, a SoundRow gets its event type's text as the tooltip, and any other
		// value falls back to the base column's tooltip.
		if(helpers == null) {
			if(o instanceof SoundRow) 
				value = getValue((SoundRow) o).toString();
		}else
			value = o.toString(); 
		if(helpers == null) {
			if(value == null) value = super.getToolTipText(model, o, event);
		}
		return value;
	}
	
	@Override
	public boolean isEditable(CellContext model, Object o) {
		return false;
	}
	@Override
	public void setValue(CellContext model, Object o, Object value) {}
	@Override
	public boolean isEditableOnClick(SoundTableModel model, MouseEvent event) {
		return true;
	}
	@Override
	public int getPreferredWidth() {
		return m_width;
	}

}
