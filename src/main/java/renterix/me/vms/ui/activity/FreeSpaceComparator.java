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
        // More free space sorts first; a null counts as equal.
        if (lhs != null && rhs != null) {
            return Long.compare(rhs.getFreeSpace(), lhs.getFreeSpace());
        }
        return 0;
    }
}
