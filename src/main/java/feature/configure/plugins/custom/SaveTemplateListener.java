/*
 * Saves the editor's contents under the name typed in the name field, after checking that the name
 * has text and that both margin settings pass MarginValidator. A name not yet in the list is
 * stored into the selected template, or into a newly added template when none is selected. A name
 * already in the list is stored into that template.
 */
package feature.configure.plugins.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;
import trader.action.ActionException;
import trader.common.tag.Tags;
import twslaunch.jutils.CollectionUtils;

class SaveTemplateListener implements ActionListener {
	final TemplateEditor panel;
	SaveTemplateListener(TemplateEditor panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String text = TemplateEditor.nameField(panel).getText();
		if(!CollectionUtils.hasText(text)){
			StringUtils.showError(panel, Tags.NAME_REQUIRED.getMessage());
			return;
		}
	    if(!TemplateEditor.templateList(panel).nameExists(text)){
			PDFTemplate selected = TemplateEditor.selectedTemplate(panel);
    	    if(selected==null){
				// Editing is off while the new template is added and shown, so
				// TemplateSelectionListener ignores the selection changes this causes.
				TemplateEditor.setEditing(panel,false);
	    		PDFTemplate template = new PDFTemplate(text,!TemplateEditor.templateList(panel).hasSelection());
	    		boolean saved = saveTemplate(template);
	    		// When the margin check fails, the new template is neither added nor shown.
	    		if(saved){
	    			TemplateEditor.templateList(panel).addTemplate(template);
					TemplateEditor.refreshTemplateList(panel);
					TemplateEditor.templateList(panel).showTemplate(template);
	    		}
	    		TemplateEditor.setEditing(panel, true);
	    		return;
	    	}else{
	    		if(!saveTemplate(selected)){
	    			return;
	    		}
	    		TemplateEditor.refreshTemplateList(panel);
	    		return;
	    	}
	    }
		PDFTemplate template = TemplateEditor.templateList(panel).findTemplate(text);
		if(saveTemplate(template)){
			TemplateEditor.refreshTemplateList(panel);
		}
	}
	
	/**
	 * Shows the validator's message and returns false when the margins are rejected; in that case
	 * nothing is stored.
	 */
	private boolean saveTemplate(PDFTemplate template){
		try {
				MarginValidator.validate(
						TemplateEditor.summaryMargins(panel).getValue(), 
						TemplateEditor.summaryMargins(panel).getStep(), 
						TemplateEditor.tableMargins(panel).getValue(), 
						TemplateEditor.tableMargins(panel).getStep());
		} catch (ActionException e1) {
			StringUtils.showError(panel, e1.getMessage());
			return false;
		}
		TemplateEditor.storeTemplate(panel, template);
		return true;
	}
}
