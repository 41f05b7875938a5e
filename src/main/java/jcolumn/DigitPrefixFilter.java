/*
 * A lookup document that edits digit-led text normally but treats text starting with any other
 * character as a single unit. Removing such text clears it all and stores it in lastText.
 * Inserting a digit over it replaces it, and inserting a non-digit reinserts the stored text or
 * replaces the content with the lookup result. Each removal queues a DigitPrefixRefresh on the
 * event thread.
 */
package jcolumn;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import twslaunch.jutils.CommonUtils;
import twslaunch.trader.common.document.TextDocument;

public final class DigitPrefixFilter extends veldaren.text.lookup.LookupDocument
  {

  /**
   * Set whenever non-digit text is removed whole; once set, a non-digit insert puts it back at
   * offset 0 instead of running a lookup.
   */
  String lastText;

  public DigitPrefixFilter(veldaren.text.lookup.LookupListener textactionlistener, Document document)
  {
    super(textactionlistener, document);
  }

  public void remove(int i, int j)
    throws BadLocationException
  {
    // An empty document ignores removal and schedules no refresh.
    if(getLength() < 1)
      return;
    boolean flag = Character.isDigit(getText(0, 1).charAt(0));
    if(flag)
      super.remove(i, j);
    else
      {
      // Text that does not start with a digit is removed as a whole and kept for later
      lastText = getText(0, getLength());
      super.remove(0, getLength());
      }
    // Runs after either path, once the current edit has finished.
    SwingUtilities.invokeLater(new DigitPrefixRefresh(this));
  }

  public void insertString(int i, String s, AttributeSet attributeset)
      throws BadLocationException
    {
    if(CommonUtils.isEmpty(s))
      return;
    boolean flag = Character.isDigit(s.charAt(0));
    if(flag)
      {
      if(getLength() < 1 || Character.isDigit(getText(0, 1).charAt(0)))
        {
        super.insertString(i, s, attributeset);
        return;
        }
      // A digit replaces text that does not start with a digit
      super.remove(0, getLength());
      super.insertString(0, s, attributeset);
      return;
      }

    if(lastText != null)
      {
      super.insertString(0, lastText, attributeset);
      return;
      }
    // A null lookup result leaves the text as it is and drops the typed string.
    Object s1 = lookup(s);
    if(s1 != null)
      {
      Document document = getTargetDocument();
      // The typed length is recorded on the target document before its text is replaced by the
      // lookup result.
      if(document instanceof TextDocument && jutils.StringUtils.isNotEmpty(s))
              ((TextDocument)document).setInsertLength(s.length());
      super.remove(0, getLength());
      super.insertString(0, s1.toString(), attributeset);
      }
    }
  }
