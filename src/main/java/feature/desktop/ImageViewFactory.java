/*
 * Wraps another ViewFactory so that HTML IMG elements are drawn with icons from the desktop styles
 * instead of loaded images.
 */
package feature.desktop;

import javax.swing.Icon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;

import jutils.StringUtils;

class ImageViewFactory implements
    ViewFactory {
    final ViewFactory delegate;
    final DesktopStyles iconResolver;

    ImageViewFactory(DesktopStyles styles, ViewFactory factory) {
        iconResolver = styles;
        delegate = factory;
    }

    @Override
    public View create(Element elem) {
        AttributeSet attrs = elem.getAttributes();
        Object elementName = attrs.getAttribute(StyleConstants.NameAttribute);
        // An identity check works because HTML.Tag.IMG is a shared constant; every other element
        // goes to the wrapped factory.
        if (elementName != HTML.Tag.IMG) {
            return delegate.create(elem);
        }
        // pull the icon name out of the element
        Object o = attrs.getAttribute(HTML.Attribute.NAME);
        String iconName = (String) o;
        // The trimmed NAME attribute is the key passed to the styles' icon resolver, whose result
        // is cast to Icon.
        iconName = StringUtils.trimName(iconName);
        Icon icon = (Icon) DesktopStyles.iconResolverOf(iconResolver).apply(iconName);
        return new ImageView2(elem, icon);
    }
}
