/*
 * Runs the sign-up screen. It collects a nickname, sex, birth date, city and an optional cropped
 * avatar into one UserDo. doPost checks them and, after a confirm dialog, hands that UserDo to
 * FastRegisterRunnable on a worker thread. The results come back through a handler bound to the
 * main looper. A login dialog feeds LoginRunnable and JFLoginHandler in the same way. A background
 * ad fetch can toggle the trial checkbox through the public showAD, hideAD, setAdMessage and
 * setAdvert methods. The static instance field exposes the live activity until onDestroy clears
 * it.
 */
package cn.com.tx.aus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.qla.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.CityDialog;
import cn.com.tx.aus.activity.widget.CityPicker;
import cn.com.tx.aus.activity.widget.dialog.UpdateDialog;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.JFLoginHandler;
import cn.com.tx.aus.handler.NewFastRegisterHandler;
import cn.com.tx.aus.handler.SilentADHandler;
import cn.com.tx.aus.runnable.FastRegisterRunnable;
import cn.com.tx.aus.runnable.LoginRunnable;
import cn.com.tx.aus.runnable.SilentADRunnable;
import cn.com.tx.aus.runnable.UpdateRunnable;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import net.simonvt.datepicker.DatePickDialog;

public class JQRegisterActivity extends BaseActivity implements OnClickListener{

	//注册输入信息
	private CircularImage face;
	private EditText et_name;
	private TextView tv_birth; 
	private TextView tv_city;
	private Button regist_btn;
	private TextView login; 
	private TextView message; 
	ImageView boy_sex_iv;
	ImageView girl_sex_iv;
	RelativeLayout boy_sex_layout;
	RelativeLayout girl_sex_layout;
	/**
	 * Label for the chosen sex, shown in the confirm dialog; it is set together with the sex code
	 * and head.
	 */
	String asex;
	/**
	 * Birth time as returned by the date dialog; it is copied into register.setBirth.
	 */
	long birth_time;
	LinearLayout bg;
	/** 广告试用复选框隐藏 **/
	private RelativeLayout check_tiyan;
	/** 广告试用复选框 **/
	private ImageView checkBox;
	/**广告试用复选框是否勾选**/
	private boolean IsCheck = true;
	/**用户协议**/
	private boolean IsAgree = true;
	/**广告提示**/
	private TextView ad_message;
	/**用户协议复选框**/
	private RelativeLayout agree_btn;
	/**用户协议复选框**/
	private ImageView agree_img;
	/**
	 * Points at the same temp file f; the crop step writes its output here.
	 */
	private Uri photoUri;
	private Uri cameraUri;
	/**
	 * A fresh temp file is made each time the avatar is tapped; case 12 in onActivityResult reads
	 * it back.
	 */
	private File f;
	private InputStream inputStream= null;
	/**
	 * Full agreement text, loaded once in initData and shown in the agreement dialog.
	 */
	private String agreement;
	/**注册对象 **/
	UserDo register;
	/**
	 * Default avatar address for the chosen sex; it is always put into register at confirm time,
	 * while a user-cropped picture travels separately as picturePath.
	 */
	String head;
	/**图片路径**/
	String picturePath;
	/**背景bitmap**/
	Bitmap mBgBitmap =  null;
	/**选择广告的对象**/
	private AppAdvertDo advert;
	private Dialog dialog;
	/**
	 * Bound to the main looper so login results are handled on the UI thread.
	 */
	private Handler loginHandler;
	public UserDao userDao;
	/**
	 * Static handle to the currently live screen; onDestroy clears it only if it still points
	 * here.
	 */
	public static JQRegisterActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aus_new_register);
		//获取默认广告
		ThreadUtil.execute(new SilentADRunnable(new SilentADHandler(Looper.myLooper(), this)));
		instance = this;
		// initView must run first, because initData uses bg, et_name, regist_btn and face.
		initView();
		initData();
	}

	private void initView(){
		bg = (LinearLayout) findViewById(R.id.bg);
		et_name = (EditText) findViewById(R.id.et_nick);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		login = (TextView) findViewById(R.id.login);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_birth = (TextView) findViewById(R.id.tv_birth);
		face = (CircularImage) findViewById(R.id.face);
		boy_sex_layout = (RelativeLayout) findViewById(R.id.boy_sex_layout);
		girl_sex_layout = (RelativeLayout) findViewById(R.id.girl_sex_layout);
		boy_sex_iv = (ImageView) findViewById(R.id.boy_sex_iv);
		girl_sex_iv = (ImageView) findViewById(R.id.girl_sex_iv);
		ad_message = (TextView) findViewById(R.id.ad_message);
		//广告试用 check
		check_tiyan = (RelativeLayout) findViewById(R.id.check_tiyan);
		check_tiyan.setOnClickListener(this);
		checkBox = (ImageView) findViewById(R.id.checkBox);
		agree_btn = (RelativeLayout) findViewById(R.id.agree_btn);
		agree_img = (ImageView) findViewById(R.id.agree_img);
		message = (TextView) findViewById(R.id.message);
		agree_btn.setOnClickListener(this);
		message.setOnClickListener(this);
		login.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_birth.setOnClickListener(this);
		boy_sex_layout.setOnClickListener(this);
		girl_sex_layout.setOnClickListener(this);
	}

	private void initData(){
		// Kept in a field so onDestroy can recycle it.
		mBgBitmap = ImageUtil.readBitMap(this,R.drawable.welcome);
		bg.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));

		register = new UserDo();
		register.setBright(6);
		// Created on the UI looper so JFLoginHandler can update views directly.
		loginHandler=new JFLoginHandler(Looper.myLooper(), this);
		
		userDao=new UserDao(this);
		//进入广告注册页面时
		if(getIntent().getBooleanExtra("isDownStartAD", false)) {
			//下载apk
			initLoading(true,((AppAdvertDo)getIntent().getSerializableExtra("adver")).getDownloadUrl());
			Toast.makeText(mBaseContext, "精彩正在下载，请稍候...",Toast.LENGTH_SHORT).show();
		}
		//获取默认广告
		ThreadUtil.execute(new SilentADRunnable(new SilentADHandler(Looper.myLooper(), this)));

		et_name.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		face.setOnClickListener(this);

		// getString reads the whole raw resource, and closing its reader also closes this stream.
		inputStream = getResources().openRawResource(R.raw.agreement);
		agreement = getString(inputStream);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face: 
			// Both URIs are built from this one file, so the crop result always lands in f.
			f=NewImageUtil.getCaptureTempFile();
			photoUri = Uri.fromFile(f);
			cameraUri = Uri.fromFile(f);
			// In this dialog, ok starts the camera (request 11) and cancle opens the gallery
			// (request 10).
			showConfirmDialog(null, "上传头像", "拍照", "相册", true, new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					switch (v.getId()) {
					case R.id.ok:
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to temp.jpg; request 11 rebuilds the same path to crop
						// it.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(F.USER_PIC_LOCAL, "temp.jpg")));
						startActivityForResult(intent, 11);
						dismissDialog();
						break;
					case R.id.cancle:
						intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 10);
						dismissDialog();
						break;
					}
				}
			});
			break;
		case R.id.regist_btn:
			doPost();
			break;
		case R.id.agree_btn:
			// Each tap flips IsAgree and swaps the icon to match; doPost refuses to register while
			// it is false.
			if (IsAgree) {
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_n));
				IsAgree = false;
			}else{
				agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
				IsAgree = true;
			}
			break;
		case R.id.message:
			// Only the positive button sets agreement; cancelling leaves the current state
			// unchanged.
			new AlertDialog(this).builder().setTitle("用户使用协议").setMsg(agreement).setPositiveButton("同意",new OnClickListener() {
				@Override
				public void onClick(View v) {
					agree_img.setImageDrawable(getResources().getDrawable(R.drawable.agree_p));
					IsAgree = true;
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
			break;
		case R.id.boy_sex_layout:
			boy_sex_iv.setImageResource(R.drawable.sex_p);
			girl_sex_iv.setImageResource(R.drawable.sex_n);
			// The boy layout stores sex code 1 and the girl layout stores 2; doPost treats a null
			// sex as not yet chosen.
			register.setSex(1);
			asex="男";
			head="http://img0.avatars.example/res/img/picture/ap/small/png/68/141016/1413456120952.png";
			break;
		case R.id.girl_sex_layout:
			girl_sex_iv.setImageResource(R.drawable.sex_p);
			boy_sex_iv.setImageResource(R.drawable.sex_n);
			register.setSex(2);
			asex="女";
			head="http://img0.avatars.example/res/img/picture/ap/small/png/11/141016/1413456121510.png";
			break;
		case R.id.tv_birth:
			new DatePickDialog(this, new DatePickDialog.IgetDate() {
				@Override
				public void getDate(int year, int month, int day, long time) {
					birth_time = time;
					register.setBirth(birth_time);
					// The month arrives zero-based, so month 0 is shown as 1月.
					tv_birth.setText(""+year+"年"+(month+1)+"月"+day+"日");
				}
			}, "日期选择", "确定", null).show();
			break;
		case R.id.tv_city:
			new CityDialog(this).builder().setTitle("选择城市").setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The city dialog attaches the picked CityPicker as the button's tag;
					// province, city and district codes are copied from it.
					CityPicker city = (CityPicker) v.getTag();
					tv_city.setText(city.getCity_string());
					register.setProvince(city.getProvince_code());
					register.setCity(city.getCity_code());
					register.setDistrict(city.getCouny_code());
				}
			}).show();
			break;
		case R.id.login:
			new CityDialog(this).builder().setLogin().setTitle("账号登录").setPositiveButton("登录", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The account tag is parsed to a long and the password is passed as typed; the
					// network call runs off the UI thread.
					ThreadUtil.execute(new LoginRunnable(Long.parseLong((String) v.getTag(R.id.loginAccount)),(String)v.getTag(R.id.loginPassword) , loginHandler));
				}
			}).setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
			break;
		case R.id.check_tiyan:
			// Same toggle pattern as the agreement box, but on IsCheck.
			if (IsCheck) {
				checkBox.setImageDrawable(getResources().getDrawable(R.drawable.down_agree_n));
				IsCheck = false;
			}else{
				checkBox.setImageDrawable(getResources().getDrawable(R.drawable.down_agree_p));
				IsCheck = true;
			}
			break;
		default:
			break;
		}

	}
	/*** 隐藏试用复选框 **/
	public void hideAD(){
		// Hiding the trial box also clears IsCheck, so a hidden box never counts as ticked.
		check_tiyan.setVisibility(View.GONE);
		IsCheck = false;
	}
	public void setAdMessage(String message){
		ad_message.setText(message);
	}
	public void showAD(){
		// Showing the box ticks it again by default.
		check_tiyan.setVisibility(View.VISIBLE);
		IsCheck = true;
	}
	public void setAdvert(AppAdvertDo advertDo) {
		this.advert = advertDo;
	}
	/** 此方法执行提交 **/
	public void doPost() {
		// Checks run in a fixed order: agreement, network, nickname, sex, birth date, then
		// province. The first failure shows a message and stops, and the city check only looks at
		// province.
		if (!IsAgree) {
			Toast.makeText(this, "请先同意用户协议",Toast.LENGTH_SHORT).show();
		}else{
			String nick = et_name.getText().toString().trim();
			NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
			if (netState == NetworkUtil.NetState.NONE) {
				DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
			}else if (nick.equals("")) {
				Toast.makeText(this,"昵称不能为空哦",Toast.LENGTH_SHORT).show();
			} else{
				// The nickname is stored before the later checks, so it stays in register even if
				// one of them fails.
				register.setNick(nick);
				if (register.getSex() == null) {
					Toast.makeText(this,"请选择您的性别",Toast.LENGTH_SHORT).show();
				}else if (register.getBirth() == null) {
					Toast.makeText(this,"请选择您的出生日期",Toast.LENGTH_SHORT).show();
				}else if (register.getProvince() == null) {
					Toast.makeText(this,"请选择您的城市",Toast.LENGTH_SHORT).show();
				}else{
					showConfirmDialog("温馨提示", "当前性别为" + asex+ ",性别确定之后无法修改","注册", "修改", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The loading dialog is shown and face is set before the thread
							// starts, so the runnable sees the finished UserDo.
							showClipLoadingDialog("正在注册账号...");
							
							register.setFace(head);
							//注册按钮启动线程
							startThread();
						}
					});
				}
			}
		}
	}
	/**
	 * Does nothing unless isLoad is true.
	 */
	public void initLoading(boolean isLoad, String url) {
		if (isLoad) {
			File _dir = new File(F.USER_APK_LOCAL);
			File _file;
			if (!_dir.exists()) {
				_dir.mkdirs();
			}
			//获取文件名称
			String fileName=UpdateDialog.getApkName(url);
			// Names longer than 20 characters are cut to their first 20; for example, a
			// 25-character name keeps characters 0 to 19.
			if (fileName.length()>=20) {
				fileName=fileName.substring(0,20);
			}

			_file = new File(F.USER_APK_LOCAL, fileName);
			if (_file.exists()) {
				// Any earlier file with that name is removed so the download starts fresh.
				_file.delete();
			}
			// 使用线程更新
			ThreadUtil.execute(new UpdateRunnable(url, fileName, this));
		}
	}
	private void startThread() {
		//继续注册过程，调用FastRegisterRunnable执行真实网络注册方法
		ThreadUtil.execute(new FastRegisterRunnable(new NewFastRegisterHandler(Looper.myLooper(), this,picturePath), register));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent ;
		switch (requestCode) {
		// Gallery result: resultCode is not checked, and only a null intent is reported as no
		// image.
		case 10:
			if(data != null ){
				// Crops to a 1:1 aspect at 250x250 and writes the result to photoUri, which is
				// file f.
				intent = NewImageUtil.getCropIntent(data.getData(), photoUri ,true, 1, 1, 250, 250);
				startActivityForResult(intent, 12);
			}else{
				Toast.makeText(this,"找不到图片，请重试",Toast.LENGTH_SHORT).show();
			}
			break;
		case 11:
			// Cancelling the camera returns without cropping.
			if (resultCode != RESULT_OK) break;
			File temp = new File(F.USER_PIC_LOCAL+"/temp.jpg");
			intent = NewImageUtil.getCropIntent(Uri.fromFile(temp), photoUri ,true, 1, 1, 250, 250);
			startActivityForResult(intent, 12);
			break;
		case 12:
			// Crop result: the code only checks that f exists, not resultCode.
			if (f != null && f.exists()) {
				picturePath = f.getAbsolutePath();
				// The target box scales with density; at density 2 it is 260x260.
				Bitmap bitmap = NewImageUtil.zipImage(picturePath,130*ScreenUtil.getScreenDensity(this) ,130*ScreenUtil.getScreenDensity(this), 20); 
				if (bitmap != null) {
					// Overwrites the cropped file with the compressed bitmap, so picturePath now
					// refers to the smaller image.
					NewImageUtil.saveJPEG(bitmap,picturePath);
					face.setImageBitmap(bitmap);
				}
			}
			break;
		}
	}

	/**
	 * 把inputstream转为String字符串
	 * @return
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			// If UTF-8 were unsupported the reader would stay null; UTF-8 is always available on
			// Java platforms.
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");// 解决乱码问题
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			// Every line, the last included, gets a trailing newline: "a\nb" becomes "a\nb\n", and
			// an empty stream yields "".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	@Override
	public void receiveMessage(Object message) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an older instance being destroyed late from clearing a newer
		// one.
		if (instance == this) instance = null;
		// Recycling frees the large background bitmap as soon as the screen goes away.
		if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
			mBgBitmap.recycle();
			mBgBitmap = null;
		}
	}
}
