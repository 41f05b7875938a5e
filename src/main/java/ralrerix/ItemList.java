package ralrerix;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A row of the scenario list: a check box with the rest of the row around it. A press anywhere on
 * the row toggles the check box, unless it is disabled.
 */
class ItemList extends JPanel {

	private final JCheckBox checkBox;

	ItemList( JCheckBox checkBox) {
		super( new BorderLayout());
		this.checkBox = checkBox;
		setOpaque( false);
		add( checkBox, BorderLayout.WEST);
		addMouseListener( new ToggleMouseAdapter( this));
	}

	/** The check box the row toggles. */
	JCheckBox getCheckBox() {
		return checkBox;
	}
}
