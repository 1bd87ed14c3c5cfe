/*
 * Wraps a server response: code "0" means success, noErrorData also requires data to be non-null,
 * and getUnderstoodMsg falls back to a generic string from app resources.
 */
package com.app.wantoutiao.base.bean;

import android.text.TextUtils;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;

/**
 * 接口返回: {"code":"0","msg":"","data":...}
 */
public class DataBean<T> {
	private String code;
	private String msg;
	private T data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public boolean noError() {
		// Comparing from the constant side makes a null code read as an error instead of throwing.
		return "0".equals(code);
	}

	public boolean noErrorData() {
		return noError() && data != null;
	}

	//服务器的消息, 没有时给通用提示
	public String getUnderstoodMsg() {
		// A null or an empty msg both fall back to the generic data-error string.
		return TextUtils.isEmpty(msg) ? getErrorMsg() : msg;
	}

	public static String getErrorMsg() {
		return AppApplication.getInstance().getString(R.string.data_error);
	}
}
