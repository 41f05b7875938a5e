/*
 * Builder for ImageIconButton that stores icon and sizing options as named properties through the
 * inherited property() chain, with clazz() naming the component class for the base builder.
 */
package calvarel.ia.gui;

import com.ib.jolt.gui.components.icons.FontTypeAwareIconIf;
import com.ib.jolt.gui.components.icons.ImageIconButton;
import com.ib.jolt.util.DontObfuscate;

import javax.swing.ImageIcon;

/**
 * Builder for ImageIconButton.
 */
@DontObfuscate
public final class ImageIconButtonBuilder extends AbstractButtonBuilder<ImageIconButton,ImageIconButtonBuilder> {

  public ImageIconButtonBuilder( ComponentFactoryIf componentFactory ) {
    super( componentFactory );
  }

  @Override
  protected Class<ImageIconButton> clazz() {
    return ImageIconButton.class;
  }

  public ImageIconButtonBuilder refIcon(ImageIcon refIcon){
    return property("RefIcon",refIcon);
  }

  public ImageIconButtonBuilder disabledRefIcon(ImageIcon refIcon){
    return property("DisabledRefIcon",refIcon);
  }

  public ImageIconButtonBuilder heightDiff(int prop){
    // Negative values are clamped to 0, e.g. -3 is stored as 0 while 4 stays 4.
    prop = prop >= 0? prop: 0;
    return property("HeightDiff",prop);
  }

  public ImageIconButtonBuilder adjustingMode(FontTypeAwareIconIf.AdjustingMode prop){
    // A null mode falls back to ICON_SIZE, so this method never stores a null mode.
    prop = prop != null? prop : FontTypeAwareIconIf.AdjustingMode.ICON_SIZE;
    return property("AdjustingMode",prop);
  }


}
