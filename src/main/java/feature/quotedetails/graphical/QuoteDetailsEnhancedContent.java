/*
 * Defines a quote-details content item with a fixed layout orientation and an embedded flag. The
 * constructor fixes the orientation to LayoutKeys.DEFAULT_ORIENTATION. addQuoteElement replaces
 * the element list with one built from a contract. Opening an element goes through the page
 * controller's element opener.
 */
package feature.quotedetails.graphical;

import jclient.Contract2;

import jcolumn.LayoutKeys;

import veldaren.table.sparse.LayoutOrientation;

import jutils.StringUtils;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.quotedetails.QuoteDetailsContent;
import trader.tab.ActivatableContainer;

public class QuoteDetailsEnhancedContent extends QuoteDetailsContent {
   private LayoutOrientation m_fixedLayoutOrientation;
   private boolean m_embedded;

   @Override
   public boolean isSkipped() {
      // Returns true unconditionally, whatever the content holds.
      return true;
   }

   @Override
   public boolean isAlwaysOff() {
      // Tied to the embedded flag set through setEmbedded; it starts false.
      return this.m_embedded;
   }

   public LayoutOrientation getFixedLayoutOrientation() {
      return this.m_fixedLayoutOrientation;
   }

   /** The orientation the content fixes for its view; null leaves it to the user setting. */
   public LayoutOrientation getOrientation() {
      return this.m_fixedLayoutOrientation;
   }

   public void setEmbedded(boolean b) {
      this.m_embedded = b;
   }

   public void setFixedLayoutOrientation(LayoutOrientation layoutOrientation) {
      this.m_fixedLayoutOrientation = layoutOrientation;
   }

   /**
    * Empty contracts are ignored and leave the current elements in place. Otherwise any earlier
    * list is replaced by a new one holding just this contract's element.
    */
   public void addQuoteElement(Contract2 c) {
      if (!Contract2.isEmpty(c)) {
         ArQuoteElements elements = new ArQuoteElements();
         elements.add(QuoteElement.fromContract(c));
         setQuoteElements(elements);

      }
   }

   public QuoteDetailsEnhancedContent() {
      this.setFixedLayoutOrientation(LayoutKeys.DEFAULT_ORIENTATION);
   }

   @Override
   public boolean isSpanningWidth() {
      // A true full-width setting in the workspace layout settings wins at once. Otherwise, while
      // the shared state is present, the answer falls back to the superclass.
      StringUtils[] arr = QuoteDetailsLayout.getSharedState();
      boolean s = getPage().getWorkspace().getLayoutSettings().isFullWidth();

      if(arr != null) {
         if(s) {
            return s;
         }
         s =  super.isSpanningWidth();
      }


      return s;
   }


   @Override
   public void openElement(int index, ActivatableContainer parent) {
      // The index is not used. Nothing opens while the element list is empty.
      if(!ArQuoteElements.isEmpty(this.getQuoteElements()) ) {
         this.getPage().getController().getElementOpener().open(parent, this);
      }
   }

}
