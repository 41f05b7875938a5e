/*
 * Wraps another text document so that each edit flags the dialog and a prefix typed at the end is
 * completed from a lookup. Every Document method except insertString and remove passes straight to
 * the delegate, so listeners, positions, properties and elements all belong to the wrapped
 * document. insertString and remove first let the delegate apply the edit and only then mark the
 * dialog changed.
 */
package feature.volatilitylab.ui.timeperiod;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

import veldaren.text.lookup.LookupHandler;

/**
 * The count field's document: the field's own document underneath, which keeps its input rules.
 * Each edit marks the dialog's entry changed, and typing at the end completes the text with the
 * lookup's match, if any.
 */
class RendererTooltipGenerator implements Document {
   final CustomTimePeriodDialog dialog;
   private final LookupHandler<?> lookup;
   private final Document delegate;

   RendererTooltipGenerator(CustomTimePeriodDialog dialog, LookupHandler<?> lookup, Document delegate) {
      this.dialog = dialog;
      this.lookup = lookup;
      this.delegate = delegate;
   }

   @Override
   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      // The delegate applies the edit first; if it throws, the dialog is not marked changed and
      // nothing is completed.
      this.delegate.insertString(offset, text, attributes);
      CustomTimePeriodDialog.setChangedFor(this.dialog, true);
      int length = this.delegate.getLength();
      // Completion runs only when the insert ended at the document's end: "3 m" inserted at offset
      // 0 into an empty field gives length 3 and 0 + 3 == 3, so it goes on, while typing in the
      // middle returns here.
      if (text == null || offset + text.length() != length) {
         return;
      }
      String typed = this.delegate.getText(0, length);
      Object match = this.lookup.lookup(typed);
      String full = match == null ? null : match.toString();
      // The match must be longer than the typed text and start with it, ignoring case, and only
      // the missing tail is added, so typed characters keep their case; typed "3 mo" (length 4)
      // with a match "3 months" adds "nths" at offset 4. The tail goes to the delegate directly,
      // so it does not pass through this check again.
      if (full != null && full.length() > length && full.regionMatches(true, 0, typed, 0, length)) {
         this.delegate.insertString(length, full.substring(length), attributes);
      }
   }

   @Override
   public void remove(int offset, int length) throws BadLocationException {
      // A removal never completes anything; it only marks the entry changed once the delegate has
      // accepted it.
      this.delegate.remove(offset, length);
      CustomTimePeriodDialog.setChangedFor(this.dialog, true);
   }

   @Override
   public int getLength() {
      return this.delegate.getLength();
   }

   @Override
   public void addDocumentListener(DocumentListener listener) {
      this.delegate.addDocumentListener(listener);
   }

   @Override
   public void removeDocumentListener(DocumentListener listener) {
      this.delegate.removeDocumentListener(listener);
   }

   @Override
   public void addUndoableEditListener(UndoableEditListener listener) {
      this.delegate.addUndoableEditListener(listener);
   }

   @Override
   public void removeUndoableEditListener(UndoableEditListener listener) {
      this.delegate.removeUndoableEditListener(listener);
   }

   @Override
   public Object getProperty(Object key) {
      return this.delegate.getProperty(key);
   }

   @Override
   public void putProperty(Object key, Object value) {
      this.delegate.putProperty(key, value);
   }

   @Override
   public String getText(int offset, int length) throws BadLocationException {
      return this.delegate.getText(offset, length);
   }

   @Override
   public void getText(int offset, int length, Segment text) throws BadLocationException {
      this.delegate.getText(offset, length, text);
   }

   @Override
   public Position getStartPosition() {
      return this.delegate.getStartPosition();
   }

   @Override
   public Position getEndPosition() {
      return this.delegate.getEndPosition();
   }

   @Override
   public Position createPosition(int offset) throws BadLocationException {
      return this.delegate.createPosition(offset);
   }

   @Override
   public Element[] getRootElements() {
      return this.delegate.getRootElements();
   }

   @Override
   public Element getDefaultRootElement() {
      return this.delegate.getDefaultRootElement();
   }

   @Override
   public void render(Runnable task) {
      this.delegate.render(task);
   }
}
