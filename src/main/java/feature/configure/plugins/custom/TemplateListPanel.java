package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import twslaunch.jutils.CollectionUtils;

/**
 * The list of PDF templates beside the template editor. It keeps the templates in a list model,
 * selects the one to show, and saves them to a properties file in the blotter folder.
 */
class TemplateListPanel extends JPanel {
	private static final String FILE_NAME = "pdf-templates.properties";

	private final DefaultListModel<PDFTemplate> model = new DefaultListModel<>();
	private final JList<PDFTemplate> list = new JList<>(model);

	TemplateListPanel() {
		super(new BorderLayout());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new TemplateCellRenderer(this));
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** The list component, for selection listeners and clearing. */
	JList<PDFTemplate> getList() {
		return list;
	}

	/** The template selected in the list, null when none is. */
	PDFTemplate getSelectedTemplate() {
		return list.getSelectedValue();
	}

	/** The templates in list order. */
	List<PDFTemplate> getTemplates() {
		List<PDFTemplate> templates = new ArrayList<>();
		for (int i = 0; i < model.size(); i++) {
			templates.add(model.get(i));
		}
		return templates;
	}

	/** Whether the list holds any template that can be selected. */
	boolean hasSelection() {
		return !model.isEmpty();
	}

	void setSelectedIndex(int index) {
		if (index >= 0 && index < model.size()) {
			list.setSelectedIndex(index);
		}
	}

	/** Removes the entry selected in the list, if any. */
	void removeSelected() {
		int index = list.getSelectedIndex();
		if (index >= 0) {
			model.remove(index);
		}
	}

	void addTemplate(PDFTemplate template) {
		model.addElement(template);
	}

	/** Removes the template; a removed default passes the default flag to the first one left. */
	void removeTemplate(PDFTemplate template) {
		model.removeElement(template);
		if (template.isDefault() && !model.isEmpty()) {
			model.get(0).setDefault(true);
		}
	}

	/** Whether a template of that name (ignoring case and spaces at the ends) exists. */
	boolean nameExists(String name) {
		return findTemplate(name) != null;
	}

	/** The template of that name, null when there is none. */
	PDFTemplate findTemplate(String name) {
		for (int i = 0; i < model.size(); i++) {
			PDFTemplate t = model.get(i);
			if (CollectionUtils.namesEqual(t.getName().trim(), name.trim())) {
				return t;
			}
		}
		return null;
	}

	/** Adds a copy of the template under the new name, right after the original. */
	PDFTemplate copyTemplate(PDFTemplate template, String name) {
		PDFTemplate copy = template.copy();
		copy.setName(name);
		int index = model.indexOf(template);
		model.add(index < 0 ? model.size() : index + 1, copy);
		return copy;
	}

	/** Fills a template that has no rows yet from the default stylesheet. */
	void prepareTemplate(PDFTemplate template) {
		if (CollectionUtils.isBlank(template.getSummaryDataRow())
				&& CollectionUtils.isBlank(template.getTicketsDataRow())) {
			PdfTemplateLoader.loadTemplate(template);
		}
		if (template.getConverterPath() == null) {
			template.setConverterPath(BlotterEmailConfig.getDefaultConverterFile().getAbsolutePath());
		}
	}

	/** Selects the template and scrolls it into view. */
	void showTemplate(PDFTemplate template) {
		int index = model.indexOf(template);
		if (index >= 0) {
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}
	}

	/** Repaints the entries, whose text shows the unsaved-changes mark. */
	void refresh() {
		for (int i = 0; i < model.size(); i++) {
			model.set(i, model.get(i));
		}
		list.repaint();
	}

	private static File storeFile() {
		return new File(BlotterEmailConfig.defaultTemplateFile().getParentFile(), FILE_NAME);
	}

	/**
	 * Loads the saved templates and the margins stored with them; with no file the list starts
	 * with the default template read from the default stylesheet.
	 *
	 * @return the saved properties, empty when nothing was saved
	 */
	Properties load() {
		model.clear();
		Properties props = new Properties();
		File file = storeFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				BlotterTemplatePanel.getLogger().error("Cannot read " + file.getAbsolutePath(), e);
			}
		}
		int count = Integer.parseInt(props.getProperty("count", "0"));
		for (int i = 0; i < count; i++) {
			String prefix = "template." + i + ".";
			PDFTemplate t = new PDFTemplate();
			t.setName(props.getProperty(prefix + "name", "Template " + (i + 1)));
			t.setDefault(Boolean.parseBoolean(props.getProperty(prefix + "default")));
			t.setConverterPath(props.getProperty(prefix + "converter"));
			t.setTicketsHeader(props.getProperty(prefix + "ticketsHeader"));
			t.setTicketsDataRow(props.getProperty(prefix + "ticketsDataRow"));
			t.setSummaryHeader(props.getProperty(prefix + "summaryHeader"));
			t.setSummaryDataRow(props.getProperty(prefix + "summaryDataRow"));
			model.addElement(t);
		}
		if (model.isEmpty()) {
			PdfTemplateLoader.loadDefaultTemplate();
			model.addElement(PDFTemplate.DEFAULT);
		}
		return props;
	}

	/**
	 * Saves the templates with the given extra properties (the margins).
	 *
	 * @return whether the file was written
	 */
	boolean save(Properties extra) {
		Properties props = new Properties();
		props.putAll(extra);
		props.setProperty("count", Integer.toString(model.size()));
		for (int i = 0; i < model.size(); i++) {
			PDFTemplate t = model.get(i);
			String prefix = "template." + i + ".";
			props.setProperty(prefix + "name", t.getName());
			props.setProperty(prefix + "default", Boolean.toString(t.isDefault()));
			putIfSet(props, prefix + "converter", t.getConverterPath());
			putIfSet(props, prefix + "ticketsHeader", t.getTicketsHeader());
			putIfSet(props, prefix + "ticketsDataRow", t.getTicketsDataRow());
			putIfSet(props, prefix + "summaryHeader", t.getSummaryHeader());
			putIfSet(props, prefix + "summaryDataRow", t.getSummaryDataRow());
		}
		File file = storeFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, "PDF templates");
			return true;
		} catch (IOException e) {
			BlotterTemplatePanel.getLogger().error("Cannot write " + file.getAbsolutePath(), e);
			return false;
		}
	}

	private static void putIfSet(Properties props, String key, String value) {
		if (value != null) {
			props.setProperty(key, value);
		}
	}
}
