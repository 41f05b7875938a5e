/*
 * Parses one layout document into a DomNodeWrapper and walks it by child name, attribute, ancestor
 * and XPath. Missing children, attributes and ancestors give null, a malformed XPath selects
 * nothing, and malformed XML makes parseString return null.
 */
package mivalia.parser;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Layout XML read through the node wrapper the tab builders use: children, ancestors, attributes, XPath. */
class DomNodeWrapperTest {

    /**
     * The comment between the two tabs checks that non-element nodes are not counted as children.
     */
    private final DomNodeWrapper root = DomNodeWrapper.parseString("<Layout><Window id=\"w1\"><Tab name=\"News\">"
            + "<Type>Portfolio</Type><Type>Watch</Type></Tab><!-- c --><Tab name=\"Chart\"/></Window></Layout>");

    @Test
    void childrenByNameAncestorsAndAttributesAreFound() {
        DomNodeWrapper window = root.getFirstChild("Window");
        // Window holds two Tab elements; the comment node is left out.
        assertEquals(2, window.getChildren().size(), "elements only");
        DomNodeWrapper news = window.getFirstChild("Tab");
        assertEquals("News", news.getAttribute("name"));
        assertEquals(2, news.getChildrenNamed("Type").size());
        assertNull(news.getFirstChild("Missing"));
        assertNull(news.getAttribute("missing"));
        // Index 1 is the second Type in document order, Watch, which sits inside the News tab of
        // window w1.
        DomNodeWrapper watch = root.selectNodes("//Type").get(1);
        assertEquals("Watch", watch.getText());
        assertEquals("w1", watch.findAncestor("Window").getAttribute("id"));
        assertNull(watch.findAncestor("Nowhere"));
    }

    @Test
    void xpathSelectsAndBadInputFindsNothing() {
        assertEquals("<Tab name=\"Chart\"/>", root.selectNodes("//Tab[@name='Chart']").get(0).toXmlString());
        // A malformed expression gives an empty list rather than an exception.
        assertEquals(0, root.selectNodes("//Tab[").size());
        // The Window element is never closed, so parsing fails and null comes back.
        assertNull(DomNodeWrapper.parseString("<Layout><Window></Layout>"));
    }
}
