/*
 * Removes the selected template and refreshes the list. If a selection remains, a deleted default
 * template also removes the selected entry and then row 0 is selected; otherwise the editor is
 * cleared.
 */
package feature.configure.plugins.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteTemplateListener 
   implements ActionListener
{
	final TemplateEditor panel;
	DeleteTemplateListener(TemplateEditor panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PDFTemplate deletedTemplate = TemplateEditor.selectedTemplate(panel);
		if(deletedTemplate==null){
			return;
		}
		TemplateEditor.templateList(panel).removeTemplate(deletedTemplate);
		if(TemplateEditor.templateList(panel).hasSelection()){
			if(deletedTemplate.isDefault()){
				TemplateEditor.templateList(panel).removeSelected();
			}
			TemplateEditor.templateList(panel).setSelectedIndex(0);
		}else{
			TemplateEditor.clearEditor(panel);
		}
		TemplateEditor.refreshTemplateList(panel);
	}
}
