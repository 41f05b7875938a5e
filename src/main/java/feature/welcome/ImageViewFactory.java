/*
 * HTML view factory that renders every IMG element as an IconView drawing the icon from the shared
 * ContextKey, and leaves all other elements to the standard HTMLFactory views.
 */
package feature.welcome;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import trader.common.ContextKey;

/**
 * View factory which returns IconView for an image.
 */
class ImageViewFactory
extends HTMLEditorKit.HTMLFactory
implements ViewFactory {

    public ImageViewFactory(ContextKey context) {
        this.context = context;
    }

    @Override
    public View create(Element elem) {
        View view = null;
        Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
        if (o instanceof HTML.Tag) {
            HTML.Tag kind = (HTML.Tag) o;
            if (kind == HTML.Tag.IMG) {
                view = new IconView(elem, context);
            }
        }
        // A null view means the element is not an IMG tag, so the default HTML view is used.
        return (view) != null ? view : super.create(elem);
    }

    final ContextKey context;

}
