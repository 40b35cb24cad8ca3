/*
 * Listens to the slide-in of the index menu: when the animation ends, the view's slide listener,
 * if one is set, is told that the index is shown. Start and repeat are ignored.
 */
package com.taobao.wireless.life.view;

import android.view.animation.Animation;

/**
 * End of the slide-in of the index menu.
 */
final class IndexInAnimationListener
  implements Animation.AnimationListener
{
  final SlideIndexView view;

  IndexInAnimationListener(SlideIndexView paramSlideIndexView)
  {
    this.view = paramSlideIndexView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (this.view.slideListener != null)
      this.view.slideListener.onIndexShown();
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
