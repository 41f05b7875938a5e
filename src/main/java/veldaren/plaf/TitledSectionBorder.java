package veldaren.plaf;

/**
 * Titled border of a form section in a {@link SectionStyle}.
 */
public class TitledSectionBorder extends TitleBorder {

	public TitledSectionBorder(String title, SectionStyle style) {
		super(title, (style == null ? SectionStyle.DEFAULT : style).getFontStyle());
	}
}
