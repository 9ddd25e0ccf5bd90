/*
 * Common parent for the app's AsyncTasks, with Object parameters and result and Integer progress.
 * Exit is a shorthand for cancel(true), which may also interrupt a doInBackground that is already
 * running.
 */
package com.dallario.ug.client.managers.operateAsyncTask;

import android.os.AsyncTask;

/**
 * 异步任务的基类。参数与结果都是 Object，子类在 onPostExecute 中把结果转为 Boolean。
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Integer, Object> {

	public BaseAsyncTask() {
		super();
	}

	/**
	 * 中止任务：取消后台请求，onPostExecute 不再被调用，结果不会发给调用者。
	 */
	public void Exit() {
		cancel(true);
	}
}
