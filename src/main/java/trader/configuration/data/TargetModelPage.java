package trader.configuration.data;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** The page that names the model portfolio a window aims its positions at. */
public class TargetModelPage extends ConfigurationPage {

	private final TargetModel model;
	private final JTextField nameField = new JTextField(20);

	public TargetModelPage(TargetModel model) {
		super(Tags.MODEL, ApplicationMode.TRADING);
		this.model = model;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel(Tags.MODEL.getText() + ":"));
		panel.add(nameField);
		loadPanel(panel);
		return panel;
	}

	@Override
	public void loadPanel(JComponent panel) {
		nameField.setText(model.getModelName() == null ? "" : model.getModelName());
	}

	/** An empty name leaves the window without a target model. */
	@Override
	public void savePanel(JComponent panel) {
		model.setModelName(nameField.getText());
	}

	@Override
	public void cancelPanel(JComponent panel) {
		loadPanel(panel);
	}
}
