/*
 * Single shared renderer for the sound file name cell. It lays out the file name text, then glue,
 * a pick button, a spacer and a browse button in one horizontal panel. Each render reuses this
 * label inside the same panel: the panel takes the label's background and the buttons take the
 * table's font. Callers test mouse points with isPick and isBrowse, and use pressPick, pressBrowse
 * and enableButtons to change how the buttons look in later renders.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import jtable.basic.TextRenderer;

import veldaren.RoundedToolButton;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;

public class SoundFileNameRenderer extends TextRenderer {
	/**
	 * The constructor is private, so every table that uses this instance shares these same
	 * components.
	 */
	public static SoundFileNameRenderer instance = new SoundFileNameRenderer();
	private final JPanel m_panel = new JPanel();
	private final JButton m_browseButton = new RoundedToolButton("...");
	private final JButton m_pickbutton = new RoundedToolButton(Icons.PICK.getIcon());
	
	private SoundFileNameRenderer() {
		ComponentUtils.setupButtons(m_browseButton,m_pickbutton);
		m_panel.setLayout(new BoxLayout(m_panel, BoxLayout.X_AXIS));
		// The label itself is the first child, so the text sits at the left and the glue pushes
		// both buttons to the right edge.
		m_panel.add(this);
		m_panel.add(Box.createHorizontalGlue());
		m_panel.add(m_pickbutton);
		m_panel.add(ComponentUtils.createSpacer());
		m_panel.add(m_browseButton);
	}

	/**
	 * Synchronized because the one shared label, panel and buttons are reconfigured on every call.
	 */
	@Override
	public synchronized Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		final SoundTableModel model = (SoundTableModel) table.getModel();
		String fileName = null;
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		// The row is fetched from the model by table row and column, so the value argument is not
		// used for the text.
		final SoundRow eventRow = (SoundRow)model.getRowAt(row, column);
		if(helpers == null){
			// A missing row is rendered with a null file name rather than failing.
			if(eventRow == null) fileName = null;
			else fileName = eventRow.getFileName();
		}else fileName = eventRow.getFileName();
		
		super.getTableCellRendererComponent(table, fileName, isSelected, hasFocus, row, column);
		// The panel copies the background the label has just set, so the area behind the buttons
		// matches the selection or normal colour.
		m_panel.setBackground(this.getBackground());
		m_browseButton.setFont(table.getFont());
		m_pickbutton.setFont(table.getFont());
		// The label's border is cleared because the table draws the returned panel, not the label.
		this.setBorder(null);
		if(helpers != null) {
			StringUtils.setState(StringUtils.getState());
		}
		return m_panel;
	}
	
	public 	boolean isPick(final Point p) {return isButton(m_pickbutton, p);}
	public boolean isBrowse(final Point p) {return isButton(m_browseButton, p);}
	public void pressPick(boolean b){ 
		m_pickbutton.getModel().setPressed(b);
		m_pickbutton.getModel().setArmed(b);
		m_pickbutton.paintImmediately(new Rectangle(0, 0, m_pickbutton.getWidth(), m_pickbutton.getHeight()));
	}
	public void pressBrowse(boolean b) {
		m_browseButton.getModel().setPressed(b);
		m_browseButton.getModel().setArmed(b);
		m_browseButton.paintImmediately(new Rectangle(0, 0, m_browseButton.getWidth(), m_browseButton.getHeight()));
	}
	
	/**
	 * The point is compared with the button's location inside the panel, and the edges count as
	 * hits. For example, a button at x 100 with width 20 is hit at both x 100 and x 120.
	 */
	private static boolean isButton(final Component b, final Point point) {
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		final Point startPoint = b.getLocation();
		if(helpers == null) {
			if(point.x < startPoint.x) return false;
			if(point.y < startPoint.y) return false;
			final Point pixelWidth = new Point(startPoint.x+b.getWidth(),startPoint.y+b.getHeight());
			if( point.x > pixelWidth.x) return false;
			return point.y <= pixelWidth.y;
		}
		return point.x <= startPoint.x;
	}

	public void enableButtons(boolean b) {
		m_browseButton.setEnabled(b);
		m_pickbutton.setEnabled(b);
	}

}
