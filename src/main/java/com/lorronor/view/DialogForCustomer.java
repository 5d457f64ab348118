/*
 * A title-less dialog with a title, a message and up to three buttons, which reports clicks
 * through an Action1<Integer>. The views are looked up in onCreate, so the setters work only after
 * the dialog has been created, normally by show(). Buttons start hidden and each title setter
 * reveals its button; canCancel governs both outside touches and the back key.
 */
package com.lorronor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorronor.util.Action1;
import com.calnetia.pub.R;

public class DialogForCustomer extends Dialog implements View.OnClickListener {
	TextView Title;
	TextView Message;
	Button Cancel;
	Button No;
	Button Ok;
	Boolean canCancel;
	private boolean cancelBack = true;

	public void setTitle(String title) {
		this.Title.setText(title);
	}

	public void setMessage(String message) {
		this.Message.setText(message);
	}

	public void setOkTitle(String title) {
		this.Ok.setText(title);
		this.Ok.setVisibility(View.VISIBLE);
	}

	public void setNoTitle(String title) {
		this.No.setText(title);
		this.No.setVisibility(View.VISIBLE);
	}

	public void setCancelTitle(String title) {
		this.Cancel.setText(title);
		this.Cancel.setVisibility(View.VISIBLE);
	}

	public DialogForCustomer(Context context, Boolean canCancel) {
		super(context);
		this.canCancel = canCancel;
	}

	Action1<Integer> callBack;

	/**
	 * 定义回调接口 回参为点击对话框的按钮，ok，no,cancel
	 * 
	 * @param callback
	 */
	public void setOnClickListener(Action1<Integer> callback) {
		this.callBack = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView adds content, or the window
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_customerdiag);
		Title = (TextView) findViewById(R.id.view_customerdiag_Title);
		Message = (TextView) findViewById(R.id.view_customerdiag_message);

		Ok = (Button) super.findViewById(R.id.view_customerdiag_ok);
		Ok.setOnClickListener(this);
		Ok.setVisibility(View.GONE);

		No = (Button) super.findViewById(R.id.view_customerdiag_no);
		No.setOnClickListener(this);
		No.setVisibility(View.GONE);

		Cancel = (Button) super.findViewById(R.id.view_customerdiag_cancel);
		Cancel.setOnClickListener(this);
		Cancel.setVisibility(View.GONE);
		setCanceledOnTouchOutside(canCancel);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With canCancel false the back key never reaches Dialog's own back handling, so the
		// dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && !canCancel) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Codes are 1 for ok, 2 for no and 3 for cancel. Clicking does not dismiss the dialog; the
		// callback must call dismiss if the dialog should close.
		if (callBack != null) {
			switch (v.getId()) {
			case R.id.view_customerdiag_ok:
				callBack.doCallBack(1);
				break;
			case R.id.view_customerdiag_no:
				callBack.doCallBack(2);
				break;
			case R.id.view_customerdiag_cancel:
				callBack.doCallBack(3);
				break;
			default:
				break;
			}
		}
	}
}
