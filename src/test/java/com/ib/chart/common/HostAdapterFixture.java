package com.ib.chart.common;

import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import calvarel.Directory;
import calvarel.IaAdapterIf;
import calvarel.ia.GuiToolsIf;

/**
 * Starts a host adapter giving blank 16 px icons and the language tables, which loading panels and
 * price scan views read, when no adapter runs; {@link #stop()} ends only the one it started.
 */
public final class HostAdapterFixture {

    public static final Icon ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    private static IaAdapterIf started;

    public static synchronized void start() {
        Directory directory = Directory.getInstance();
        if (directory.getIaAdapter() == null) {
            GuiToolsIf tools = proxy(GuiToolsIf.class, (p, m, a) -> m.getName().equals("getIcon") ? ICON : null);
            started = proxy(IaAdapterIf.class, (p, m, a) -> m.isDefault() ? InvocationHandler.invokeDefault(p, m, a)
                    : m.getName().equals("getGuiTools") ? tools : null);
            directory.stop();
            directory.startDirectory(started);
        }
    }

    public static synchronized void stop() {
        if (started != null && Directory.getInstance().getIaAdapter() == started) {
            Directory.getInstance().stopDirectory();
        }
        started = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }
}
