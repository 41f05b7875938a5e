package com.ib.chart.timesales.hotkey;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;

import org.junit.jupiter.api.Test;

import feature.tape.TapeNavigator;
import pelbetec.HotkeyMgr;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** The time and sales hotkeys: Ctrl+N, Ctrl+P and Ctrl+R step the window's tape forward, back, or reverse it. */
class TimeSalesHotkeysTest {

    /** The tape of a time and sales window, recording where it was moved. */
    private static final class Tape extends HotkeyHandler2 implements TapeNavigator {
        final List<String> moves = new ArrayList<>();

        Tape() { super(OrderKind.DEFAULT); }
        @Override public JFrame getFrame() { return null; }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        @Override public void onNextBar() { moves.add("next"); }
        @Override public void onPrevBar() { moves.add("previous"); }
        @Override public void onReverse() { moves.add("reverse"); }
    }

    @Test
    void eachKeyMovesTheTapeOfTheWindowItWasPressedIn() {
        JRootPane window = new JRootPane();
        Tape tape = new Tape();
        window.putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, tape);
        JButton source = new JButton();
        window.getContentPane().add(source);
        new NextAction().onHotkey(null, source);
        new PreviousAction().onHotkey(null, source);
        new ReverseAction().onHotkey(null, source);
        assertEquals(List.of("next", "previous", "reverse"), tape.moves);
    }
}
