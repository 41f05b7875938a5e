package feature.advisorsetup.aliases;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

import feature.advisorsetup.AdvisorMessagePanel;
import feature.advisorsetup.AdvisorSetupPanel;
import feature.ssoserver.SsoAction;

import jclient.ClientContext;
import jclient.action.ui2menu.MenuPermissions;

import veldaren.OrderListener;
import veldaren.html.HtmlPaneFactory;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.common.tag.TagLabel;

import twslaunch.trader.common.Disposable;

/**
 * Shows Advisor aliases in its form.
 */
public class AliasInfoPanel extends JPanel implements Disposable, AdvisorSetupPanel {
	private final TagLabel titleLabel = new TagLabel(Tags.ALIASES_TITLE);
	private final AliasTableModel model;
	private final AliasTable table;

	private OrderListener tablePanel;
	// TEXT PANEL
	private JTextPane textPane;

	private static final int TEXT_LINES = 3;

	/**
	 * Initialises the alias page with its table.
	 */
	public AliasInfoPanel() {
		super();

		int guard = AliasTableModel.guardValue();
		model = new AliasTableModel(this);
		model.setAliases(getSession().accounts().allocations());
		table = new AliasTable(model);
		int guard1 = guard;
		setupPanel();
		if (guard1 != 0) {
			StringUtils.record(StringUtils.marker());
		}
	}

	/**
	 * Assigns textPane as a side effect; getChildComponents and setTextSize depend on it.
	 */
	private OrderListener createTextPanel() {
		textPane = HtmlPaneFactory.getInstance().createPane(Tags.ALIASES_INFO.getText(), AliasInfoPanel::onSsoClicked);
		textPane.setForeground(Color.WHITE);
		textPane.setOpaque(false);
		OrderListener panel = new OrderListener(new SpringLayout());
		panel.add(textPane);
		return panel;
	}

	@Override
	public JLabel getTitleLabel() {
		return titleLabel;
	}

	@Override
	public JComponent getContent() {
		return table;
	}

	/**
	 * The text panel is created on the first call and reused after that. getChildComponents
	 * returns a list holding null until this has run.
	 */
	@Override
	public OrderListener getConfigurationPanel() {
		int guard = AliasTableModel.guardValue();
		OrderListener panel = this.tablePanel;
		if (guard == 0) {
			if (panel == null) {
				tablePanel = createTextPanel();
			}
			panel = this.tablePanel;
		}
		return panel;
	}

	/**
	 * This page has no message panel; callers must accept null.
	 */
	@Override
	public AdvisorMessagePanel getMessagePanel() {
		return null;
	}

	/**
	 * Returns the text pane.
	 */
	@Override
	public List<? extends JComponent> getChildComponents() {
		return Arrays.asList(textPane);
	}

	/**
	 * Returns false when restricted. Otherwise returns true if connected with alias editing
	 * allowed, if menu permissions allow, or if a user name is set. AliasTable shows the edit
	 * warning when this returns false.
	 */
	public static boolean shouldShowWarning() {
		int guard = AliasTableModel.guardValue();
		boolean isAlreadyConfigured = StringUtils.isRestricted();
		if (guard == 0) {
			if (isAlreadyConfigured) {
				return false;
			}
			isAlreadyConfigured = getSession().isConnected();
		}
		if (guard == 0) {
			if (isAlreadyConfigured) {
				isAlreadyConfigured = getSession().permissions().aliasEditing().isAllowed();
				if (guard != 0) {
					return isAlreadyConfigured;
				}
				if (isAlreadyConfigured) {
					return true;
				}
			}
			isAlreadyConfigured = MenuPermissions.allows(getSession());
		}
		if (guard != 0) {
			return isAlreadyConfigured;
		}
		if (isAlreadyConfigured) {
			return true;
		}
		isAlreadyConfigured = StringUtils.isEmpty(getSession().getUserName());
		if (guard != 0) {
			return isAlreadyConfigured;
		}
		if (!isAlreadyConfigured) {
			return true;
		}
		isAlreadyConfigured = false;
		return isAlreadyConfigured;
	}

	/**
	 * Applies pink mode to the table.
	 */
	void applyPinkMode(boolean isEnabled) {
		table.goPink(isEnabled);
	}

	/**
	 * Always inactive, so WidthLimitedScrollPane never caps this page's height.
	 */
	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void destroy() {
		table.destroy();
		model.destroy();
	}

	private static ClientContext getSession() {
		return ClientContext.getInstance();
	}

	/**
	 * size is one line of text, e.g. 200x16 gives a 200x48 pane. getConfigurationPanel must have run first
	 * so textPane exists.
	 */
	public void setTextSize(Dimension size) {
		final int width = (int) size.getWidth();
		// Allocating the space for the three lines
		final int height = (int) size.getHeight() * TEXT_LINES;
		textPane.setMinimumSize(new Dimension(width, height));
		textPane.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Lays out the page: the info text above the alias table.
	 */
	private void setupPanel() {
		setLayout(new java.awt.BorderLayout());
		setOpaque(false);
		add(getConfigurationPanel(), java.awt.BorderLayout.NORTH);
		add(new javax.swing.JScrollPane(table), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Sets the font of the title, the info text and the table.
	 */
	void applyFont(java.awt.Font font) {
		setFont(font);
		titleLabel.setFont(font);
		table.setFont(font);
		if (textPane != null) {
			textPane.setFont(font);
		}
	}

	private static void onSsoClicked(ActionEvent event) {
		SsoAction.ALIAS_LINK.perform();
	}
}
