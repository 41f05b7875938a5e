package calvarel.ia.gui;

import com.ib.jolt.gui.components.FontAwareComboBox;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;

/**
 * Provides builder method chaining to set common properties of a font aware combo box<br/>
 * After setting all desired options call build();<br/>
 *
 *
 * The property "FontType", if set, is applied to the built combo box
 *
 * @param <T> item type
 *
 */

@SuppressWarnings ( "JavadocReference" )
@DontObfuscate
public final class FontAwareComboBoxBuilder<T> extends ComponentBuilder<FontAwareComboBox<T>,FontAwareComboBoxBuilder<T>> {

  public FontAwareComboBoxBuilder( ComponentFactoryIf componentFactory ) {
    // A null factory is replaced by a new PlainComponentFactory.
    super( componentFactory != null? componentFactory : new PlainComponentFactory() );

    style_ = LookAndFeelKeys.LFStyle.COMBOBOX;
  }

  @Override
  protected Class<FontAwareComboBox<T>> clazz() {
    @SuppressWarnings("unchecked")
    Class<FontAwareComboBox<T>> cls = (Class) FontAwareComboBox.class;
    return cls;
  }


  @Override
  public FontAwareComboBox<T> build() {
    // Set on every build(), before the component is created, overriding any earlier value of this
    // property.
    property("ComboForceFontAware", true);
    // only FontAwareComboBox donors are supported
    if( properies_.get("ComponentDonor") != null && !(properies_.get("ComponentDonor") instanceof FontAwareComboBox<?>) )
      throw new IllegalArgumentException( "Donor component isn't an instance of FontAwareComboBox: " + properies_.get("ComponentDonor").getClass().getName() );;

    // FontType is applied after build()
    FontAwareComboBox<T> prospect = super.build();
    // Read after super.build(), so a set FontType overrides the font the component got during
    // creation. Null leaves it unchanged.
    FontTypeIf ft = getProperty( "FontType", FontTypeIf.class );
    if( ft != null ) {
      prospect.setFontType( ft );
    }
    return prospect;
  }


  public FontAwareComboBoxBuilder<T> setMinRowCount( int rowCnt ) {
    return property("ComboboxMinPopupRowCount", rowCnt);
  }


  public FontAwareComboBoxBuilder<T> setMaxRowCount( int rowCnt ) {
    return property("ComboboxMaxPopupRowCount", rowCnt);
  }

}
