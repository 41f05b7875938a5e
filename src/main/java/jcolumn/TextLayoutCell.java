/*
 * Holds the words of one table cell and its text for sorting and display. It can shorten one
 * chosen word so the joined words fit a pixel width. compareTo orders cells by that text.
 * toFittedString works on a clone of the words, so each call starts from the full words.
 */
package jcolumn;

import java.awt.FontMetrics;

import jutils.StringUtils;

public class TextLayoutCell
        implements Comparable< TextLayoutCell > {
    private final String[] values;
    private final int index;
    private final String text;
    private final boolean multiline;

    public String[] getValues() {
        return (this.values);
    }
    public int getIndex() {
        return (this.index);
    }
    public boolean getMultiline() {
    	return(this.multiline);
    }

    /**
     * Text joins the non-empty words with single spaces, e.g. {"North", "", "Bay"} gives "North
     * Bay".
     */
    public TextLayoutCell(String[] values,int index,boolean multiline) {
        this.values = values;
        this.index = index;

        this.text = joinWords( this.values, -1);
        this.multiline = multiline;
    }

    /**
     * Index Integer.MIN_VALUE means fitting never shortens a word, and the given text need not
     * match the words toFittedString joins.
     */
    public TextLayoutCell( String[] values,String text) {
        this.values = values;
        this.index = Integer.MIN_VALUE;
        this.text = text;
        this.multiline = true;

    }

    @Override
	public int compareTo( TextLayoutCell other) {
        if (other == null) {
            return 0;
        }
        return StringUtils.compare( this.text, other.text);
    }

    public String toFittedString( int maxWidth,
            FontMetrics fontMetrics) {
        return fitToWidth( this.values.clone(), this.index, maxWidth,
            fontMetrics);
    }

    // shortens the word at index one character at a time until the text fits
    private static String fitToWidth( String[] workingValues,
            int index, int maxWidth,
            FontMetrics fontMetrics) {
        String s = joinWords( workingValues, -1);

        int textWidth = fontMetrics.stringWidth( s);

        // Each pass drops the chosen word's last character and puts "..." in place of its
        // separator, e.g. {"North", "Bay"} at index 0 gives "Nort...Bay". With an empty word or a
        // negative index, the plain join is returned even if still too wide.
        while (textWidth > maxWidth) {
            if (index < 0 || workingValues[ index].length() == 0) {
                return joinWords( workingValues, -1);
            }

            final String wv = workingValues[ index];
            workingValues[ index] = wv.substring( 0, wv.length() - 1);
            s = joinWords( workingValues, index);
            textWidth = fontMetrics.stringWidth( s);
        }

        return s;
    }

    private static String joinWords( String[] values, int index) {
        final StringBuilder sb =
            new StringBuilder();

        for (int ii = 0; ii < values.length; ++ii) {
            final String value = values[ ii];
            if (!StringUtils.isEmpty( value)) {
                sb.append( values[ ii]);

                sb.append( (ii == index) ? "..."
                        : (ii == values.length - 1
                                ? StringUtils.EMPTY
                                : " "));
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return this.text;
    }
}
