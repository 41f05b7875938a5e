/*
 * Checks StyledHtmlEditorKit's handling of description HTML. Its view factory draws image tags
 * with known source names as IconView and hands other images and content to the usual views. When
 * the kit is given a background colour, it replaces a foreground too faint on that background with
 * a readable one.
 */
package feature.description;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

/** Description HTML: known image names are drawn as icons, others as usual, and text too faint on its background is made readable. */
class HtmlViewFactoryTest {

    private static final HtmlViewHost HOST = () -> "Popup.";

    /**
     * Parses the body into a document created by the kit, so the elements are the ones its view
     * factory receives.
     */
    private static HTMLDocument document(StyledHtmlEditorKit kit, String body) throws Exception {
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        kit.read(new java.io.StringReader("<html><body>" + body + "</body></html>"), doc, 0);
        return doc;
    }

    /**
     * Walks the element tree depth first and collects, in document order, every element whose name
     * attribute is the given tag.
     */
    private static List<Element> elements(Element e, HTML.Tag tag, List<Element> found) {
        if (e.getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute) == tag) {
            found.add(e);
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            elements(e.getElement(i), tag, found);
        }
        return found;
    }

    @Test
    void knownImageNamesBecomeIconsAndOthersGoToTheUsualView() throws Exception {
        StyledHtmlEditorKit kit = new StyledHtmlEditorKit(HOST, null);
        // The sources url and bulletin are known icons whatever their width and height. photo.png
        // is not.
        HTMLDocument doc = document(kit, "<img src=\"url\" width=\"8\"><img src=\"bulletin\" width=\"40\" height=\"40\"><img src=\"photo.png\"><b>x</b>");
        ViewFactory factory = kit.getViewFactory();
        List<Element> images = elements(doc.getDefaultRootElement(), HTML.Tag.IMG, new ArrayList<>());
        assertEquals(3, images.size());
        assertTrue(factory.create(images.get(0)) instanceof IconView);
        View bulletin = factory.create(images.get(1));
        assertTrue(bulletin instanceof IconView);
        assertFalse(factory.create(images.get(2)) instanceof IconView, "an unknown name is an ordinary image");
        // The bold text is a content element, and it gets no icon view.
        assertFalse(factory.create(elements(doc.getDefaultRootElement(), HTML.Tag.CONTENT, new ArrayList<>()).get(0)) instanceof IconView);
    }

    /** Shows the text in an editor pane with the kit, the way description popups do, and returns the shown leaf. */
    private static Element show(StyledHtmlEditorKit kit, Color background, Color foreground) throws Exception {
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(kit);
        pane.setText("<html><body><p>x</p></body></html>");
        // Giving the pane a size lets it lay out its views.
        pane.setSize(300, 100);
        SimpleAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setBackground(style, background);
        StyleConstants.setForeground(style, foreground);
        // Inserts at offset 1, inside the paragraph, so character offset 2 falls within the styled
        // text.
        pane.getDocument().insertString(1, "text", style);
        return ((HTMLDocument) pane.getDocument()).getCharacterElement(2);
    }

    @Test
    void faintTextOnItsBackgroundGetsAReadableColour() throws Exception {
        // Foreground 20,20,20 on black is too faint and becomes white, while yellow on black is
        // kept.
        Element faint = show(new StyledHtmlEditorKit(HOST, Color.BLACK), Color.BLACK, new Color(20, 20, 20));
        assertEquals(Color.WHITE, faint.getAttributes().getAttribute(StyleConstants.Foreground));
        Element clear = show(new StyledHtmlEditorKit(HOST, Color.BLACK), Color.BLACK, Color.YELLOW);
        assertEquals(Color.YELLOW, clear.getAttributes().getAttribute(StyleConstants.Foreground), "readable text keeps its colour");
        // Without a background colour the kit changes nothing, even for faint text.
        Element untouched = show(new StyledHtmlEditorKit(HOST, null), Color.BLACK, new Color(20, 20, 20));
        assertEquals(new Color(20, 20, 20), untouched.getAttributes().getAttribute(StyleConstants.Foreground), "no background given, no change");
    }
}
