/*
 * Handles the editor's apply action. It clears the editor form and the list selection and puts
 * focus on the name field, but first offers to keep changes when the current template is flagged
 * as selected.
 */
package feature.configure.plugins.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.messages.Messages;

class ApplyActionListener implements ActionListener {
	final TemplateEditor panel;
	ApplyActionListener(TemplateEditor templateEditor) {
		panel = templateEditor;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(TemplateEditor.currentTemplate(panel)!=null && TemplateEditor.currentTemplate(panel).isSelected()){
			// An answer of -1 leaves everything untouched. 0 stores the editor into the current
			// template, and 1 drops its selected flag without storing. Any other answer only
			// clears the editor.
			int ask = Messages.confirmChanges.ask(panel);
			if(ask==-1){
				return;
			}else if(ask==0){
				if(TemplateEditor.currentTemplate(panel)==null){
					TemplateEditor.clearEditor(panel);
					TemplateEditor.listPanel(panel).clearSelection();
					TemplateEditor.nameField(panel).requestFocus();
					return;
				}
				TemplateEditor.storeTemplate(panel, TemplateEditor.currentTemplate(panel));
				TemplateEditor.refreshTemplateList(panel);
			}else if(ask==1){
				TemplateEditor.currentTemplate(panel).setSelected(false);
			}
			TemplateEditor.clearEditor(panel);
			TemplateEditor.listPanel(panel).clearSelection();
		}else{
			TemplateEditor.clearEditor(panel);
			TemplateEditor.listPanel(panel).clearSelection();
		}
		TemplateEditor.nameField(panel).requestFocus();
	}
}
