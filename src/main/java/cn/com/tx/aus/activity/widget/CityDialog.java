/*
 * Dialog whose body is either a CityPicker (set by builder) or, after setLogin, two fields for
 * account and password. Its positive button attaches the results to the clicked view as tags
 * before the caller's listener runs: the picker as the plain tag and, in login mode, the typed
 * texts under the field ids.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.qla.aus.R;

public class CityDialog extends AlertDialog {
	private CityPicker picker;
	private EditText account, password;

	public CityDialog(Context context) {
		super(context);
	}

	@Override
	public CityDialog builder() {
		super.builder();
		picker = new CityPicker(getContext());
		setBody(picker);
		return this;
	}

	/**
	 * Replaces the picker body, so call it after builder(). The fields take the ids loginAccount
	 * and loginPassword, which lets them be found in the dialog.
	 */
	public CityDialog setLogin() {
		account = newField(R.id.loginAccount, "账号", InputType.TYPE_CLASS_NUMBER);
		password = newField(R.id.loginPassword, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout fields = new LinearLayout(getContext());
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(account);
		fields.addView(password);
		setBody(fields);
		return this;
	}

	private EditText newField(int id, String hint, int inputType) {
		EditText field = new EditText(getContext());
		field.setId(id);
		field.setHint(hint);
		field.setInputType(inputType);
		return field;
	}

	@Override
	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		return super.setPositiveButton(text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(picker);
				// account is set only by setLogin, so picker mode skips the text tags.
				if (account != null) {
					v.setTag(R.id.loginAccount, account.getText().toString());
					v.setTag(R.id.loginPassword, password.getText().toString());
				}
				listener.onClick(v);
			}
		});
	}
}
