package feature.advisorsetup;

import java.awt.Font;

import javax.swing.ImageIcon;

import feature.svg.SvgImageRenderer;

import veldaren.plaf.ComboLeg;

import trader.common.ContextKey;
import trader.common.tag.Tag;

final class AdvisorUrlButton extends ComboLeg
{
    private ContextKey iconSource;

    AdvisorUrlButton(Tag title, ContextKey icon)
    {
        super(title);
        // The field is still null while the superclass constructor runs, so any setFont call from
        // there renders no icon.
        iconSource = icon;

        // renders the icon for the initial font
        setFont(getFont());
    }

    @Override
    public void setFont(Font f)
    {
        Font old = getFont();
        if (f != null) {
            // The icon is rendered, with an icon source set, when none is shown yet or for a
            // different Font instance. A null font goes to super unchanged.
            if (iconSource != null && (f != old || getIcon() == null)) {
                // the icon is rendered one point smaller than the font
                int size = f.getSize() - 1;
                var image = SvgImageRenderer.render(iconSource.getSvg(), size);
                setIcon(new ImageIcon(image));
            }
        }
        super.setFont(f);
    }
}
