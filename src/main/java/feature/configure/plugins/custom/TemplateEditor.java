/*
 * Swing panel for editing the PDF templates of the blotter export, with a template list, text
 * fields, two margin controls and a row of buttons. The constructor wires one list selection
 * listener, five button listeners and one shared document listener, which marks the current
 * template as changed. load reads the saved templates and margins, empties the fields and then
 * selects the first row. apply either stores the changed current template or only saves the list
 * with the current margins. The package static accessors expose the fields and flags to the
 * listener classes, and the loading and editing flags keep programmatic updates from counting as
 * edits.
 */
package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Edits the PDF templates of the blotter export: a list of templates on the left and, on the
 * right, the name, converter path, table rows and margins of the current one. Editing a field
 * marks the current template as changed until it is stored.
 */
class TemplateEditor extends JPanel implements EmailConfigEditor {
	/**
	 * Fallback margin and step in points, used when a margin property is missing or is not a
	 * number.
	 */
	private static final int DEFAULT_MARGIN = 18;
	private static final int DEFAULT_STEP = 2;

	private final TemplateListPanel templateList = new TemplateListPanel();
	private final JTextField nameField = new JTextField(20);
	private final JTextField converterField = new JTextField(30);
	private final JTextArea ticketsHeader = new JTextArea(3, 40);
	private final JTextArea ticketsDataRow = new JTextArea(3, 40);
	private final JTextArea summaryHeader = new JTextArea(3, 40);
	private final JTextArea summaryDataRow = new JTextArea(3, 40);
	private final MarginControl summaryMargins = new MarginControl();
	private final MarginControl tableMargins = new MarginControl();

	/**
	 * Null while no template is shown, for example after clearEditor; markChanged and apply then
	 * leave templates untouched.
	 */
	private PDFTemplate currentTemplate;
	/** Off while the save listener adds a template, so selection changes are ignored. */
	private boolean editing = true;
	/** On while the fields are filled from a template, so that does not count as a change. */
	private boolean loading;

	TemplateEditor() {
		super(new BorderLayout(8, 8));
		templateList.getList().addListSelectionListener(new TemplateSelectionListener(this));

		JPanel fields = new JPanel(new GridBagLayout());
		// addRow returns the next free row, so each call places its label and field below the
		// previous one.
		int row = 0;
		row = addRow(fields, row, "Name", nameField);
		row = addRow(fields, row, "Converter", converterField);
		row = addRow(fields, row, "Orders header", new JScrollPane(ticketsHeader));
		row = addRow(fields, row, "Orders row", new JScrollPane(ticketsDataRow));
		row = addRow(fields, row, "Summary header", new JScrollPane(summaryHeader));
		row = addRow(fields, row, "Summary row", new JScrollPane(summaryDataRow));
		row = addRow(fields, row, "Summary margin", summaryMargins);
		addRow(fields, row, "Table margin", tableMargins);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(button("New", new ApplyActionListener(this)));
		buttons.add(button("Save", new SaveTemplateListener(this)));
		buttons.add(button("Copy", new CopyTemplateListener(this)));
		buttons.add(button("Delete", new DeleteTemplateListener(this)));
		buttons.add(button("Fill From Default", new ShowTemplateListener(this)));

		add(templateList, BorderLayout.WEST);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);

		// One listener serves all six text components. The margin spinners are not attached, so
		// changing only a margin never marks a template as changed; apply still saves the margins
		// through its else branch.
		DocumentListener changes = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				markChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				markChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				markChanged();
			}
		};
		for (JTextComponent field : new JTextComponent[] {nameField, converterField, ticketsHeader, ticketsDataRow,
				summaryHeader, summaryDataRow}) {
			field.getDocument().addDocumentListener(changes);
		}
	}

	private static JButton button(String text, java.awt.event.ActionListener listener) {
		JButton b = new JButton(text);
		b.addActionListener(listener);
		return b;
	}

	private static int addRow(JPanel panel, int row, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 2, 2, 2);
		// gridx keeps its default here, so the label lands in the first column; the field then
		// goes to column 1 and takes all extra width.
		c.anchor = GridBagConstraints.NORTHWEST;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
		return row + 1;
	}

	private void markChanged() {
		// Only the first real edit sets the mark, and the repaint lets the list show it. Edits are
		// ignored while fields are being filled, while editing is off, or when no template is
		// current.
		if (!loading && editing && currentTemplate != null && !currentTemplate.isSelected()) {
			currentTemplate.setSelected(true);
			templateList.getList().repaint();
		}
	}

	@Override
	public void load(BlotterEmailConfig config) {
		// Editing stays off while the list is reloaded, so selection changes it causes are
		// ignored. The margins are read before clearEditor, which does not touch them. The first
		// row is selected only once editing is back on, so that selection is not ignored.
		editing = false;
		Properties saved = templateList.load();
		summaryMargins.set(saved, "margin.summary");
		tableMargins.set(saved, "margin.table");
		clearEditor(this);
		editing = true;
		templateList.setSelectedIndex(0);
	}

	@Override
	public void apply(BlotterEmailConfig config) {
		// Both branches save the margins: storeTemplate saves them after writing the fields into
		// the template, and the else branch saves the list unchanged with the current margin
		// values.
		if (currentTemplate != null && currentTemplate.isSelected()) {
			storeTemplate(this, currentTemplate);
		} else {
			templateList.save(marginProperties());
		}
	}

	private Properties marginProperties() {
		Properties props = new Properties();
		summaryMargins.put(props, "margin.summary");
		tableMargins.put(props, "margin.table");
		return props;
	}

	static PDFTemplate currentTemplate(TemplateEditor editor) {
		return editor.currentTemplate;
	}

	/** Shows the template in the fields and makes it the current one. */
	static void setCurrentTemplate(TemplateEditor editor, PDFTemplate template) {
		// loading stays on while setText fires the document listener, so showing a template does
		// not mark it as changed. The finally block clears it even if a call throws. The template
		// must not be null, and a null name is passed to the field as is, while the other null
		// values become empty text.
		editor.loading = true;
		try {
			editor.currentTemplate = template;
			editor.nameField.setText(template.getName());
			editor.converterField.setText(text(template.getConverterPath()));
			editor.ticketsHeader.setText(text(template.getTicketsHeader()));
			editor.ticketsDataRow.setText(text(template.getTicketsDataRow()));
			editor.summaryHeader.setText(text(template.getSummaryHeader()));
			editor.summaryDataRow.setText(text(template.getSummaryDataRow()));
		} finally {
			editor.loading = false;
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/** Empties the fields and leaves no current template, ready for a new one. */
	static void clearEditor(TemplateEditor editor) {
		editor.loading = true;
		try {
			editor.currentTemplate = null;
			editor.nameField.setText("");
			// A cleared editor starts with the default converter file's absolute path, not an
			// empty path.
			editor.converterField.setText(BlotterEmailConfig.getDefaultConverterFile().getAbsolutePath());
			editor.ticketsHeader.setText("");
			editor.ticketsDataRow.setText("");
			editor.summaryHeader.setText("");
			editor.summaryDataRow.setText("");
		} finally {
			editor.loading = false;
		}
	}

	/**
	 * Writes the fields into the template, clears its changed mark and saves all templates with
	 * the margins.
	 */
	static void storeTemplate(TemplateEditor editor, PDFTemplate template) {
		// A blank name leaves the template's name as it was. Only the name and converter path are
		// trimmed; the four fragments are stored exactly as typed.
		String name = editor.nameField.getText().trim();
		if (!name.isEmpty()) {
			template.setName(name);
		}
		template.setConverterPath(editor.converterField.getText().trim());
		template.setTicketsHeader(editor.ticketsHeader.getText());
		template.setTicketsDataRow(editor.ticketsDataRow.getText());
		template.setSummaryHeader(editor.summaryHeader.getText());
		template.setSummaryDataRow(editor.summaryDataRow.getText());
		// The changed mark is cleared before the save, so the stored template is no longer
		// flagged.
		template.setSelected(false);
		editor.templateList.save(editor.marginProperties());
	}

	static void refreshTemplateList(TemplateEditor editor) {
		editor.templateList.refresh();
	}

	static PDFTemplate selectedTemplate(TemplateEditor editor) {
		return editor.templateList.getSelectedTemplate();
	}

	static TemplateListPanel templateList(TemplateEditor editor) {
		return editor.templateList;
	}

	static JList<PDFTemplate> listPanel(TemplateEditor editor) {
		return editor.templateList.getList();
	}

	static JTextField nameField(TemplateEditor editor) {
		return editor.nameField;
	}

	static boolean isEditing(TemplateEditor editor) {
		return editor.editing;
	}

	static void setEditing(TemplateEditor editor, boolean editing) {
		editor.editing = editing;
	}

	static MarginControl summaryMargins(TemplateEditor editor) {
		return editor.summaryMargins;
	}

	static MarginControl tableMargins(TemplateEditor editor) {
		return editor.tableMargins;
	}

	/**
	 * A margin in points and the step its spinner moves by; changing the step changes the
	 * margin spinner's increment.
	 */
	static final class MarginControl extends JPanel {
		/**
		 * These ranges are wider than MarginValidator's limits (margin 0 to 144, step 1 to 144),
		 * so a margin of 200 or a step of 0 can be entered here and is only refused by that check.
		 */
		private final SpinnerNumberModel valueModel = new SpinnerNumberModel(DEFAULT_MARGIN, 0, MarginValidator.MAX_MARGIN * 2, DEFAULT_STEP);
		private final SpinnerNumberModel stepModel = new SpinnerNumberModel(DEFAULT_STEP, 0, MarginValidator.MAX_MARGIN * 2, 1);

		MarginControl() {
			super(new FlowLayout(FlowLayout.LEFT, 4, 0));
			add(new JSpinner(valueModel));
			add(new JLabel("step"));
			add(new JSpinner(stepModel));
			stepModel.addChangeListener(e -> {
				int step = getStep();
				// A step of 0 is not passed on, so the margin spinner keeps its last positive
				// increment. With the step set to 5, the margin moves 18, 23, 28.
				if (step > 0) {
					valueModel.setStepSize(step);
				}
			});
		}

		int getValue() {
			return valueModel.getNumber().intValue();
		}

		int getStep() {
			return stepModel.getNumber().intValue();
		}

		/**
		 * The value and step use the key itself and the key plus ".step", for example
		 * "margin.summary" and "margin.summary.step", the same pair that put writes.
		 */
		void set(Properties props, String key) {
			valueModel.setValue(parse(props.getProperty(key), DEFAULT_MARGIN));
			stepModel.setValue(parse(props.getProperty(key + ".step"), DEFAULT_STEP));
		}

		void put(Properties props, String key) {
			props.setProperty(key, Integer.toString(getValue()));
			props.setProperty(key + ".step", Integer.toString(getStep()));
		}

		private static int parse(String text, int fallback) {
			try {
				// The text is trimmed before parsing, so " 24 " gives 24, while "abc" or a missing
				// property gives the fallback.
				return text == null ? fallback : Integer.parseInt(text.trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}
}
