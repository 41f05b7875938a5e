package jalrotor.base;

import java.util.Map;

/**
 * Column model of the sectioned account table; its columns follow the account's segments.
 */
public class SectionTableColumnModel {

    /**
     * The account segments that can have their own column, each with its bit in the account's
     * segment mask.
     */
    public enum Segment {
        /** Securities. */
        SEC(1),
        /** Commodities. */
        COM(2),
        /** Foreign exchange. */
        FX(8);

        private final int mask;

        Segment(int mask) {
            this.mask = mask;
        }

        /** Whether this segment's bit is set in the given segment mask. */
        public boolean isEnabled(int segments) {
            return (segments & mask) != 0;
        }

        /**
         * Whether the segment is on in a map of loaded flags. Until the flags are loaded, or for a
         * segment they do not name, every segment counts as on, so all columns stay visible.
         */
        public static boolean isEnabled(Map<Segment, Boolean> flags, Segment segment) {
            if (flags == null) {
                return true;
            }
            Boolean enabled = flags.get(segment);
            return enabled == null || enabled.booleanValue();
        }
    }
}
