/*
 * Updates the register screen from the advert fetch. A null advert, which SilentADRunnable sends
 * when the fetch fails, hides the advert area. Otherwise the advert is stored, its message is set
 * and the area is shown.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.dao.domain.AppAdvertDo;

public class SilentADHandler extends Handler {
	private final JQRegisterActivity activity;

	public SilentADHandler(Looper looper, JQRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppAdvertDo advert = (AppAdvertDo) msg.obj;
		if (advert == null) {
			activity.hideAD();
		} else {
			activity.setAdvert(advert);
			activity.setAdMessage(advert.getMessage());
			activity.showAD();
		}
	}
}
