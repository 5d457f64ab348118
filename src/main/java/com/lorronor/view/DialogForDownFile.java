/*
 * A title-less progress dialog for a single file download. Callers push a title, a message, the
 * total size and the running byte count, and it shows formatted sizes, a percent and a progress
 * bar. Views are found in onCreate, so the setters need the dialog created first. Dismissal is
 * reported through the nested IDialogDimiss callback.
 */
package com.lorronor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorronor.util.Base.FileHelper;
import com.calnetia.pub.R;

public class DialogForDownFile extends Dialog {
	private ProgressBar dfProgress;
	private TextView dfTvPercent;
	private TextView dfTtvTitle;
	private TextView dfTvMessage;
	private TextView dfTvCurrentSize;
	private TextView dfTvTotalSize;
	private long totalSize = 0;
	/**
	 * Controls only the back key; onCreate always disables outside touches.
	 */
	private boolean allowCancle = true;
	private IDialogDimiss dialogDimiss;

	public DialogForDownFile(Context context, boolean cancle) {
		super(context);
		allowCancle = cancle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_singlefiledowndialog);
		dfTtvTitle = (TextView) findViewById(R.id.dfTvTitle);
		dfTvMessage = (TextView) findViewById(R.id.dfMessge);
		dfProgress = (ProgressBar) findViewById(R.id.dfProgress);
		dfTvPercent = (TextView) findViewById(R.id.dfTvPercent);
		dfTvCurrentSize = (TextView) findViewById(R.id.dfTvCurrentSize);
		dfTvTotalSize = (TextView) findViewById(R.id.dfTvTotalSize);
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String title) {
		this.dfTtvTitle.setText(title);
	}

	public void setMessage(String message) {
		this.dfTvMessage.setText(message);
	}

	public void setCurrentSize(long size) {
		this.dfTvCurrentSize.setText(FileHelper.FormetFileSize(size));
		// 512 of 2048 bytes gives 25; an unknown total shows 0.
		int p = this.totalSize > 0 ? (int) (size * 100 / this.totalSize) : 0;
		dfProgress.setProgress(p);
		this.dfTvPercent.setText(String.valueOf(p) + "%");
	}

	/**
	 * Call before setCurrentSize, since the percent divides by the total stored here.
	 */
	public void setTotalSize(long size) {
		totalSize = size;
		this.dfTvTotalSize.setText(FileHelper.FormetFileSize(size));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With allowCancle false the back key never reaches Dialog's own handling, so the dialog
		// stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && !allowCancle) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		// The listener runs after the dialog has been dismissed, once per dismiss call.
		super.dismiss();
		if (dialogDimiss != null)
			dialogDimiss.dimissed();
	}

	public void setDialogDimiss(IDialogDimiss dimiss) {
		this.dialogDimiss = dimiss;
	}

	public interface IDialogDimiss {
		public void dimissed();
	}
}
