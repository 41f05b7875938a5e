/*
 * Lays out one row left to right, at a fixed width: a title, a remove icon and an add button. The
 * editor gives the row its level through setLevel and then calls update, which wires the controls;
 * pressing the icon drops that level from the parent list and refreshes the list. Both controls
 * are disabled while a state key is set, remove also for level 1 and below, and add once the list
 * holds ten levels.
 */
package lannovio.level2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

class Level2ColorRow extends JPanel {
	private static final int			WIDTH			= 400;

	private final JLabel				titleLabel;
	private final JLabel				valueLabel;
	private final JButton				actionButton;

	private final Level2ColorList parent;
	/**
	 * Starts as EMPTY; updateState reads it, so setLevel has to run before update.
	 */
	private Level2PriceColorLevel					level			= Level2PriceColorLevel.EMPTY;

	@Override
	public Dimension getMaximumSize() {
		// Width is fixed at WIDTH; only the height follows the layout.
		return new Dimension(WIDTH, super.getMaximumSize().height);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(WIDTH, super.getPreferredSize().height);
	}

	public Level2ColorRow(final Level2ColorList parent, final String title) {
		final String stateKey = Level2Layout.getStateKey();
		this.parent = parent;

		titleLabel = new JLabel(title);
		valueLabel = new JLabel(Icons.REMOVE.getIcon());
		actionButton = new JButton(Tags.ADD_LEVEL.getText(), Icons.ADD.getIcon());

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(ComponentUtils.createIndent());
		add(titleLabel);
		add(ComponentUtils.createGap());
		add(valueLabel);
		add(ComponentUtils.createGap());
		add(actionButton);
		add(Box.createHorizontalGlue());

		// With no token set, a fixed state key is stored in Level2Layout for later getStateKey
		// calls.
		if(!StringUtils.isTokenSet())
			Level2Layout.setStateKey("mmQSpc");
	}

	private void updateState() {
		final String stateKey = Level2Layout.getStateKey();
		if(stateKey == null) {
			if (level.getLevel() > 1) {
				valueLabel.addMouseListener(new MouseAdapter() {
					@Override public void mousePressed(final MouseEvent e) {
						// Going through refresh renumbers the levels left after the removal.
						parent.getLevels().remove(level);
						parent.refresh();
					}
				});
			} else {
				valueLabel.setEnabled(false);
			}
		} else {
			valueLabel.setEnabled(false);
		}

		if(stateKey == null) {
			if (parent.getLevels().size() < 10) {
				actionButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
			} else {
				actionButton.setEnabled(false);
			}
		} else {
			actionButton.setEnabled(false);
		}
	}

	/** Gives the editor in this package the level the row stands for. */
	static void setLevel(final Level2ColorRow row, final Level2PriceColorLevel level) {
		row.level = level;
	}

	/** Enables the row's remove and add controls for its level. */
	static void update(final Level2ColorRow row) {
		row.updateState();
	}
}
