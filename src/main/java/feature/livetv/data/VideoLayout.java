package feature.livetv.data;

/**
 * The size the live TV video is laid out at, and the aspect mode it was made for.
 */
public class VideoLayout {
	private final AspectMode aspectMode;
	private final int width;
	private final int height;

	public VideoLayout(AspectMode aspectMode, int width, int height) {
		this.aspectMode = aspectMode;
		this.width = width;
		this.height = height;
	}

	public AspectMode getAspectMode() {
		return aspectMode;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "VideoLayout[" + aspectMode + " " + width + "x" + height + "]";
	}
}
