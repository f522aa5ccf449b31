package renterix.me.vms.presenter;

import android.graphics.Bitmap;

/**
 * Keeps the id from loadImage and passes it with the bitmap to applyPaletteColors.
 */
final class PosterLoadListener implements com.c.a.b.f.a_2 {
    final DetailView locals;
    final int id;

    PosterLoadListener(DetailView details, int i) {
        locals = details;
        id = i;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Bitmap bitmap) {
        locals.applyPaletteColors(id,bitmap);
    }

    @Override
    public final void b() {
    }
}
