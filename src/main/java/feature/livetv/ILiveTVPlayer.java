package feature.livetv;

import javax.swing.JComponent;

import feature.font.FontType;

/**
 * A live TV player shown in a tab: its component, the panel the video is drawn in, and the
 * state and error overlays it shows over the video.
 */
public interface ILiveTVPlayer {

	/** The component that holds the whole player. */
	JComponent asComponent();

	/** The panel the video itself is drawn in. */
	JComponent getPlayerPanel();

	/** The status overlay shown over the video, or null when there is none. */
	JComponent getStateComponent();

	/** The last playback error shown to the user, or null. */
	JComponent getErrorComponent();

	/** Shows the captions in the font of the type. */
	void setFontType(FontType fontType);

	/** Tells the player whether the user is watching it. */
	void setObserving(boolean observing);

	/** Releases the player; it shows nothing afterwards. */
	void destroy();

	boolean isDestroyed();

	/** The status overlay, as the live TV panel asks for it. */
	default JComponent getStatusComponent() {
		return getStateComponent();
	}

	/** The error message the live TV panel shows in place of its content. */
	default JComponent getMessageComponent() {
		return getErrorComponent();
	}

	/** The component the live TV panel places in its view. */
	default JComponent getPlayerComponent() {
		return asComponent();
	}

	/** The surface whose clicks activate the player's view. */
	default JComponent getVideoSurface() {
		return getPlayerPanel();
	}

	/** Tells the player whether its panel is shown. */
	default void setShown(boolean shown) {
		setObserving(shown);
	}
}
