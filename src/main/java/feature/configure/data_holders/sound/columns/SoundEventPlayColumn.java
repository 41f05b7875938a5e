/*
 * Table column that draws a play/stop button in each sound row and toggles playback when the
 * button is clicked. A press on a playable row records the row, its row and column indexes and the
 * model, then repaints that one cell so the renderer draws the button pressed. The release toggles
 * playback on the recorded row, clears it and repaints the row. The row is given this column as
 * its PlaybackListener, and the finished callback queues a PlayRefreshTask that repaints the
 * recorded model. One button is stamped into every cell, so its icon and pressed state are set
 * again on each render.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.table.TableCellRenderer;

import jsound.PlaybackListener;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.TableCellRendererBase;
import jtable.basic.TableView;

import veldaren.RoundedToolButton;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

public class SoundEventPlayColumn extends SoundEventBaseColumn implements PlaybackListener, ExpandableColumn {
	private final JButton m_playButton = new RoundedToolButton(Icons.PLAY.getIcon());
	private final TableCellRenderer  m_render = new TableCellRendererBase(m_playButton);
	/**
	 * Holds the row under a mouse press that has not been released yet, and is null otherwise.
	 * Rendering compares rows against it by identity.
	 */
	private SoundRow m_pressedRow;
	private int  m_pressedRowIndex;
	private int  m_pressedColIndex;
	/**
	 * Holds the model seen at the last press. PlayRefreshTask reads it through getModel, so it
	 * stays null until a playable row is pressed.
	 */
	private CellContext<?> m_model;

	public SoundEventPlayColumn() {
		super(104);
		m_title = Tags.SOUND_PLAY.getText();
		m_width = 45;
	}
	@Override
	public Object getValue(SoundRow row) { return null; }
	@Override
	public TableCellRenderer getRenderer(final CellContext model) { return m_render; }
	@Override
	public void onMousePressed(final TableView tableView, final CellContext model, final Object o, final MouseEvent event) {
		if(getHelpers() == null) {
			if(!((SoundRow)o).isPlayable()) return;					//ignore rows that cannot be played
			m_pressedRow=(SoundRow)o;
			// The row index comes from the model's row list and the column index from the mouse x
			// position, so only the pressed cell is repainted.
			m_pressedRowIndex = model.getRows().indexOf(o);
			m_model = model;
			m_pressedColIndex = ((SoundTableModel)model).getColumnModel().getColumnIndexAtX(event.getPoint().x);
			model.fireTableCellUpdated(m_pressedRowIndex,m_pressedColIndex);
		}
	}

	@Override
	public void setRendererValue(CellContext model, Object o, final Component component, boolean selected, boolean focused) {
		final StringUtils[] helpers = getHelpers();
		SoundRow row = (SoundRow)o;
		if(helpers == null) {
			m_playButton.setEnabled(row.isPlayable());
			// A playing row shows the stop icon and a stopped row shows the play icon, so the same
			// click means stop or play accordingly.
			if(row.isPlaying()) {
				showStopIcon();
				if(helpers != null) {
					showPlayIcon();
				}
			} else
				showPlayIcon();
		}else
			showPlayIcon();
		
		// Only the pressed row is drawn pressed. Every other row is reset to released, because the
		// shared button model would otherwise carry the pressed look into them.
		if(o == m_pressedRow) {
			this.setButtonPressed(true);
			if(helpers == null) return;
		}
		this.setButtonPressed(false);
	}

	private void setButtonPressed(boolean b) {
		m_playButton.getModel().setPressed(b);
		m_playButton.getModel().setArmed(b);
		m_playButton.paintImmediately(new Rectangle(0, 0, m_playButton.getWidth(), m_playButton.getHeight()));
	}
	
	@Override
	public void onMouseReleased(final TableView tableView, final CellContext model, final Object o, final MouseEvent event) {
		final StringUtils[] helpers = getHelpers();
		// If no press was recorded, the released row's own index is used, so the refresh still
		// targets a row.
		m_pressedRowIndex = ((SoundTableModel)model).getRows().indexOf(m_pressedRow != null ? m_pressedRow : o);
		if(helpers == null) {
			if(m_pressedRow != null)
				onPlay();
		}
		// The pressed row is cleared before the repaint so that the refreshed row is drawn
		// released.
		m_pressedRow = null;
		model.fireTableRowsUpdated(m_pressedRowIndex, m_pressedRowIndex);
	}

	private void showPlayIcon() {
		m_playButton.setIcon(Icons.PLAY.getIcon());
		m_playButton.paintImmediately(new Rectangle(0, 0, m_playButton.getWidth(), m_playButton.getHeight()));
	}

	private void showStopIcon() {
		m_playButton.setIcon(Icons.STOP.getIcon());
		m_playButton.paintImmediately(new Rectangle(0, 0, m_playButton.getWidth(), m_playButton.getHeight()));
	}

	/**
	 * If the pressed row is already playing, it is stopped and the method returns; otherwise it is
	 * started. In both cases this column is passed as the listener.
	 */
	private void onPlay() {
		final StringUtils[] helpers = getHelpers();
		if(helpers == null) {
			if(m_pressedRow.isPlaying()) {
				m_pressedRow.stop(this);
				if(helpers == null) return;
			}
		}
		m_pressedRow.play(this);
	}
	
	@Override
	public void onPlaybackFinished() {
		// The repaint is queued through StringUtils.runLater as a PlayRefreshTask instead of
		// touching the model inside the callback.
		StringUtils.runLater(new PlayRefreshTask(this));
	}
	@Override
	public int getFixedWidth() { return m_width; }
	@Override
	public boolean isExpandable() { return true; }

	/**
	 * Package accessor used by PlayRefreshTask. It returns null until a playable row has been
	 * pressed.
	 */
	static CellContext<?> getModel(SoundEventPlayColumn column) {
		return column.m_model;
	}
}
