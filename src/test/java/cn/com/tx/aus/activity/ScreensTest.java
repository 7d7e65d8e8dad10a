/*
 * Robolectric tests that drive the register screen and the third-party login screen by clicks,
 * against a local AusServer whose URL replaces F.SERVER before each test. The helpers wait for
 * background work by polling while running the main looper. They read the saved user rows straight
 * from the database, and they look up views in the third-party screen once it is open, otherwise
 * in the register screen. Each test checks what the user sees (toasts, dialogs, drawables) and
 * what ended up stored locally or on the server.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import cn.com.qla.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.*;
import cn.com.tx.aus.util.NetworkUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.Gson;
import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stub.AusServer;

/** Each job from its screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	AusServer server;
	JQRegisterActivity a;
	ThridDialogActivity third;

	@Before
	public void start() throws Exception {
		server = new AusServer();
		// Set before the activity starts, so its advert fetch and every later post go to this
		// server.
		F.SERVER = server.url;
		// Removes any account stored on either platform, so sign-in state from one test cannot
		// carry into the next.
		new QZone(null).removeAccount();
		new Wechat(null).removeAccount();
		a = Robolectric.setupActivity(JQRegisterActivity.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about five seconds), and runs the main looper each round
	 * so that messages posted by worker threads get handled. The final assert fails the test if
	 * the condition never held.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.call());
	}

	static String post(String path, String body) throws Exception {
		return NetworkUtil.post(path, new ByteArrayInputStream(body.getBytes("UTF-8")));
	}

	static String savedUser() {
		// group_concat joins every row's JSON with commas, and ifnull turns an empty table into an
		// empty string, so contains() checks work with zero, one or many users.
		return DatabaseUtils.stringForQuery(new UserDao(RuntimeEnvironment.getApplication()).getReadableDatabase(), "select ifnull(group_concat(json), '') from user", null);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	<T extends View> T view(int id) {
		// Searches the third-party screen once openThird has run, otherwise the register screen.
		return (third != null ? third : a).findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	int shown(int id) {
		// Returns the resource id the drawable was loaded from, which lets tests compare which
		// image a view shows.
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Tries to register and expects a toast with the given refusal text.
	 */
	void refused(String message) {
		click(R.id.regist_btn);
		assertEquals(message, toast());
	}

	@Test
	public void opensWithWelcomeAndTheDefaultAdOrNone() throws Exception {
		assertNotNull(view(R.id.bg).getBackground());
		// With no advert posted yet, the trial box ends up hidden.
		waitFor(() -> view(R.id.check_tiyan).getVisibility() == View.GONE);
		// After an advert is posted to the ad path, a freshly opened screen must show its message
		// and the trial box.
		post("ad", "{\"message\":\"注册送游戏\"}");
		a = Robolectric.setupActivity(JQRegisterActivity.class);
		waitFor(() -> text(R.id.ad_message).equals("注册送游戏") && view(R.id.check_tiyan).getVisibility() == View.VISIBLE);
	}

	@Test
	public void trialAndAgreementBoxesToggle() {
		// Each click swaps the checkbox image, so the drawable after two clicks must differ from
		// the one after the first.
		view(R.id.check_tiyan).performClick();
		int first = shown(R.id.checkBox);
		view(R.id.check_tiyan).performClick();
		assertNotEquals(first, shown(R.id.checkBox));
		// Clicking agree turns it off (agree_n). Opening the terms and pressing ok turns it back
		// on (agree_p).
		click(R.id.agree_btn);
		assertEquals(R.drawable.agree_n, shown(R.id.agree_img));
		click(R.id.message);
		assertTrue(((TextView) inDialog(R.id.msg)).getText().toString().contains("不向第三方出售"));
		inDialog(R.id.ok).performClick();
		assertEquals(R.drawable.agree_p, shown(R.id.agree_img));
	}

	@Test
	public void albumPictureEndsShrunkInFace() throws Exception {
		click(R.id.face);
		// Cancel in the face chooser leads to the album pick, whose intent is captured next.
		inDialog(R.id.cancle).performClick();
		ShadowActivity screen = shadowOf(a);
		Intent pick = screen.getNextStartedActivity();
		// A result without data must be refused with a toast.
		screen.receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("找不到图片，请重试", toast());
		File picture = new File(a.getCacheDir(), "album.png");
		// A 520x260 picture, which the screen must shrink to 130x65, keeping the 2:1 ratio.
		Bitmap.createBitmap(520, 260, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = screen.getNextStartedActivity();
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Acts as the crop app by copying the picture to the output URI that the crop intent
		// named.
		Files.copy(picture.toPath(), cropped.toPath());
		screen.receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(130, ((BitmapDrawable) ((ImageView) view(R.id.face)).getDrawable()).getBitmap().getWidth());
		assertEquals(65, BitmapFactory.decodeFile(a.picturePath).getHeight());
		// 0xFF is the first byte of every JPEG file, so the saved face was re-encoded as JPEG from
		// the PNG.
		assertEquals((byte) 0xFF, Files.readAllBytes(new File(a.picturePath).toPath())[0]);
	}

	@Test
	public void registerRefusesEachGapThenKeepsTheUserAndItsFace() throws Exception {
		// Agreement starts on, so the first click turns it off to trigger the refusal.
		click(R.id.agree_btn);
		refused("请先同意用户协议");
		click(R.id.agree_btn);
		ConnectivityManager connectivity = a.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the register button shows the connection alert instead of a
		// toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(R.id.regist_btn);
		assertEquals("网络连接异常,请确认您已经连入互联网", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		refused("昵称不能为空哦");
		((EditText) view(R.id.et_nick)).setText("小明");
		refused("请选择您的性别");
		// Choosing girl and then boy checks that picking one sex clears the other.
		click(R.id.girl_sex_layout);
		click(R.id.boy_sex_layout);
		assertEquals(R.drawable.sex_p, shown(R.id.boy_sex_iv));
		assertEquals(R.drawable.sex_n, shown(R.id.girl_sex_iv));
		refused("请选择您的出生日期");
		click(R.id.tv_birth);
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// updateDate takes a 0-based month, so 4 is shown as month 5.
		date.getDatePicker().updateDate(1990, 4, 20);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990年5月20日", text(R.id.tv_birth));
		refused("请选择您的城市");
		click(R.id.tv_city);
		((Spinner) ((ViewGroup) ((ViewGroup) inDialog(R.id.body)).getChildAt(0)).getChildAt(0)).setSelection(1);
		idle();
		inDialog(R.id.ok).performClick();
		assertEquals("广东省 广州市 天河区", text(R.id.tv_city));
		// Three known bytes, so the upload after registering can be compared byte for byte.
		a.picturePath = new File(a.getCacheDir(), "face.jpg").getPath();
		Files.write(new File(a.picturePath).toPath(), new byte[] {1, 2, 3});
		click(R.id.regist_btn);
		inDialog(R.id.ok).performClick();
		// Waits until the screen has finished and the background upload has replaced the saved row
		// with one whose face points at the server.
		waitFor(() -> a.isFinishing() && savedUser().contains(server.url + "face/"));
		// Logging in with the saved JSON returns the server's stored copy, whose fields must match
		// everything entered on screen.
		String kept = post("login", savedUser());
		long birth = new GregorianCalendar(1990, 4, 20).getTimeInMillis();
		String face = server.url + "face/10001";
		assertTrue(kept.startsWith("{\"nick\":\"小明\",\"sex\":1,\"birth\":" + birth + ",\"province\":440000,\"city\":440100,\"district\":440106,\"face\":\"" + face));
		// The face URL must serve back exactly the uploaded bytes.
		assertArrayEquals(new byte[] {1, 2, 3}, new URL(face).openStream().readAllBytes());
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		// Registers directly with the server to get a uid and a password.
		UserDo user = new Gson().fromJson(post("register", "{\"nick\":\"老王\"}"), UserDo.class);
		// The wrong password must end in the failure toast without finishing the screen. The right
		// one must finish it and save the user.
		for (String password : new String[] {"wrong", user.getPassword()}) {
			// Reset so that the toast from the first round cannot satisfy the second wait.
			ShadowToast.reset();
			click(R.id.login);
			((EditText) inDialog(R.id.loginAccount)).setText("" + user.getUid());
			((EditText) inDialog(R.id.loginPassword)).setText(password);
			inDialog(R.id.ok).performClick();
			waitFor(() -> a.isFinishing() || "登录失败：账号验证未通过".equals(toast()));
		}
		assertTrue(a.isFinishing() && savedUser().contains("老王"));
	}

	@Test
	public void adDownloadOpensTheInstaller() throws Exception {
		String url = server.url + "apk/a-game-with-a-long-name.apk";
		// Posting to an apk path stores that body on the server for download.
		post(url.substring(server.url.length()), "APK");
		AppAdvertDo advert = new Gson().fromJson("{\"downloadUrl\":\"" + url + "\"}", AppAdvertDo.class);
		// isDownStartAD makes the screen download the advert's URL as soon as it opens.
		a = Robolectric.buildActivity(JQRegisterActivity.class, new Intent().putExtra("isDownStartAD", true).putExtra("adver", advert)).setup().get();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The expected file name is the last part of the URL cut to 20 characters.
		File apk = new File(F.USER_APK_LOCAL, "a-game-with-a-long-n");
		assertEquals(Uri.fromFile(apk), shadowOf(a).getNextStartedActivity().getData());
		assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
	}

	void openThird() {
		third = Robolectric.setupActivity(ThridDialogActivity.class);
	}

	@Test
	public void qqLoginKeepsTheUserAndClosesBothScreens() throws Exception {
		// Stores a QZone account in advance, so sign-in succeeds without any user interaction.
		Platform.putAccount(QZone.NAME, "qq-open-id", "阿Q");
		openThird();
		click(R.id.QQ_login);
		// The progress view is shown while the login request runs.
		assertEquals(View.VISIBLE, view(R.id.view_progress).getVisibility());
		waitFor(() -> third.isFinishing() && a.isFinishing());
		String user = savedUser();
		assertTrue(user.contains("阿Q"));
		// A second sign-in with the same account shows the userid_found toast, closes the screen
		// and leaves the saved user unchanged.
		openThird();
		click(R.id.QQ_login);
		assertEquals(third.getString(R.string.userid_found), toast());
		waitFor(third::isFinishing);
		assertEquals(user, savedUser());
	}

	@Test
	public void wechatLoginNeedsTheApp() throws Exception {
		Platform.putAccount(Wechat.NAME, "wx-open-id", "微信用户");
		openThird();
		// Without the app package installed, the screen shows a toast and never shows progress.
		click(R.id.WX_login);
		assertEquals("您的手机没有安装微信！", toast());
		assertEquals(View.GONE, view(R.id.view_progress).getVisibility());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing the package lets the second click log in.
		shadowOf(third.getPackageManager()).installPackage(wechat);
		click(R.id.WX_login);
		waitFor(third::isFinishing);
		assertTrue(savedUser().contains("微信用户"));
	}

	@Test
	public void cancelledOrFailedSignInCloses() throws Exception {
		openThird();
		// With no stored account, sign-in counts as cancelled: the screen shows auth_cancel and
		// closes.
		click(R.id.QQ_login);
		assertEquals(third.getString(R.string.auth_cancel), toast());
		assertTrue(third.isFinishing());
		openThird();
		// An error callback shows auth_error and closes the screen once the looper runs.
		third.onError(new QZone(third), Platform.ACTION_USER_INFOR, new Exception());
		idle();
		assertEquals(third.getString(R.string.auth_error), toast());
		assertTrue(third.isFinishing());
	}
}
