package com.ib.jolt.gui;

/**
 * Mask helper for enabling/disabling sides.
 */
public enum SideControl$Side {
            /** Left side */
            Left,
            /** Top side */
            Top,
            /** Right side */
            Right,
            /** Bottom side */
            Bottom;

            /**
             * Used to quickly test whether all sides are enabled.
             */
            public static final int ALL_ENABLED_MASK = 15;

            /**
             * Used to quickly test whether all sides are disabled.
             */
            public static final int NON_ENABLED_MASK = 0;

            private SideControl$Side() {
                // The bit is 1 << ordinal: Left 1, Top 2, Right 4, Bottom 8, which together make
                // 15, ALL_ENABLED_MASK. Reordering the constants changes every bit.
                bitNo_ = ordinal() == 0 ? 1 : 1 << ordinal();
            }

            /*default*/ /*package*/ final int bitNo_; // bit no of this side

            public int setEnabled(int mask, boolean isEnabled) {
                return isEnabled ? mask | bitNo_ : mask & ~bitNo_;
            }

            public boolean isEnabled(int mask) {
                // Comparing with > 0 holds because the highest bit used is 8, never the sign bit.
                return (mask & bitNo_) > 0;
            }
        }
