/*
 * Change listener on the table's expandable model. It keeps the details button shown only while
 * exposure fees are enabled and the model has expanded rows or ExposureFee is expanded. With flags
 * null, an unchanged decision returns at once. Otherwise it updates the button's visibility and
 * inserts the button into the box at the recorded index, or removes it.
 */
package jalrotor.margin;

import investment.portfolio.MarginCommands;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtable.expandable.ExpandableModel;

import jtoolbar.ToolbarItemComponent;

import jutils.StringUtils;

import trader.common.StyledBorder;

/** Shows the details button only while exposure fees apply, inserting it into or removing it from the box. */
class VisibilityListener implements ChangeListener {
	final ToolbarItemComponent $btn;
	final StyledBorder $box;
	/**
	 * One past the button's original position in the box, as recorded by MarginPanel.buildLayout.
	 */
	final int $index;
	final MarginPanel $panel;

	VisibilityListener(MarginPanel panel, ToolbarItemComponent detailsBtn, StyledBorder contentBox, int visibleBtnIdx) {
		$panel = panel;
		$btn = detailsBtn;
		$box = contentBox;
		$index = visibleBtnIdx;
    }

	@Override public void stateChanged(ChangeEvent event) {
		StringUtils[] flags = AccountMarginTable.getFlags();
		boolean containsBtn = $btn.isVisible();
		ExpandableModel model = ((AccountMarginTable)MarginPanel.tableOf($panel)).getExpandableModel();
		boolean inEmir = MarginCommands.isExposureFeeEnabled();
		
		if (flags == null) {
			if (inEmir) {
				// Exposure fees alone are not enough: the button also needs an expanded row, or
				// ExposureFee itself expanded.
				inEmir = model.hasExpandedRows();
				if (!inEmir) {
					inEmir = model.isExpanded("ExposureFee");
				}
			}
		}
		boolean isEmir = inEmir;

		if (flags == null) {
			if (containsBtn == isEmir) {
				return;
			}
			$btn.setVisible(isEmir);
			containsBtn = isEmir;
		}
		
		if (containsBtn) {
			$box.insertItem($btn, $index);
			if (flags == null) {
				return;
			}
		}
		$box.removeItem($btn);
	}
}
