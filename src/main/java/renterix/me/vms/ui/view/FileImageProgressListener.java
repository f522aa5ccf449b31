package renterix.me.vms.ui.view;

final class FileImageProgressListener implements com.c.a.b.f.b {
    final FileImageView view;

    FileImageProgressListener(FileImageView fileImageView) {
        this.view = fileImageView;
    }

    @Override
    public final void a(int current, int total) {
        // 512 of 2048 gives "25%"; total must be nonzero.
        this.view.progressText.setText((current * 100 / total) + "%");
    }
}
