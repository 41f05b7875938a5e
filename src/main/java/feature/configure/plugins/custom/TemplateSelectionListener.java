/*
 * While editing is on, makes the template newly selected in the list the editor's current
 * template. If the current template is flagged as selected and the selection moved to a template
 * with another name, the user is asked first, as in the apply action.
 */
package feature.configure.plugins.custom;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import feature.messages.Messages;
import twslaunch.jutils.CollectionUtils;

class TemplateSelectionListener implements ListSelectionListener {
	final TemplateEditor panel;
	TemplateSelectionListener(TemplateEditor panel) {
		this.panel = panel;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(!TemplateEditor.isEditing(panel)){
			return;
		}
		PDFTemplate current = TemplateEditor.currentTemplate(panel);
		PDFTemplate select = null;
		if(current!=null){
			if(current.isSelected() && TemplateEditor.selectedTemplate(panel) != null){
				if(!CollectionUtils.namesEqual(TemplateEditor.selectedTemplate(panel).getName(), TemplateEditor.currentTemplate(panel).getName())){
					int ask = Messages.confirmChanges.ask(panel);
					// An answer of -1 cancels the switch. 0 stores the editor into the current
					// template before switching, 1 clears its flag, and any other answer just
					// switches.
					if(ask==-1){
						return;
					}else if(ask==0){
						if(TemplateEditor.currentTemplate(panel)==null){
							select = TemplateEditor.selectedTemplate(panel);
						}else{
							TemplateEditor.storeTemplate(panel, TemplateEditor.currentTemplate(panel));
							TemplateEditor.refreshTemplateList(panel);
							select = TemplateEditor.selectedTemplate(panel);
						}
					}else{
						if(ask==1){
							TemplateEditor.currentTemplate(panel).setSelected(false);
						}
						select = TemplateEditor.selectedTemplate(panel);
					}
				}else{
					select = TemplateEditor.selectedTemplate(panel);
				}
			}else{
				select = TemplateEditor.selectedTemplate(panel);
			}
		}else{
			select = TemplateEditor.selectedTemplate(panel);
		}
		// A null selection leaves the current template as it is.
		if(select!=null){
			TemplateEditor.setCurrentTemplate(panel, select);
		}
	}
}
