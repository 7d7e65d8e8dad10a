/*
 * Supplies a grid of eight fixed feature cells and sends each tap to the matching screen. getView
 * inflates a cell or recycles one, fills it from the FunDo at that position, and tags the cell
 * layout with its FunViewHolder. The shared onClick then reads the action id back from that tag. A
 * touch listener copies the pressed state to the icon and title. Some actions depend on the
 * current user in F.user: identity verification is refused when the user is already verified, and
 * the viewer list opens a VIP or a regular screen.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qla.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.LookmeActivity;
import cn.com.tx.aus.activity.LookmeVipActivity;
import cn.com.tx.aus.activity.MobileVerifyActivity;
import cn.com.tx.aus.activity.PersonalEditActivity;
import cn.com.tx.aus.activity.PersonalPhotoActivity;
import cn.com.tx.aus.activity.PostIdcardActivity;
import cn.com.tx.aus.activity.TabBuyActivity;
import cn.com.tx.aus.activity.VersonInfoActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.util.VipUtil;

import java.util.Arrays;
import java.util.List;

public class FunsGridCellAdpter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * List order is grid order, but the action ids are not sequential (…, 6, 9, 7, 8). These
	 * static final ints are compile-time constants, so they can be used here even though they are
	 * declared below.
	 */
	private final List<FunDo> funs = Arrays.asList(new FunDo[] {
			new FunDo(Action_Personal_Info, R.drawable.me_item_1, "我的资料"),
			new FunDo(Action_Personal_Photo, R.drawable.me_item_2, "我的相册"),
			new FunDo(Action_Id_Card, R.drawable.me_item_3, "实名认证"),
			new FunDo(Action_Phone_Code, R.drawable.me_item_4, "手机验证"),
			new FunDo(Action_Who_Lookme, R.drawable.me_item_6, "谁看过我"),

			new FunDo(Action_Download_Game, R.drawable.me_item_9, "游戏推荐"),
			new FunDo(Action_Buy, R.drawable.me_item_7, "购买"),
			new FunDo(Action_Version, R.drawable.me_item_version, "版本") });
	private static final int Action_Personal_Info = 1;
	private static final int Action_Personal_Photo = 2;
	private static final int Action_Id_Card = 3;
	private static final int Action_Phone_Code = 4;
	private static final int Action_Who_Lookme = 6;
	private static final int Action_Download_Game = 9;
	private static final int Action_Buy = 7;
	private static final int Action_Version = 8;
	/**
	 * Serves as the inflation context and as the starter of every target screen.
	 */
	private BaseActivity activity;

	public FunsGridCellAdpter(BaseActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return funs.size();
	}

	public Object getItem(int position) {
		return funs.get(position);
	}

	/**
	 * Returns the action id, not the position; for example, position 5 gives 9, the
	 * game-recommendation action.
	 */
	public long getItemId(int position) {
		return funs.get(position).id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final FunViewHolder viewHolder;
		// A recycled view already carries its holder in its tag, so only new cells inflate the
		// layout and look up their children.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.aus_me_fun_cell, null);
			viewHolder = new FunViewHolder();
			viewHolder.cellLayout = convertView.findViewById(R.id.cellLayout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FunViewHolder) convertView.getTag();
		}

		final FunDo fun = funs.get(position);
		// The holder's id is overwritten on every bind, because a recycled cell may have shown a
		// different action before.
		viewHolder.id = fun.id;
		viewHolder.image.setImageResource(fun.image);
		viewHolder.title.setText(fun.title);
		// The click and touch handlers find the holder through this tag on the cell layout, not
		// through convertView.
		viewHolder.cellLayout.setTag(viewHolder);
		viewHolder.cellLayout.setOnClickListener(this);
		viewHolder.cellLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final FunViewHolder fun = (FunViewHolder) v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fun.image.setPressed(true);
					fun.title.setPressed(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					fun.image.setPressed(false);
					fun.title.setPressed(false);
					break;
				}
				// Returning false leaves the touch unconsumed, so the click listener still fires
				// after the press feedback.
				return false;
			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The action comes from the holder that was bound last, so it always matches the cell as
		// currently shown.
		int action = ((FunViewHolder) v.getTag()).id;
		System.out.println("funAdapter action:" + action);
		switch (action) {
		case Action_Personal_Info:
			activity.startActivity(new Intent(activity, PersonalEditActivity.class));
			break;
		case Action_Personal_Photo:
			activity.startActivity(new Intent(activity, PersonalPhotoActivity.class));
			break;
		case Action_Id_Card:
			// A non-null VId means the identity card is already verified, so only a notice is
			// shown.
			if (F.user.getVId() != null) {
				Toast.makeText(activity, "身份证已验证成功，无需重复操作",
						Toast.LENGTH_SHORT).show();
			} else {
				activity.startActivity(new Intent(activity,
						PostIdcardActivity.class));
			}
			break;
		case Action_Phone_Code:
			activity.startActivity(new Intent(activity,
					MobileVerifyActivity.class));
			break;
		case Action_Who_Lookme:
			Intent who_lookme_intent;
			if (VipUtil.isVipUser(F.user.getVip())) {
				who_lookme_intent = new Intent(activity,
						LookmeVipActivity.class);
			} else {
				who_lookme_intent = new Intent(activity, LookmeActivity.class);
			}
			activity.startActivity(who_lookme_intent);
			break;
		case Action_Buy:
			activity.startActivity(new Intent(activity, TabBuyActivity.class));
			break;
		case Action_Version:
			activity.startActivity(new Intent(activity, VersonInfoActivity.class));
			break;
		case Action_Download_Game:
			// The web screen gets its title and URL as extras; the URL carries the current user's
			// uid.
			Intent intent_download = new Intent(activity, WebViewActivity.class);
			intent_download.putExtra("title", "游戏推荐");
			intent_download.putExtra("url",
					"http://api.example/res/web/aus_wap?uid="
							+ F.user.getUid() + "&state=2");
			activity.startActivity(intent_download);
			break;

		}
	}

	/**
	 * Caches one cell's views and its current action id, so a tap can be resolved without another
	 * lookup.
	 */
	static class FunViewHolder {
		View cellLayout;
		int id;
		ImageView image;
		TextView title;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to its adapter.
	 */
	public class FunDo {
		public int id;
		public int image;
		public String title;

		public FunDo(int id, int image, String title) {
			this.id = id;
			this.image = image;
			this.title = title;
		}
	}
}
