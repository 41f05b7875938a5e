/*
 * Waiting-card panel with a title, a progress bar beside an Abort button, and a status line;
 * updateProgress copies a ProgressMessage's label, total and position into them. Abort clicks go
 * to MouseHandler.
 */
package feature.models.checkbalance;

import feature.mdbuttons.OverlineFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ji18n.Language;

import veldaren.BasicPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;

public class ModelBalanceProgressPanel extends BasicPanel {

	private final JProgressBar progressBar;
	private final JLabel statusLabel;
	private final JButton abortButton;

	/**
	 * GridBag rows 0 to 2 each span four columns with full horizontal weight; only the
	 * bar-and-button row stretches horizontally, and the title is aligned to the line start.
	 */
	public ModelBalanceProgressPanel() {
		super(new GridBagLayout());

		progressBar = new JProgressBar();
		statusLabel = new JLabel(" ");

		TagLabel titleLabel = new TagLabel("Checking_for_unbalanced_Models");
		abortButton = new TagButton("Abort");

		// The same overline decoration is applied again in setFont, so the button keeps it after
		// font changes.
		ComponentUtils.prepareComponent((Component) abortButton);
		abortButton.addActionListener(new MouseHandler(this));
		abortButton.setToolTipText(Language.get("Abort_operation"));

		JPanel buttonPanel = new JPanel(new BorderLayout(5, 0));
		buttonPanel.add(progressBar, BorderLayout.CENTER);
		buttonPanel.add(abortButton, BorderLayout.EAST);
		OverlineFactory.decorate(abortButton);

		Insets insets = new Insets(2, 0, 2, 5);
		add(titleLabel, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		add(buttonPanel, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		add(statusLabel, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));

		progressBar.setVisible(true);
		progressBar.setMinimum(0);

		if ( StringUtils.checkFlag() )
			return;

		UnbalanceCheck.setArguments(new String[4]);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		/* The button is not created yet while the super constructor runs */
		if (UnbalanceCheck.getArguments() == null && abortButton == null)
			return;
		OverlineFactory.decorate(abortButton);
	}

	/**
	 * Sets the maximum before the value, because JProgressBar clamps the value to the current
	 * range: with an old maximum of 10, a position of 25 out of 40 would otherwise stick at 10.
	 */
	public void updateProgress(ProgressMessage message) {
		statusLabel.setText(message.getLocalizedLabel());
		progressBar.setMaximum(message.getTotal());
		progressBar.setValue(message.getPosition());
	}
}
