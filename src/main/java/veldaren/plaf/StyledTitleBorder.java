package veldaren.plaf;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title font and colour its panel keeps in step with the panel's own.
 */
public class StyledTitleBorder extends TitledBorder {

	private static final long serialVersionUID = 1L;

	public StyledTitleBorder(String title) {
		super(BorderFactory.createEtchedBorder(), title == null ? "" : title);
	}
}
