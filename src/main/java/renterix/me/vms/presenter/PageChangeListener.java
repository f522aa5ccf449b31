/*
 * Keeps PhotoViewer in step with the pager. Each page selection updates the viewer's indexes,
 * hides the top and bottom bars if shown, refreshes the position counter and binds the new item's
 * details.
 */
package renterix.me.vms.presenter;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
  final PhotoViewer owner;

  PageChangeListener(PhotoViewer owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    owner.selectedPosition = position;
    // 设置当前位置
    owner.currentIndex = position;
    if (owner.topBar.getVisibility() == 0) {
      owner.topBar.setVisibility(View.GONE);
      owner.pager.setSystemUiVisibility(0);
    }
    if (owner.bottomBar.getVisibility() == 0) {
      owner.bottomBar.setVisibility(View.GONE);
      owner.pager.setSystemUiVisibility(0);
    }
    // Positions are zero-based, so page 0 shows as 1 of the total.
    owner.positionView.setText(owner.currentIndex + 1 + "");
    owner.totalView.setText("/" + owner.items.size());
    owner.bindItem(position);
  }
}
