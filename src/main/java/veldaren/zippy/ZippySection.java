package veldaren.zippy;

import java.awt.Component;

/**
 * A step of a group of collapsible sections, such as one step of a form filled in from top to
 * bottom. A section counts as complete once it has been opened; sections whose content must be
 * filled in first say so by overriding {@link #isComplete()}.
 */
public class ZippySection<V extends Component> extends ZippyPanel<V> {

	private boolean visited;

	public ZippySection(ZippyGroup group, String title, V content, Zippy.ZippyState state) {
		super(group, title, content, state);
		visited = isExpanded();
		addListener(e -> visited |= isExpanded());
	}

	/** The component the section shows below its header. */
	public V getContent() {
		return getView();
	}

	/** Whether the section shows its content. */
	public boolean isOpen() {
		return isExpanded();
	}

	/** Whether the section is done, so the next one may be opened: by default once it was shown. */
	public boolean isComplete() {
		return visited;
	}
}
