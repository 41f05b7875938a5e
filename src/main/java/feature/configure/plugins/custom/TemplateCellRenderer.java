/*
 * Renders template list rows with the separator renderer's label plus an icon on the right for
 * default templates.
 */
package feature.configure.plugins.custom;

import feature.destination.FavoriteRoutes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;

import veldaren.SeparatorCellRenderer;

class TemplateCellRenderer extends SeparatorCellRenderer {
	private JLabel iconLabel = new JLabel();
	private ExtraWidthPanel container = new ExtraWidthPanel();
	final TemplateListPanel owner;
	
	TemplateCellRenderer(TemplateListPanel owner){
		super();
		this.owner = owner;
		container.setLayout(new BorderLayout());
		// The renderer itself sits inside the container, and the container is what gets returned
		// for PDFTemplate values.
		container.add(this,BorderLayout.CENTER);
		container.add(iconLabel,BorderLayout.EAST);
	}
	
	@Override
	public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component result = super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		if(!(value instanceof PDFTemplate)){
			return result;
		}
		PDFTemplate item = (PDFTemplate) value;
		// The icon label is shared by every row, so it is cleared for templates that are not
		// default.
		iconLabel.setIcon(item.isDefault()?FavoriteRoutes.DEFAULT_ICON:null);
		// Keeps the container's width but takes the label's height. It also copies the label's
		// background so the selection colour fills the whole row.
		container.setPreferredSize(new Dimension(container.getPreferredSize().width, result.getPreferredSize().height));
		container.setBackground(result.getBackground());
		return container;
	}
}
