package jfix;

/**
 * Whether an order opens or closes a position (FIX tag 77), as an order attribute value.
 */
public final class FixOpenClose extends TwsEnum {

 private static final long serialVersionUID = 1L;

 public static final FixOpenClose OPEN = new FixOpenClose(1, "O", "Open");
 public static final FixOpenClose CLOSE = new FixOpenClose(2, "C", "Close");
 /** Left to the server to work out. */
 public static final FixOpenClose AUTO = new FixOpenClose(0, "", "");

 public static final FixOpenClose[] VALUES = { AUTO, OPEN, CLOSE };

 private FixOpenClose(int key, String code, String label) {
  super(key, code, label);
 }

 /** The FIX char: 'O', 'C', or '?' for AUTO. */
 public char toChar() { return getName().isEmpty() ? '?' : getName().charAt(0); }

 /** The value of FIX tag 77: 'O', 'C', or '?' for AUTO. */
 public char getFixValue() { return toChar(); }

 public String displayName() { return toDisplayString(); }

 /** The value of a char or text such as "O" or "Close"; AUTO for others. */
 public static FixOpenClose parse(String text) {
  char c = OpenCloseFormat.parse(text);
  return c == 'O' ? OPEN : c == 'C' ? CLOSE : AUTO;
 }

 @Override
 public Object readResolve() {
  for (FixOpenClose v : VALUES) {
   if (v.getKey() == getKey()) {
    return v;
   }
  }
  return this;
 }
}
