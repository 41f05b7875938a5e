package trader.configuration.data;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import jclient.ClientContext;

/**
 * A settings page for one settings object: a top row above a centre panel, both filled by
 * subclasses, which also load and save the values.
 */
public abstract class AbstractConfigPage extends JPanel implements Checks {

	private final Object config;
	private final JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JPanel centerPanel = new JPanel();

	/**
	 * @param config the settings the page edits
	 * @param padded true to keep a 5-pixel gap around the page and between its rows
	 */
	public AbstractConfigPage(Object config, boolean padded) {
		super(new BorderLayout(0, padded ? 5 : 0));
		this.config = config;
		if (padded) {
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
		add(topPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
	}

	/** The settings the page edits. */
	public Object getConfig() {
		return config;
	}

	/** The row at the top of the page. */
	public JPanel getTopPanel() {
		return topPanel;
	}

	/** The main area of the page. */
	public JPanel getCenterPanel() {
		return centerPanel;
	}

	/** The session whose settings are edited. */
	protected static ClientContext getContext() {
		return ClientContext.getInstance();
	}
}
