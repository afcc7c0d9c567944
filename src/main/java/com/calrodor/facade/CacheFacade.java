package com.calrodor.facade;

import android.content.Context;

import com.calrodor.model.HttpResult;
import com.calrodor.cache.remote.RemoteFetcher;

/**
 * 缓存Facade类
 * 
 */
public final class CacheFacade {

	/**
	 * 单例模式
	 */
	private static final CacheFacade instance = new CacheFacade();

	/**
	 * 缺省构造器，单例模式
	 */
	private CacheFacade() {

	}

	/**
	 * 取得当前类的实例
	 * @return 当前类的实例
	 */
	public static CacheFacade getInstance() {
		// The single instance is created when the class loads; fetch itself is static and does not
		// need it.
		return instance;
	}

	/**
	 * 向服务器取回数据
	 * 
	 * @param address
	 *            服务地址
	 * @param parameter
	 *            参数
	 * @param context
	 * 			  Context
	 * @return 请求结果
	 */
	public static HttpResult fetch(String address, String parameter,
			Context context) {
		// Initialization runs on every call, right before each fetch, not once per process.
		RemoteFetcher.init();// 初始化
		return RemoteFetcher.fetch(address, parameter, context);
	}
}
