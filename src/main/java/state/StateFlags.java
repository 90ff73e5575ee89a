package state;

import util.PolicyStateStore;

public final class StateFlags {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Whether the box the holder keeps has the flag; false before any box is loaded.
         */
        public boolean hasFlag(PolicyStateStore.BoxHolder holder, long flag) {
            PolicyStateBox box = holder.get();
            return box != null && (box.getValue() & flag) != 0;
        }
    }
}
