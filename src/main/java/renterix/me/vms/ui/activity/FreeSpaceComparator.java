package renterix.me.vms.ui.activity;

import java.io.File;
import java.util.Comparator;

// Orders directories so that the one with the most free space comes first.
final class FreeSpaceComparator implements Comparator<File> {
    final SplashActivity activity;

    FreeSpaceComparator(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final int compare(File lhs, File rhs) {
        // Returns -1 only when lhs has strictly more free space; otherwise, including any null,
        // the two count as equal.
        if (lhs != null && rhs != null && lhs.getFreeSpace() - rhs.getFreeSpace() > 0L) {
            return -1;
        }
        return 0;
    }
}
