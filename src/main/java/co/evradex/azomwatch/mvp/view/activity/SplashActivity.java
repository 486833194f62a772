/*
 * Starting point that asks for a batch of permissions and then sends the user to the main screen
 * or the login screen. The choice depends on the login flag and the three saved credential
 * strings. On first display the route is taken 2 seconds after the permission result, and the
 * app-wide showSplash flag is then set. When that flag is already set, initData takes the same
 * route at once. When the activity was brought back from the background, initData's own routing is
 * skipped. Leaving by the back key is disabled.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.tool.SPUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 欢迎界面,2秒后跳转主界面或者登陆界面
 */

public class SplashActivity extends BaseActivity {

	private String userName,password,token;

	private boolean isLogin;

	/**
	 * Carries the delayed navigation. onDestroy clears it so a pending jump does not run after the
	 * activity is destroyed.
	 */
	private Handler mHandler = new Handler();

	public int REQUEST_CODE_LOCATION_SETTINGS = 10124;
	public int REQUEST_CODE_ASK_PERMISSIONS = 1121;

	@Override
	protected int getLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {

	}

	/**
	 * Permission results do not gate navigation. The subscriber runs once for the combined result,
	 * granted or not, and the error path is ignored.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

		RxPermissions rxPermission = new RxPermissions(SplashActivity.this);
		rxPermission
				.request(
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.RECEIVE_SMS,
						Manifest.permission.READ_SMS,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ANSWER_PHONE_CALLS,
						Manifest.permission.READ_CALL_LOG,
						Manifest.permission.READ_CONTACTS,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(permission -> {
					Log.e("kfrost","SplashActivity---申请--RECEIVE_SMS---111");
					// Login state is read here, after the permission result arrives, not when the
					// activity is created.
					isLogin = (boolean) SPUtils.get(mContext,"is_login",false);
					userName = (String)SPUtils.get(mContext,"userName","");
					password = (String)SPUtils.get(mContext,"userPassword","");
					token = (String)SPUtils.get(mContext,"userToken","");
					mHandler.postDelayed(() -> {
						// All four conditions must hold for the main screen. Any empty name,
						// password or token falls back to login even when is_login is true.
						if(isLogin && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)){
							MainActivity.startMainActivity(getViewContext());
							finish();
						}else{
							LoginActivity.startLoginActivity(getViewContext());
							finish();
						}
						// Set after the first delayed jump. Later runs of this activity then take
						// the immediate route below and do not wait 2 seconds.
						AZomApp.getInstance().setShowSplash(true);
					},2000);
				},e -> {});

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			// From Android Q on, location is requested a second time on its own. The result is
			// ignored.
			rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
					.subscribe(granted->{},e->{});
		}
		//从后台带回前台时不再跳转
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Returning here only stops the immediate route below. The permission subscriber set
			// up above can still navigate.
			return;
		}
		// Runs straight away, without waiting for permissions. It is the same test as the delayed
		// path but with no delay.
		if(AZomApp.getInstance().getShowSplash()){
			isLogin = (boolean) SPUtils.get(mContext,"is_login",false);
			userName = (String)SPUtils.get(mContext,"userName","");
			password = (String)SPUtils.get(mContext,"userPassword","");
			token = (String)SPUtils.get(mContext,"userToken","");
			if(isLogin && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)){
				MainActivity.startMainActivity(getViewContext());
				finish();
			}else{
				LoginActivity.startLoginActivity(getViewContext());
				finish();
			}
		}

	}

	@Override
	protected IPresenter createPresenter() {
		return null;
	}

	@Override
	public boolean isImmersionBarEnabled() {
		return false;
	}

	@Override
	public boolean isUseToolbar() {
		return false;
	}

	@Override
	public void onBackPressed() {}

	// Api level 23以后申请权限
	public void reqestPerm(){
		//判断是否开启了RECEIVE_SMS权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_CODE_ASK_PERMISSIONS);
			Log.e("kfrost","SplashActivity---申请--RECEIVE_SMS---222");
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_SMS}, REQUEST_CODE_ASK_PERMISSIONS);
			Log.e("kfrost","SplashActivity---申请--READ_SMS---222");
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(getApplicationContext(),"Need to open location permission to search for Bluetooth device",Toast.LENGTH_LONG).show();
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION_SETTINGS);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CODE_ASK_PERMISSIONS);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message on this handler, including the
		// 2-second navigation.
		mHandler.removeCallbacksAndMessages(null);
	}
}
