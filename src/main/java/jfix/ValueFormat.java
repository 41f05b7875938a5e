package jfix;

/**
 * Text forms of contract terms.
 */
public final class ValueFormat {

  private ValueFormat() {
  }

  /** The option right as text: "Call" for 'C', "Put" for 'P', empty otherwise. */
  public static String c(char right) {
    switch (Character.toUpperCase(right)) {
      case 'C':
        return "Call";
      case 'P':
        return "Put";
      default:
        return "";
    }
  }
}
