/*
 * Runnable that fills the goods list from cache only while the view is not yet marked loaded,
 * storing loadFromCache's result as the loaded flag.
 */
package com.taobao.wireless.life.view;

final class CachedGoodsLoader
  implements Runnable
{
  final GoodsListView view;

  CachedGoodsLoader(GoodsListView paramGoodsListView)
  {
    this.view = paramGoodsListView;
  }

  @Override
  public final void run()
  {
    if (!this.view.loaded)
      this.view.loaded = this.view.loadFromCache();
  }
}
