/*
 * Mutable pair of an integer code and a label. isEmpty is true only when the code is NONE (0), so
 * the UNKNOWN, POSITIVE and MAXIMUM codes all count as non-empty.
 */
package jutils;

public class Status {
    public static final int NONE = 0;
    public static final int UNKNOWN = -1;
    public static final int POSITIVE = 1;
    public static final int MAXIMUM = 2;
    private int code;
    private String label;

    public boolean isEmpty() {
        return  code == NONE;
    }

    public int getCode()

    {  return code; }
    public String getLabel()
    { return label; }
    public void setCode(int code)
    { this.code = code; }
    public void setLabel(String label)
    { this.label = label; }

    public void set(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
