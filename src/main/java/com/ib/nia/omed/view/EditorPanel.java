package com.ib.nia.omed.view;

import com.ib.nia.omed.Messages;
import com.ib.nia.service.ServiceRecord;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edit popup of the notes of curve records: one row per record with its date and note. OK saves
 * every note when none is blank and closes the popup; Cancel closes it.
 */
public class EditorPanel extends JPanel {

	private final List<EditRow> rows = new ArrayList<>();
	private final JPanel rowPanel = new JPanel(new GridBagLayout());
	private final List<Runnable> closeListeners = new ArrayList<>();

	public EditorPanel(Collection<? extends ServiceRecord> records) {
		super(new BorderLayout());
		rowPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(rowPanel, BorderLayout.CENTER);

		JButton okButton = new JButton(Messages.getLabel("OK"));
		okButton.addActionListener(e -> onOk());
		JButton cancelButton = new JButton(Messages.getLabel("Cancel"));
		cancelButton.addActionListener(e -> onCancel());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);

		setRecords(records);
	}

	/** The text of a message key. */
	static String getMessage(String key) {
		return Messages.getMessage(key);
	}

	/** Shows one row for each record. */
	public void setRecords(Collection<? extends ServiceRecord> records) {
		rows.clear();
		rowPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = 0;
		for (ServiceRecord record : records == null ? Collections.<ServiceRecord>emptyList() : records) {
			EditRow row = new EditRow(this, record);
			rows.add(row);
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			rowPanel.add(row.getLabel(), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			rowPanel.add(row.getTextField(), c);
			c.gridy++;
		}
		revalidate();
		repaint();
	}

	public int getRowCount() {
		return rows.size();
	}

	/** Told when the popup closes, by OK or Cancel. */
	public void addCloseListener(Runnable listener) {
		closeListeners.add(listener);
	}

	/** Saves the notes and closes; a blank note stops it with its field focused. */
	public boolean onOk() {
		for (EditRow row : rows) {
			if (!row.validate()) {
				return false;
			}
		}
		for (EditRow row : rows) {
			row.onOk();
		}
		close();
		return true;
	}

	/** Closes without saving. */
	public void onCancel() {
		close();
	}

	private void close() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
		for (Runnable listener : new ArrayList<>(closeListeners)) {
			listener.run();
		}
	}
}
