package com.bravirel.commons.stat;

import android.content.Context;

import java.util.concurrent.Future;

/**
 * 全局参数回调接口, 主要用于实现回传城市参数
 */
public interface GlobalParamsProvider {
    /**
     * 客户提供城市参数异步回调响应
     * <b>客户端实现时, 不允许在此方法中做耗费时间的操作.</b>
     * 如果客户端拿不到城市返回, 请返回null.
     * <b>客户端如果返回了耗费时间的Future, 会导致本次事件的通知被阻塞指定超时时间</b>(作为额外延时)
     *
     * @param context 应用上下文
     * @return 给出城市名称的Future
     */
    Future provideCityFuture(Context context);
}
