/*
 * Text-view button that, when clicked, asks its OnSendButtonClicked host for a phone number,
 * checks it and sends a code request through HttpUtil. After a successfully parsed reply it
 * disables itself and starts a countdown driven by a Handler that reposts the runnable field about
 * once a second. Each tick calls countDown until the count reaches zero and the button is
 * re-enabled. The attach and detach hooks stop and resume the ticks while keeping the count, so a
 * countdown continues when the view returns.
 */
package com.valsadex.supplier.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.valsadex.supplier.utils.StringUtil;

import java.util.HashMap;

/**
 * 发送验证码按钮
 */
public class SendVerifyCodeButton extends AppCompatTextView implements
		View.OnClickListener {

	/**
	 * Request code passed to HttpUtil.get for this request.
	 */
	private static final int REQUEST_SEND_CODE = 310;
	private final int totalTime = 60;
	/**
	 * Equals totalTime when idle; any lower value means a countdown is running, which
	 * onAttachedToWindow checks.
	 */
	private int count = totalTime;
	private OnSendButtonClicked onSendButtonClicked;

	public boolean isSend = false;

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			countDown();

		}
	};

	private void initView() {
		this.setBackground(getContext().getResources().getDrawable(R.drawable.send_code_btn_bg));
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		this.setGravity(Gravity.CENTER);
		this.setOnClickListener(this);
	}

	public SendVerifyCodeButton(Context context) {
		super(context);
		initView();
	}

	public SendVerifyCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SendVerifyCodeButton(Context context, AttributeSet attrs,
                                int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setOnSendButtonClicked(OnSendButtonClicked onSendButtonClicked) {
		this.onSendButtonClicked = onSendButtonClicked;
	}

	@Override
	public void onClick(View v) {

		sendCode();
	}

	private void sendCode() {
		// Without a registered host, clicks do nothing.
		if (onSendButtonClicked != null) {
			String mobilePhone = onSendButtonClicked.getMobilePhone();
			if (!TextUtils.isEmpty(mobilePhone) && StringUtil.isMobileNo(mobilePhone)) {
				/* 调用API发送短信 */
					HashMap<String, Object> params = new HashMap<>();
					params.put("cellphone", onSendButtonClicked.getMobilePhone());
					HttpUtil util = new HttpUtil(getContext(), new HttpUtil.HttpEventListener() {
						@Override
						public void OnTimeOut(int i) {
							ToastHelper.showToast(getContext(),"请求超时");
						}

						@Override
						public void OnError(int i, int i1, String mes) {
							ToastHelper.showToast(getContext(),mes);
						}

						@Override
						public void OnSuccess(int i, String s) {
							try {
								// If parseData throws HiDataException, the button stays enabled,
								// no countdown starts, and the exception goes to
								// resolveDataException.
								DataParser.parseData(s);
								setEnabled(false);
								ToastHelper.showToast(getContext(),"验证码已发送");
								isSend = true;
								// Drop any pending tick first so two runnables cannot decrement
								// count at the same time.
								handler.removeCallbacks(runnable);
								countDown();
							} catch (HiDataException e) {
								DataParser.resolveDataException(getContext(),e);
							}
						}

						@Override
						public void OnComplete(int i) {

						}
					});
					params.put("action", onSendButtonClicked.getSendCodeApi());
				util.get("https://www.supplier.example/api/SupplierHandler.ashx",params, REQUEST_SEND_CODE,-1);
			} else {
				ToastHelper.showToast(getContext(),"请输入有效的手机号码");
			}
		}
	}

	public void countDown() {
		// Pre-decrement: the first call after 60 shows "59秒后重发", and after 59 ticks count reaches
		// 0, the text reverts, the button is enabled and count resets to 60 without reposting.
		if (--count > 0) {
			this.setText(count + "秒后重发");
		} else {
			this.setText("发送验证码");
		}
		if (count == 0) {
			setEnabled(true);
			count = totalTime;
			handler.removeCallbacks(runnable);
		} else {
			handler.postDelayed(runnable, 1000);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes a countdown stopped by detach; removing the callback first prevents a second
		// posting.
		if (count < totalTime) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the ticks while detached; count keeps its value for the next attach.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	public interface OnSendButtonClicked {
		String getMobilePhone();

		String getSendCodeApi();
	}
}
