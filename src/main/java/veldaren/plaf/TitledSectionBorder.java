package veldaren.plaf;

/**
 * Titled border of a form section in a {@link SectionStyle}.
 */
public class TitledSectionBorder extends TitleBorder {

	public TitledSectionBorder(String title, SectionStyle style) {
		super(title, (style == null ? SectionStyle.DEFAULT : style).getFontStyle());
	}

	/** A section border with the title font of the border style. */
	public TitledSectionBorder(String title, BorderStyle style) {
		super(title, (style == null ? BorderStyle.SECTION : style).getTitleFontStyle());
	}
}
