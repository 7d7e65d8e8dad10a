/*
 * Custom dialog built on R.layout.alert_dialog with a chained API. builder() must run first,
 * because it sets the content view that setTitle, setMsg, setBody and the button setters look up
 * by id. A button becomes visible only once it is set, and it closes the dialog after its listener
 * runs.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.qla.aus.R;

public class AlertDialog extends Dialog {

	public AlertDialog(Context context) {
		super(context);
	}

	public AlertDialog builder() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		return this;
	}

	public AlertDialog setTitle(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		((TextView) findViewById(R.id.msg)).setText(msg);
		return this;
	}

	/**
	 * Replaces whatever the body container holds, so a subclass can swap in its own content, as
	 * CityDialog does.
	 */
	protected void setBody(View view) {
		ViewGroup body = (ViewGroup) findViewById(R.id.body);
		body.removeAllViews();
		body.addView(view);
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(R.id.ok, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(R.id.cancle, text, listener);
	}

	/**
	 * The listener must not be null. It runs before dismiss, so it can still read the dialog's
	 * views.
	 */
	private AlertDialog setButton(int id, String text, final View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
		return this;
	}
}
