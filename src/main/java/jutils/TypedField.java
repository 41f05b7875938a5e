/*
 * A text field whose kind can be set to the STR, INT or DBL codes below. It has a name, label and
 * mandatory flag, and exposes its text, length, numeric value and validity.
 */
package jutils;

public interface TypedField {
    public static final String TYPE_STRING = "STR";
    public static final String TYPE_INT = "INT";
    public static final String TYPE_DOUBLE = "DBL";

    String getKind();
    String getAlias();

    void setKind(String kind);
    void setFieldName(String name);
    void setLabel(String label);
    void setMandatory(boolean mandatory);

    String getText();
    int getLength();
    double getNumber();

    boolean isValid(String s);
    boolean isEmpty();
    boolean isRequired();
}
