package veldaren.plaf.buttons;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.plaf.PanelDecorator;

/**
 * Icon button whose icons are sized from the font size.
 */
public class SizedIconButton extends IconButton {

	private trader.common.ContextKey icon2;
	
	private final trader.common.ContextKey defaultIcon;
	
	protected int getFontSizeOffset() {
		return FONT_SIZE_OFFSET;
	}

	public SizedIconButton(trader.common.ContextKey icon, trader.common.ContextKey defaultIcon) {
        // Swing installs a UI during construction, which can call setFont before icon2 and
        // defaultIcon are assigned. This is why setFont checks both for null.
        super(icon, defaultIcon);
        this.icon2 = icon;
        this.defaultIcon = defaultIcon;
	}
	
	public SizedIconButton(trader.common.ContextKey icon) {
		this(icon, icon);
	}

	protected int getIconSize(int fontSize) {
		// With an offset of 0, the icon size equals the font size. For example, a 12-point font
		// gives 12.
		return fontSize - getFontSizeOffset();
	}
	
	@Override
	protected Border createBorder() {
        // The sides are tighter than in IconButton: 2 on the left and 5 on the right instead of 9
        // each.
        Insets insets = new Insets(INSET_TOP2,
                INSET_LEFT2,
                INSET_BOTTOM2,
                INSET_RIGHT2);
        return new EmptyBorder(insets);
    }

	public void setIconSource(trader.common.ContextKey icon) {
		// Only records the source. The icon is rescaled on the next setFont call.
		icon2 = icon;
	}

	/** Shows the icon now, sized to the current font, and keeps it for later font changes. */
	public void setButtonIcon(trader.common.ContextKey icon) {
		setIconSource(icon);
		Font font = getFont();
		if (icon != null && font != null) {
			setIcon(PanelDecorator.scaleIcon(icon.getIcon(), getIconSize(font.getSize())));
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// The font must not be null, because its size is read straight away.
		int fontSize = font.getSize();
		int iconSize = getIconSize(fontSize);
		if (icon2 != null) {
			setIcon(PanelDecorator.scaleIcon(icon2.getIcon(), iconSize));
		}
		if (defaultIcon != null) {
			Icon icon = PanelDecorator.scaleIcon(defaultIcon.getIcon(), iconSize);
			setRolloverIcon(icon);
			setPressedIcon(icon);
		}
	}
	
	/** This inset determines how far from the top of the button should
     * the icon start */
    private static final int INSET_TOP2 = 1;

    /**
     * This inset determines how far from the bottom of the button should
     * the icon end
     */
    private static final int INSET_BOTTOM2 = 2;

    /**
     * This inset determines how far from the left button edge should
     * the icon start.
     */
    private static final int INSET_LEFT2 = 2;

    /**
     * This inset determines how far from the right button edge should
     * the icon end.
     */
    private static final int INSET_RIGHT2 = 5;
    
    private static final int FONT_SIZE_OFFSET = 0;
    
}
