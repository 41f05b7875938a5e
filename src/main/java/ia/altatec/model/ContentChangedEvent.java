package ia.altatec.model;

import ia.altatec.AltaTecContent;

import veldaren.wintab.WintabEvent;

/**
 * Tells the views of an option model panel that the display settings changed: they show the given
 * content from now on.
 */
public class ContentChangedEvent implements WintabEvent {

	private final AltaTecContent content;

	public ContentChangedEvent(AltaTecContent content) {
		this.content = content;
	}

	/** The settings the views show. */
	public AltaTecContent getContent() {
		return content;
	}

	@Override
	public boolean isDataEvent() {
		return false;
	}

	@Override
	public String toString() {
		return "content changed " + (content == null ? "" : content.getStrikeMode());
	}
}
