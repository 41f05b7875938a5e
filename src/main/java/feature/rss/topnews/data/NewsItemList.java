/*
 * Builds a list of NewsItem from the children of the TOPNEWS element. In strict mode each child
 * element named E is parsed by NewsItem.parse and appended in document order, and text nodes and
 * other elements are skipped. toString prints one item per line.
 */
package feature.rss.topnews.data;

import java.util.ArrayList;

import jutils.StringUtils;

import org.jdom.Element;

public class NewsItemList extends ArrayList<NewsItem> {

    public static NewsItemList parseItems(Element element) {
        NewsItemList list = new NewsItemList();
        
        // The mode is read once, so every child of the element is handled the same way.
        boolean strictParsing = NewsItem.isStrictMode();
        
        Object ocontent;
        for (Object aContent : element.getContent()) {
            ocontent = aContent;
            if (!strictParsing || ocontent instanceof Element) {
                ocontent = aContent;
    
                Element element2 = (Element) ocontent;
                String name = element2.getName();
    
                if (strictParsing && StringUtils.nameEquals(name, TopNewsXmlParser.ITEM_TAG)) {
                    list.add(NewsItem.parse(element2));
                }
            }
            
            if (!strictParsing)
                break;
        }

        return list;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        boolean strictParsing = NewsItem.isStrictMode();
        
        for (NewsItem item : this) {
            builder.append(item.toString()).append('\n');
            // Outside strict mode only the first item is printed.
            if (!strictParsing) {
                break;
            }
        }
        return builder.toString();
    }
}
