package feature.livetv.data;

/**
 * The aspect ratio the live TV video is shown in.
 */
public enum AspectMode {
	ORIGINAL(0, 0),
	WIDE(16, 9),
	STANDARD(4, 3);

	private final int widthRatio;
	private final int heightRatio;

	AspectMode(int widthRatio, int heightRatio) {
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
	}

	/** Whether the mode fixes a ratio; the original mode keeps the stream's own. */
	public boolean hasRatio() {
		return widthRatio > 0 && heightRatio > 0;
	}

	public int getWidthRatio() {
		return widthRatio;
	}

	public int getHeightRatio() {
		return heightRatio;
	}
}
