/*
 * Three fixed instances map a comparison sign to higher, lower or same, and ofInverted swaps
 * higher and lower for callers that read the sign the other way round.
 */
package trader.olympiad;

public class BookLocation {

	public static final BookLocation HIGHER = new BookLocation("higher", 1);
	public static final BookLocation LOWER = new BookLocation("lower", -1);
	public static final BookLocation SAME = new BookLocation("same", 0);
	
	private final String m_label;
	private final int m_sign;

	public int getSign() {
		return m_sign;
	}
	
	private BookLocation(String label, int sign) {
		m_label = label;
		m_sign = sign;
	}
	
	@Override
	public String toString() {
		return "BookLocation [" + m_label + "]"; 
	}

	public static BookLocation of(int sign) {
		return resolve(sign, false);
	}

	public static BookLocation ofInverted(int sign) {
		return resolve(sign, true);
	}
	
	/**
	 * Only the sign matters: resolve(5, false) and resolve(1, false) both give HIGHER, and
	 * resolve(-3, true) gives HIGHER.
	 */
	private static BookLocation resolve(int sign, boolean invert) {
		if (sign == 0) {
			return SAME;
		}
		if (sign > 0) {
			return invert ? LOWER : HIGHER;
		}
		return invert ? HIGHER : LOWER;
	}
}
