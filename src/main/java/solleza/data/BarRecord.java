/*
 * Read-only accessors for one bar: kind, count, value, index, text, column format, label, title,
 * enabled flag, width and height.
 */
package solleza.data;

import jfix.ColumnFilter;

public interface BarRecord {
    public char getKind();
    public int getCount();
    public double getValue();
    public int getIndex();
    public String getText();

    public ColumnFilter getFormat();

    public String getLabel();

    public String getTitle();

    boolean isEnabled();
    int getWidth();
    int getHeight();
}
