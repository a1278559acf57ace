/*
 * Runs the search screen. On creation it asks for storage permission where runtime permissions
 * exist, fills a banner, shows the package version, raises the music volume and wires the search
 * button. A search percent-encodes the typed text, appends it to URL and runs search on a
 * background thread. That thread stores the parsed DanChi in the shared danchi field before
 * posting an empty message, so handler reads the field only after it is written. handler then
 * dismisses the progress dialog and either opens ContentActivity with the DanChi or shows a retry
 * toast.
 */
package com.obratro.tranlatorbyzm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import banner.utils.BannerUtils;

import com.models.DanChi;
import com.alrolia.SaxParseXml;
import com.string.args.ArgContants;
import com.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity {

	private EditText editKey;
	private Button btnSearch;
	private String strKey;
	/**
	 * The dict.url system property overrides the default endpoint; the encoded search text is
	 * concatenated directly after its trailing w=.
	 */
	private String URL = System.getProperty("dict.url", "http://dict-co.iciba.com/api/dictionary.php?key=YOUR_API_KEY&w=");
	DanChi danchi = null;
	private AudioManager audioManager;
	private int maxVolume;
	private TextView txtVersion;
	private static ProgressDialog progressDialog = null;

	public void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		// The list collects each missing permission; only the storage permission is checked here.
		if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (lackedPermission.size() > 0) {
			// 请求所缺少的权限
			new AlertDialog.Builder(this)
					.setTitle("权限提示")
					.setMessage("为了保证软件能正常运行，请勾选允许相关权限！")
					.setPositiveButton("好的",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									setResult(RESULT_OK);
									String[] requestPermissions = new String[lackedPermission.size()];
									lackedPermission
											.toArray(requestPermissions);
									// The request is sent only after the user taps the dialog's
									// button, and 1024 is the request code Android hands back with
									// the result.
									requestPermissions(requestPermissions, 1024);
								}
							}).show();

		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// checkSelfPermission and requestPermissions exist only from API 23, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkAndRequestPermission();
		}

		ArgContants.argInit(this,this.getApplicationContext());

		myAdonContainerView = (LinearLayout) findViewById(R.id.adview_ayout);
		new BannerUtils(myAdonContainerView, this).fillLinearLayoutBanner();

		txtVersion = (TextView) this.findViewById(R.id.vsersion);
		// If the package info cannot be read, the exception is swallowed and the version label is
		// left unset.
		try {

			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;

			txtVersion.setText("version:" + version);
		} catch (Exception e) {
		}

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 返回当前AudioManager对象的最大音乐对象的最大值
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Sets music volume two steps below its maximum, e.g. 13 when the maximum is 15, without
		// playing a sound or vibrating.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume - 2,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		editKey = (EditText) this.findViewById(R.id.edit_search);
		btnSearch = (Button) this.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new SearchListener());
	}

	private class SearchListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.btn_search) {
				// The text is appended to the query URL, so it is percent-encoded (spaces become
				// "%20"). A box holding only spaces is therefore not treated as empty.
				strKey = Uri.encode(editKey.getText().toString());
				if (strKey.length() == 0) {
					Toast.makeText(MainActivity.this, "请输入查询内容",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!isOnline()) {
						isOpenNet();
					} else {

						progressDialog = ProgressDialog.show(MainActivity.this,
								null, "正在查询，请稍候...");

						new Thread() {
							@Override
							public void run() {
								super.run();
								// search returns null on any parse or I/O failure, which handler
								// reports with the retry toast.
								danchi = search(strKey);
								handler.sendEmptyMessage(0);
							}
						}.start();

					}
				}
			}
		}
	}

	/**
	 * Built during construction on the UI thread with no Looper argument, so handleMessage runs on
	 * that thread and may touch dialogs and views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			// A null DanChi means search failed; a null key means the response held no key
			// element.
			if (null == danchi || null == danchi.getKey()) {
				Toast.makeText(MainActivity.this, "请再试一次！！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				// This relies on DanChi implementing Serializable.
				intent.putExtra("danchi", danchi);
				intent.setClass(MainActivity.this, ContentActivity.class);
				startActivity(intent);
			}
		};

	};

	private LinearLayout myAdonContainerView;
	
	/**
	 * Opens a stream for URL plus the encoded key, parses it with SaxParseXml and returns that
	 * handler's DanChi. A parser or parse exception is printed and leaves the result null, and the
	 * stream is still closed afterwards.
	 */
	private DanChi search(String strkey) {
		DanChi dc = null;
		try {
			InputStream is = StreamUtils.getInputStreamFromUrl(URL
					+ strkey);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			XMLReader reader;
			SAXParser parser;
			try {
				parser = factory.newSAXParser();
				reader = parser.getXMLReader();
				// 不解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SaxParseXml spXml = new SaxParseXml();
				reader.setContentHandler(spXml);
				reader.parse(new InputSource(is));

				dc = spXml.getDanchi();

			} catch (Exception e) {
				System.out.println("Exception:" + e.toString());
			}
			is.close();
		} catch (IOException e) {
			System.out.println("IOException:" + e.toString());
		}
		return dc;

	}

	/**
	 * True when an active network exists and reports itself available; whether the lookup server
	 * answers is not checked.
	 */
	public boolean isOnline() {
		ConnectivityManager cManager = (ConnectivityManager) MainActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (null != info && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public void isOpenNet() {
		new AlertDialog.Builder(this)
				.setTitle("糟糕")
				.setIcon(R.drawable.icon)
				.setMessage("手机没有可用的网络!")
				.setPositiveButton("打开网络",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent mIntent = new Intent();
								// Above API 10 the wireless-settings action is used; older
								// releases launch the settings component directly. In both cases
								// this activity finishes after starting settings.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
									mIntent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									startActivityForResult(mIntent, 0);
									finish();
								} else {
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									mIntent.setComponent(comp);
									mIntent.setAction("android.intent.action.VIEW");
									startActivityForResult(mIntent, 0);
									finish();
								}
							}
						}).show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, marking each as handled here; Back acts only on its first
		// press (repeat count 0), so holding it opens one dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (event.getRepeatCount() == 0) {
				dialog();
			}
		}
		return true;
	}
	
	/**
	 * Confirming finishes the activity with RESULT_OK; cancelling only closes the dialog.
	 */
	private void dialog() {

		new AlertDialog.Builder(this)
				.setTitle("友情提示")
				.setIcon(R.drawable.icon)
				.setMessage("正在使用英语翻译软件，确定退出吗?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MainActivity.this.setResult(RESULT_OK);
								MainActivity.this.finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

}
