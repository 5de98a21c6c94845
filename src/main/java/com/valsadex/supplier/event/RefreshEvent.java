/*
 * Event object carrying one integer request code, normally one of the constants below, that tells
 * receivers which refresh to perform. The code is a public mutable field set by the constructor.
 */
package com.valsadex.supplier.event;

public class RefreshEvent {

	public final static int PAY_SUCCESS=0x0F6;//支付成功
	public final static int RECEIVE_GT_MESSAGE=0x146;
	public final static int RECEIVE_IM_MESSAGE_NOTIFICATION=0x19f;
	public final static int AFTER_SALES_OPERATION_SUCCESS=0x24B;//售后操作成功
	public final static int DISPATCH_SUCCESS=0x18E;
	public final static int SET_TOP_SUCCESS = 0x2AB;
	public final static int REPLY_QUICK_ENQUIRY_SUCCESS = 0x2A3;
	public final static int REPLY_ENQUIRY_SUCCESS = 0x1F5;

	public int requestCode;

	public RefreshEvent(int requestCode) {
		this.requestCode = requestCode;
	}

}
