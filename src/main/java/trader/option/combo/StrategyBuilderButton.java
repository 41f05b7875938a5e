/*
 * Raised icon button for the strategy builder whose text and border colors come from look-and-feel
 * defaults and whose border is sized from the owning panel's font.
 */
package trader.option.combo;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.buttons.IconButton;
import trader.common.ComponentUtils;
import trader.common.ContextKey;

class StrategyBuilderButton extends IconButton {

    final OptionComboPanel owner;

    public StrategyBuilderButton(OptionComboPanel owner, String text, ContextKey contextKey, ContextKey iconKey)
    {
        super(text, contextKey, iconKey);

        this.owner = owner;

        setForeground(UIManager.getColor("classicOptionTraderStrategyBuilderButton.foreground"));
    }

    @Override
    protected Color getTextPrimaryColor()
    {
        // Primary and secondary text both use the same foreground key as the constructor, so the
        // text color is the same in both states.
        return UIManager.getColor("classicOptionTraderStrategyBuilderButton.foreground");
    }

    @Override
    protected Color getTextSecondaryColor()
    {
        return UIManager.getColor("classicOptionTraderStrategyBuilderButton.foreground");
    }

    @Override
    protected Border createBorder()
    {
        // The four inset fractions are handed to ComponentUtils together with the owner's current
        // font, so the border scales with that font.
        return ComponentUtils.createBorder(owner.getFontType().font(), 0.1f,0.4f,0.1f,0.4f);
    }

    @Override
    protected boolean isRaised()
    {
        return true;
    }

    @Override
    protected Color getBorderColor()
    {
        // The border takes the background key, not the foreground one used for the text.
        return UIManager.getColor("classicOptionTraderStrategyBuilderButton.background");
    }

}
