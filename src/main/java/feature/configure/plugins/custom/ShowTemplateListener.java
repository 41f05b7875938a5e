/*
 * For the selected template, calls prepareTemplate on the list, refreshes the list and shows the
 * template; with no selection, nothing happens.
 */
package feature.configure.plugins.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowTemplateListener implements ActionListener {
	final TemplateEditor panel;
	ShowTemplateListener(TemplateEditor panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		PDFTemplate selectedTemplate = TemplateEditor.selectedTemplate(panel);
		if(selectedTemplate==null){
			return;
		}
		TemplateEditor.templateList(panel).prepareTemplate(selectedTemplate);
		TemplateEditor.refreshTemplateList(panel);
		TemplateEditor.templateList(panel).showTemplate(selectedTemplate);
	}
}
