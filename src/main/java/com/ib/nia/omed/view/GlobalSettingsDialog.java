/*
 * Holds one plot mode for all curves in the dialog's own field. The OK button copies that mode
 * onto every dataset the store holds at that moment, and the store listener copies it onto each
 * dataset added afterwards. Showing the dialog resets the radio buttons from the field, so the
 * field, not the buttons, is the setting in force. The constructor registers the listener, and
 * dispose removes it.
 */
package com.ib.nia.omed.view;

import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.ModelStore;
import com.ib.nia.omed.model.PlotModeModel.PlotMode;
import com.ib.nia.omed.model.control.ModelState;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Settings of all volatility curve charts: whether the strike axis shows the strikes as they are
 * or relative to the underlying price. OK sets the choice on every curve of the model store, and
 * curves filed later take it too.
 */
public class GlobalSettingsDialog extends JDialog implements ModelState {

	private final ModelStore store;
	private final JRadioButton absoluteButton = ViewFonts.createRadioButton(Messages.getString("Absolute_Strikes"));
	private final JRadioButton relativeButton = ViewFonts.createRadioButton(Messages.getString("Relative_Strikes"));
	/**
	 * Starts as ABSOLUTE to match the button selected in the constructor; only OK changes it.
	 */
	private PlotMode mode = PlotMode.ABSOLUTE;

	public GlobalSettingsDialog(Window parent, String title, ModelStore store) {
		super(parent, title, ModalityType.APPLICATION_MODAL);
		this.store = store;
		// Closing only hides the dialog, so it can be reopened and its store listener stays
		// registered until dispose.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		ButtonGroup group = new ButtonGroup();
		group.add(absoluteButton);
		group.add(relativeButton);
		absoluteButton.setSelected(true);
		JPanel modePanel = new JPanel(new GridLayout(0, 1));
		modePanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("Strike_Axis")));
		modePanel.add(absoluteButton);
		modePanel.add(relativeButton);

		JButton okButton = new JButton(Messages.getLabel("OK"));
		okButton.addActionListener(e -> {
			// Only OK reaches apply; Cancel and closing the window leave mode as it was.
			apply(relativeButton.isSelected() ? PlotMode.RELATIVE : PlotMode.ABSOLUTE);
			setVisible(false);
		});
		JButton cancelButton = new JButton(Messages.getLabel("Cancel"));
		cancelButton.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(modePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		if (store != null) {
			// With a null store no listener is added, and apply only updates the field.
			store.addListener(this);
		}
		pack();
	}

	/** The dialog opens showing the setting in force. */
	@Override
	public void setVisible(boolean visible) {
		// Without this reset, a choice abandoned by Cancel would still show when the dialog
		// reopens.
		if (visible) {
			absoluteButton.setSelected(mode == PlotMode.ABSOLUTE);
			relativeButton.setSelected(mode == PlotMode.RELATIVE);
		}
		super.setVisible(visible);
	}

	public PlotMode getPlotMode() {
		return mode;
	}

	private void apply(PlotMode newMode) {
		mode = newMode;
		if (store != null) {
			for (CurveDataset dataset : store.getDatasets()) {
				dataset.setPlotMode(newMode);
			}
		}
	}

	@Override
	public void datasetAdded(DataKey key, CurveDataset dataset) {
		// After OK with Relative selected, a curve filed later is set to RELATIVE here.
		dataset.setPlotMode(mode);
	}

	@Override
	public void datasetRemoved(DataKey key, CurveDataset dataset) {
		// A dropped curve keeps no setting here.
	}

	@Override
	public void dispose() {
		// Removing the listener keeps the store from calling back into a disposed dialog.
		if (store != null) {
			store.removeListener(this);
		}
		super.dispose();
	}
}
