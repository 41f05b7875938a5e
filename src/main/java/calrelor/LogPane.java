/*
 * Read-only, line-wrapping text area inside a vertical scroll pane that receives log output
 * through append. Before each append, the text is trimmed: once the document exceeds maxLength
 * characters, its first half is removed and the cut is logged with the pane's title. clear swaps
 * in a fresh empty document instead of deleting text.
 */
package calrelor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import jutils.LogOutput;
import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.jutils.ColorTools;

/**
 * LogPane - a JScrollPane that displays log output.
 */
class LogPane extends JScrollPane implements LogOutput {
    

    private final JTextArea textArea;
    private final int maxLength;
    private final String title;
    private boolean collapsed;
    private Document document;

    private boolean isCollapsed() {
    	return collapsed;
    }

    private void setCollapsed(boolean collapsed) {
    	this.collapsed = collapsed;
    }

     private LogPane(int maxLength, String title) {
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.maxLength = maxLength;
        this.title = title;
        this.document = new PlainDocument();
        textArea = new JTextArea(this.document);
        textArea.setEditable(false);
        textArea.setLineWrap(true);

        textArea.setBackground(Color.white);

        textArea.setBorder(BorderFactory.createEtchedBorder());

        setViewportView(textArea);
    }

    /** A pane keeping at most maxLength characters of log text. */
    static LogPane create(int maxLength, String title) {
        return new LogPane(maxLength, title);
    }

    /**
     * In the non-scrollable case, only an adjusted panel background is applied. Otherwise the
     * foreground is replaced by a contrasting colour when it contrasts poorly with the panel
     * background, and then the background is set.
     */
    private void applyColors(boolean scrollable) {
        Color background = ComponentUtils.getPanelBackground();

        Color foreground = textArea.getForeground();

        if (!scrollable) {
            background = ColorTools.adjust(background);
            textArea.setBackground(background);
            return;
        }

        if (ColorTools.hasLowContrast(background,foreground)) {
            textArea.setForeground(ColorTools.contrastColor(background));
        }

        textArea.setBackground(background);
    }

    @Override
    public void append(String s) {
        // Trimming happens before the append, so the text can exceed maxLength by the appended
        // string until the next call. For example, with maxLength 1000 and 1200 characters held,
        // 600 are removed and then s is added.
        trimOutput();
        textArea.append(s);
    }

    private void trimOutput() {
        try {
            int len = document.getLength();
            if (len > maxLength) {
                // Integer division rounds down, so with 1201 characters held, 600 are removed and
                // 601 remain.
                document.remove(0,len/2);
                StringUtils.log("LOG " + title + " Output exceeded limit (was: " + len + "), removed first half");
            }
        }
        catch(BadLocationException ex) {
        }
    }


    public void clear() {
        // The field is replaced along with the area's document, so trimOutput measures the new,
        // empty document.
        document = new PlainDocument();
        textArea.setDocument(document);
    }
    
    @Override
    public String getTitle() {
        return title;
    }

}
