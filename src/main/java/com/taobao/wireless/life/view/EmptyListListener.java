package com.taobao.wireless.life.view;

/**
 * 空列表侦听接口
 */
public interface EmptyListListener {
    /**
     * 此方法在列表为空时被调用
     */
    void onEmpty();
}
