/*
 * Holds Tag constants, compared by key, whose texts are read from the current language each time.
 */
package trader.common.tag;

/**
 * Texts of labels and answers.
 */
public final class Labels {

	public static final Tag FACE_VALUE_TOO_SMALL = new Tag("Face_Value_Too_Small");
	public static final Tag LOGIN_TITLE = new Tag("Login_Title");
	public static final Tag NO = new Tag("No");
	public static final Tag YES = new Tag("Yes");

	private Labels() {
	}
}
