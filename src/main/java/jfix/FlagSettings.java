/*
 * Reads a single flag setting in one pass over the message body. It stores a label, a group and a
 * value text, plus three boolean flags. Unknown tags are ignored, and a repeated tag overwrites
 * its earlier value. Booleans that are absent stay false and strings stay null.
 */
package jfix;

public class FlagSettings extends FixMessageBase {
  private String label;
  private String group;
  private String valueText;
  private boolean enabledFlag;
  private boolean visibleFlag;
  private boolean editableFlag;

  public String getLabel() {
    return label;
  }

  public String getGroup() {
    return group;
  }

  public String getValueText() {
    return valueText;
  }

  public boolean isEnabled() {
    return enabledFlag;
  }

  public boolean isVisible() {
    return visibleFlag;
  }

  public boolean isEditable() {
    return editableFlag;
  }

  public FlagSettings(ProxyMessage msg) {
    FieldIterator data = new FieldIterator(msg.getBody());
    while (data.hasNext()) {
      FixField field = data.next();
      switch (field.getTag()) {
        case 1:
          label = field.getString();
          break;
        case 6556:
          group = field.getString();
          break;
        case 8401:
          valueText = field.getString();
          break;
        case 8407:
          enabledFlag = field.getBoolean();
          break;
        case 8408:
          visibleFlag = field.getBoolean();
          break;
        case 8430:
          editableFlag = field.getBoolean();
          break;
      }
    }
  }

  @Override
  public String toString() {
    // Null group or label values print as "null", for example "null,X".
    return group + "," + label;
  }
}
