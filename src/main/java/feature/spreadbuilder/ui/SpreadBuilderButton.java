/*
 * Tag button whose pinned state follows the owning view's builder: it is pinned while the builder
 * model's state reports active.
 */
package feature.spreadbuilder.ui;

import feature.font.FontType;
import veldaren.plaf.buttons.TagButtonPanel;
import trader.action.WindowAction;
import trader.common.tag.Tag;

class SpreadBuilderButton extends TagButtonPanel
{
	final SpreadBuilderView2 owner;

	SpreadBuilderButton(SpreadBuilderView2 spreadBuilderView2, WindowAction projectTestKey, Tag tag, FontType font2)
	{
		super(projectTestKey, tag, font2);
		
		owner = spreadBuilderView2;
    }

    /* (non-Javadoc)
	 * @see veldaren.plaf.buttons.TagButtonPanel#isPinned()
	 */
	@Override
	protected boolean isPinned()
	{
		// Worked out afresh on each call from the model, so no flag has to be kept in step.
		return SpreadBuilderView2.builderOf(owner).getModel().getState().isActive();
	}
}
