package jalrotor.margin;

import investment.portfolio.MarginCommands;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.ButtonGroup;

import trader.common.tag.Tags;

/**
 * The margin view's details selector: a menu of show details and hide details, whose choice goes
 * to the margin panel's key listener (which switches the model's detail rows).
 */
class DetailsMenuAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MarginPanel panel;
	/** The choice made last; details show until hidden. */
	private boolean showDetails = true;

	DetailsMenuAction(MarginPanel panel, Tags tag) {
		super(tag.getText());
		this.panel = panel;
		putValue(SHORT_DESCRIPTION, MarginCommands.tooltip(tag.key()));
		putValue(ACTION_COMMAND_KEY, tag.key());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu menu = new JPopupMenu();
		ButtonGroup group = new ButtonGroup();
		menu.add(item(group, Tags.SHOW_DETAILS.getText(), MarginCommands.SHOW_DETAILS_KEY, showDetails));
		menu.add(item(group, Tags.HIDE_DETAILS.getText(), MarginCommands.HIDE_DETAILS_KEY, !showDetails));
		Object source = e == null ? null : e.getSource();
		if (source instanceof Component && ((Component) source).isShowing()) {
			Component invoker = (Component) source;
			menu.show(invoker, 0, invoker.getHeight());
		}
	}

	private JRadioButtonMenuItem item(ButtonGroup group, String text, String key, boolean selected) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(text, selected);
		group.add(item);
		item.addActionListener(ev -> select(key));
		return item;
	}

	/** Hands the command to the panel's key listener and remembers the choice. */
	private void select(String key) {
		showDetails = MarginCommands.SHOW_DETAILS_KEY.equals(key);
		Consumer<String> listener = MarginPanel.keyListenerOf(panel);
		if (listener != null) {
			listener.accept(key);
		}
	}
}
