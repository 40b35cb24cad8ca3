/*
 * Listens to the slide-out of the index menu: when the animation ends, the view's slide listener,
 * if one is set, is told that the index is hidden. Start and repeat are ignored.
 */
package com.taobao.wireless.life.view;

import android.view.animation.Animation;

/**
 * End of the slide-out of the index menu.
 */
final class IndexOutAnimationListener
  implements Animation.AnimationListener
{
  final SlideIndexView view;

  IndexOutAnimationListener(SlideIndexView paramSlideIndexView)
  {
    this.view = paramSlideIndexView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (this.view.slideListener != null)
      this.view.slideListener.onIndexHidden();
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
