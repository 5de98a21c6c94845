/*
 * Checked exception holding a request's error code and message in public fields, with -100 marking
 * an unknown result.
 */
package com.valsadex.supplier.exception;

/**
 * 请求返回异常.
 */
public class HiDataException extends Exception {
	public static final int ERROR_RESULT_UNKNOW = -100;
	private static final long serialVersionUID = 1L;

	public int ErrorCode;
	public String Message;
}
