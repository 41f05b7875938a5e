package calvarel.risknav;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JRootPane;

/**
 * What a portfolio window is built from: its menus, its content, its hotkeys and a last step
 * that adjusts the frame.
 */
public class FrameDefinition
{
	/** Installs the frame's hotkeys on a root pane; a null root pane removes them. */
	public interface HotkeyInstaller
	{
		void installHotkeys(JRootPane rootPane);
	}

	private final List<JMenu> menus;
	private final JComponent content;
	private final HotkeyInstaller hotkeyInstaller;
	private final Consumer<? super Window> customizer;

	public FrameDefinition(List<JMenu> menus, JComponent content, HotkeyInstaller hotkeyInstaller, Consumer<? super Window> customizer)
	{
		this.menus = menus == null ? Collections.<JMenu>emptyList() : new ArrayList<>(menus);
		this.content = content;
		// a definition without hotkeys installs none
		this.hotkeyInstaller = hotkeyInstaller != null ? hotkeyInstaller : rootPane -> { };
		this.customizer = customizer;
	}

	/** The menus, in the order they go into the menu bar. */
	public List<JMenu> getMenus()
	{
		return Collections.unmodifiableList(menus);
	}

	public JComponent getContent()
	{
		return content;
	}

	public HotkeyInstaller getHotkeyInstaller()
	{
		return hotkeyInstaller;
	}

	/** Applies the definition's own adjustments to the frame, once its menus are set. */
	public void customizeFrame(Window frame)
	{
		if (customizer != null)
		{
			customizer.accept(frame);
		}
	}
}
