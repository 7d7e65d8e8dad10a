/*
 * Base screen that keeps at most one dialog open at a time. Each show method first dismisses the
 * current dialog and then stores the new one in the single dialog field, so that dismissDialog can
 * close it later. Subclasses must implement receiveMessage.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.qla.aus.R;
import cn.com.tx.aus.activity.widget.AlertDialog;

public abstract class BaseActivity extends Activity {
	protected Context mBaseContext;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
	}

	public abstract void receiveMessage(Object message);

	/** 两个按钮都交给listener **/
	public void showConfirmDialog(String title, String msg, String ok, String cancel, boolean cancelable, OnClickListener listener) {
		dismissDialog();
		dialog = new AlertDialog(this).builder().setTitle(title).setMsg(msg).setPositiveButton(ok, listener).setNegativeButton(cancel, listener);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void showConfirmDialog(String title, String msg, String ok, String cancel, final OnClickListener listener) {
		// Wraps the listener so that only the ok button reaches it. Cancel just closes the dialog,
		// because AlertDialog dismisses itself after any button click.
		showConfirmDialog(title, msg, ok, cancel, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ok) {
					listener.onClick(v);
				}
			}
		});
	}

	public void showClipLoadingDialog(String msg) {
		dismissDialog();
		// Indeterminate and not cancelable, so it stays open until dismissDialog is called.
		dialog = ProgressDialog.show(this, null, msg, true, false);
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
