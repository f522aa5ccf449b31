/*
 * Once the rocket animation finishes, this listener hides the animated view and switches the
 * shared presenter's widgets from download state to install state. The install status is shown,
 * the retry and back buttons are hidden, the progress bar appears and the ring progress is reset
 * to zero.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.view.animation.Animation;

import renterix.mgge.qjinzsdffdgsfd.R;

final class AnimationEndListener implements Animation.AnimationListener {
    final ServerUpgradePresenter presenter;
    final View animatedView;
    AnimationEndListener(ServerUpgradePresenter presenter, View animatedView){
        this.presenter = presenter;
        this.animatedView = animatedView;
    }
    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        animatedView.setVisibility(View.GONE);
        // With retry set, showStatus makes the back and retry buttons visible, so the two lines
        // after it must follow it to hide them again during install.
        presenter.showStatus(R.string.is_install_ing, true);
        presenter.retryButton.setVisibility(View.GONE);
        presenter.backButton.setVisibility(View.INVISIBLE);


        presenter.installProgressBar.setVisibility(View.VISIBLE);
        presenter.serverProgress.setProgress(0);
    }
}
