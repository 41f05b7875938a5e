/*
 * Copies the selected template under a numbered name, refreshes the list and shows the copy;
 * nothing happens when no template is selected.
 */
package feature.configure.plugins.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTemplateListener implements ActionListener {
	final TemplateEditor panel;

	CopyTemplateListener(TemplateEditor panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PDFTemplate selected = TemplateEditor.selectedTemplate(panel);
		if(selected==null){
			return;
		}
		String copyName = selected.getName();
		// A trailing number in parentheses is bumped, so "Report (3)" becomes "Report (4)".
		// "Report" and "Report (x)" instead get " (2)" appended.
		if(copyName.endsWith(")") && copyName.length()>2){
			int index = copyName.lastIndexOf("(");
			try{
				Integer number = Integer.parseInt(copyName.substring(index+1,copyName.lastIndexOf(")")));
				int newNumber = number.intValue() +1;
				copyName = copyName.substring(0,index)+"("+newNumber+")";
			}catch(NumberFormatException ex){
				copyName = copyName+" ("+2+")";
			}
		}else{
			copyName = copyName+" ("+2+")";
		}
		PDFTemplate copied = TemplateEditor.templateList(panel).copyTemplate(selected,copyName);
		TemplateEditor.refreshTemplateList(panel);
		TemplateEditor.templateList(panel).showTemplate(copied);
	}
}
