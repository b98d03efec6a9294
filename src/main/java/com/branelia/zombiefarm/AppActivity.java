/*
 * Runs the Cocos2d-x game as an Android activity and offers static methods for the Lua scripts:
 * device and network checks, payments, head photos, an embedded web page, notifications and crash
 * reporting. onCreate stores the activity in the static instance field, which every static method
 * uses, so none of them may run before it. It installs the main-thread handler mHandle before it
 * registers the game SDK callbacks, because those callbacks post messages to mHandle. Payment
 * results go back to Lua on the GL thread through Cocos2dxLuaJavaBridge. Every lifecycle callback
 * calls the superclass, then passes the event on to UCGameSdk.
 */
package com.branelia.zombiefarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.integration.R;

import com.branelia.pay.OnChargeSubmitListener;
import com.branelia.pay.VKConstants;
import com.branelia.pay.VKPayMgr;
import com.branelia.zombiefarm.access.FileAccess;
import com.branelia.zombiefarm.crash.CrashHandler;
import com.branelia.zombiefarm.notify.CrashUploadService;
import com.branelia.zombiefarm.notify.Notification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements OnChargeSubmitListener {
    /**
     * Values for Message.what on mHandle; the handler built in ucInitHandler acts only on
     * HANDLER_SHOW_ERRORDIALOG, HANDLER_SDK_CALLBACK and HANDLER_FINISH_GAME.
     */
    private static final int HANDLER_FINISH_GAME = 12;
    public static final int HANDLER_SHOW_ERRORDIALOG = 2;
    public static final int HANDLER_SDK_CALLBACK = 14;
    public static final int HANDLER_LOADING_STEP = 18;
    public static final int HANDLER_HIDE_LOADING = 19;
    public static final int HANDLER_PAYBTN_VISIABLE = 20;
    
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera shot;
     * RESIZE_REQUEST_CODE is never checked there.
     */
    private static final int IMAGE_REQUEST_CODE = 20;
    private static final int CAMERA_REQUEST_CODE = 21;
    private static final int RESIZE_REQUEST_CODE = 22;
    public static AppActivity instance = null;
    /**
     * Side in pixels of the square head image, and the JPEG quality (0 to 100) used when saving
     * it; both result paths in onActivityResult use CAMERA_COMPRESS.
     */
    protected static int CAMERA_ICON_PX = 300;
    protected static int PICKED_ICON_PX = 300;
    protected static int CAMERA_COMPRESS = 80;
    protected static int PICKED_COMPRESS = 80;
    /**
     * Folder for the temporary head photo, built once from the external storage root when the
     * class loads.
     */
    protected static String iPubPath = Environment.getExternalStorageDirectory() + "/com.branelia.ZombieRush";
    static String hostIPAdress = "0.0.0.0";
    /**
     * Shared between takePhoto/selectImage, which set it, and onActivityResult, which writes to
     * its path; onActivityResult sets it again when the process was restarted meanwhile.
     */
    private static Uri imgUri = null;
    private static VKPayMgr vKPayMgr;
    private VKWebView vkWebView;
    
    //每秒回调一次native计时器
    public Handler mHandle = new Handler();
    /**
     * Once posted, this calls nativeOnTimer and then posts itself again one second later, so it
     * repeats until removed. It reads the mHandle field each time, so it uses the handler that
     * ucInitHandler installs.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	nativeOnTimer();
        	mHandle.postDelayed(this, 1000);
        }
    };  
    
    public static FileAccess fileAccess;//文件存取
    public static CrashHandler crashHandler;//捕获闪退

    /**
     * super.onCreate must come first, because mGLSurfaceView, whose parent view hosts VKWebView,
     * is only created there. ucInitHandler must run before ucInit, so SDK callbacks post to the
     * message-handling Handler and not to the plain one in the field initialiser.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_CREATE);
        
        instance = this;
        vKPayMgr = new VKPayMgr(this, 6,"僵尸农场", 0);
        vkWebView = new VKWebView(mGLSurfaceView.getParent());
        hostIPAdress = getHostIpAddress();
        
        fileAccess = new FileAccess(this);
        // Placeholder user id 999; setCrashUploadParams later replaces the user id and the upload
        // settings.
        crashHandler = new CrashHandler(999,this);
        Notification.startService(this);
        
        //uc初始化
        ucInitHandler();
    	ucInit();
    }
    
    /**
     * Makes sure the delayed 20002 message is sent at most once for an SDK init outcome: success
     * always sends it and clears the flag, an error sends it only while the flag is still true.
     */
    public boolean firstTime = true;
    
    private void ucInit(){
    	// SDK 支付回调
    	UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
    		@Override
    		public void onSuccessful(int status, Response response) {
    			// Type 100 posts HANDLER_PAYBTN_VISIABLE to mHandle. Type 101 stamps the response
    			// message "00" and reads the order JSON.
    			if (response.getType() == 100) {
    				Message msg = new Message();
    				msg.what = HANDLER_PAYBTN_VISIABLE;
    				mHandle.sendMessage(msg);
    				
    				Log.e("AppActivity","支付初始化成功啦!");
    			}else if(response.getType() == 101){
    				response.setMessage("00");
    				try {
    					if(!TextUtils.isEmpty(response.getData())){
    						// getString throws JSONException when a required key is missing, so
    						// one absent field skips the rest and only prints a stack trace;
    						// optString returns an empty string instead. The values read are not
    						// kept.
    						JSONObject obj = new JSONObject(response.getData());
    						obj.getString("CP_ORDER_ID");
    						obj.getString("TRADE_ID");
    						obj.getString("PAY_MONEY");
    						obj.getString("PAY_TYPE");
    						obj.getString("ORDER_STATUS");
    						obj.getString("ORDER_FINISH_TIME");
    						obj.getString("PRO_NAME");
    						obj.optString("EXT_INFO");
    						obj.optString("ATTACH_INFO");
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    		}

    		@Override
    		public void onErrorResponse(SDKError sdkError) {
    			// An empty SDK error text is replaced with a default so the message object is
    			// never empty.
    			String errorMessage =  sdkError.getMessage();
    			if(TextUtils.isEmpty(errorMessage)){
    				errorMessage = "SDK occur error!";
    			}

    			Message msg = new Message();
    			msg.what = HANDLER_SHOW_ERRORDIALOG;
    			msg.obj = errorMessage;
    			AppActivity.this.mHandle.sendMessage(msg);
    		}
    	});


    	// SDK UC回调
    	UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>(){
    		@Override
    		public void callback(int action, String msg) {
    			// Action 0 is the only success path; every other action code shows the error
    			// dialog, and on the first outcome it also schedules the 20002 message.
    			switch (action) {
    			case 0:
    		
    				firstTime = false;
    				Message msg2 = new Message();
    				msg2.what = 20002;
    				// Sent three seconds after success; 20002 matches no case in the handler's
    				// switch.
    				mHandle.sendMessageDelayed(msg2, 3 * 1000);
    				
    				break;

    			default:
    				if(TextUtils.isEmpty(msg)){
    					msg = "SDK occur error!";
    				}

    				Message msg3 = new Message();
    				msg3.what = HANDLER_SHOW_ERRORDIALOG;
    				msg3.obj = msg;
    				AppActivity.this.mHandle.sendMessage(msg3);
    				
    				if(firstTime){
    					firstTime = false;
    					
    					Message message = new Message();
    					message.what = 20002;
    					mHandle.sendMessageDelayed(message, 3 * 1000);
    				}

    				break;
    			}
    		}
    	});

    	//SDK初始化
    	try {
    		// The SDK gets an empty Bundle; any exception during init is swallowed, so init
    		// failure is reported only through the callbacks above.
    		Bundle bundle = new Bundle();
    		UCGameSdk.defaultSdk().init(this, bundle);} 
    	catch (Exception e) {}
    }
    
    private void ucInitHandler(){
    	// Created on the main thread inside onCreate, so its messages and posted Runnables run on
    	// the UI thread; openWebPage, doWebPage and preExitGame rely on this.
    	mHandle = new Handler() {  
            public void handleMessage(Message msg) { 
            	switch (msg.what) {
            	// Error and SDK-callback messages share one dialog. arg1 1 reports success to Lua
            	// and arg1 4104 reports failure, both with arg2 as the channel; any other arg1
            	// shows only the title and an OK button, and the text in obj is not shown.
            	case HANDLER_SHOW_ERRORDIALOG:
            	case HANDLER_SDK_CALLBACK:
            		String msg2 = (String)msg.obj;
            		
            		if(TextUtils.isEmpty(msg2)){
            			
            		}
            		AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.this);
            		builder.setTitle("提示");
            		if(msg.arg1 == 1){
            			AppActivity.this.onSubmitOrder("", true, msg.arg2, "支付成功");
            			builder.setMessage("支付成功");
            		}else if(msg.arg1 == 4104){
            			AppActivity.this.onSubmitOrder("", false, msg.arg2, "支付失败");
            			builder.setMessage("支付失败");
            		}
            		
            		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            			
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            			}
            		});
            		AlertDialog dialog = builder.create();
            		dialog.show();
            		break;
            	// The URL in obj is ignored; finishGame just closes the activity.
            	case HANDLER_FINISH_GAME:
            		finishGame((String)msg.obj);
            	}
            }
    	};
    }
    
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override 
    protected void onResume() {
    	super.onResume();
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESUME);
    }

    @Override 
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Always reports the key as not handled, whatever the superclass returned.
        return false;
    }

    //Device
    public static boolean isNetworkConnected() {
        // Uses the static instance, so it fails if onCreate has not yet run; the same holds for
        // is2GNet and isWifi.
        ConnectivityManager connectivityManager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isConnected());
    }

    public String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = "";
        ip += (ipAddress & 0xFF) + ".";
        ip += ((ipAddress >>>= 8) & 0xFF) + ".";
        ip += ((ipAddress >>>= 8) & 0xFF) + ".";
        ip += (ipAddress >>> 8 & 0xFF);
        return ip;
    }

    public static boolean is2GNet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only for a connected network whose type name is not "WIFI" and whose subtype name
        // matches one of the three listed names, case-insensitive; any other subtype counts as not
        // 2G.
        return (activeNetInfo != null && activeNetInfo.isConnected() && !"WIFI".equals(activeNetInfo.getTypeName()) && ("CDMA - 1xRTT".equalsIgnoreCase(activeNetInfo.getSubtypeName()) || "EDGE".equalsIgnoreCase(activeNetInfo.getSubtypeName()) || "GPRS".equalsIgnoreCase(activeNetInfo.getSubtypeName())));
    }
    
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return  (activeNetInfo != null && activeNetInfo.isConnected() && "WIFI".equals(activeNetInfo.getTypeName()));
    }


    //Pay

    public static void setPayAddress(String payAddress){
        // Sets a static field on VKConstants, so it changes the charge URL for every later payment
        // in the process.
        VKConstants.chargeUrl =  payAddress;
    }

    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    public static String getImsi() {
        return VKPayMgr.getImsi();
    }
    
 // 获取设备的sdcard的根路径
 	public static String getSDCardPath() {
 		// Returns null when external storage is not mounted, so callers must check for null.
 		return isSdcardExisting() ? Environment.getExternalStorageDirectory()
 				.getPath() : null;
 	}
 	
 // 判断SD Card是否存在
 	private static boolean isSdcardExisting() {
 		final String state = Environment.getExternalStorageState();
 		if (state.equals(Environment.MEDIA_MOUNTED)) {
 			return true;
 		}
 		return false;
 	}
 	
 	/**
 	 * Always the same file name, so each new photo overwrites the previous temporary head image.
 	 */
 	private static Uri getImageUri() {
 		File root = new File(iPubPath);
 		return Uri.fromFile(new File(root, "tmp_head.jpg"));
 	}
 	
 	// 创建目录
 	public static boolean makedir(String dirs) {
 		if (isSdcardExisting()) {
 			try {
 				File file = new File(dirs);
 				// mkdirs returns false if the directory already exists, so false does not always
 				// mean failure; any exception also gives false.
 				return file.mkdirs();
 			} catch (Exception e) {
 			}
 		}
 		return false;
 	}
 	
    public static void openSite(final String strUri)
    {
    	Uri uri = Uri.parse(strUri);
    	Intent it = new Intent(Intent.ACTION_VIEW, uri);
    	instance.startActivity(it);
    }

	public static void callPhone(String phoneStr) {
		Uri uri = Uri.parse("tel:" + phoneStr);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		instance.startActivity(intent);
	}
	
	public static void installPack(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);   
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"); 
		instance.startActivity(intent);	
	}
    
    //游戏重启
    public static void reboot(){
    	
        // FLAG_ACTIVITY_NEW_TASK is needed to start from this static context. The start request is
        // sent before the process is killed, so a fresh activity comes up in a new process.
        Intent mStartActivity = new Intent(instance, AppActivity.class);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 
        instance.startActivity(mStartActivity);
        android.os.Process.killProcess(android.os.Process.myPid());
        
        System.exit(0);
    }
    
    /**
     * Hands the saved JPEG path to the Lua global VsystemHeadImageCallBack.
     */
    private static void headerChange(String path) {
		//将头像图片路径传给脚本处理
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("VsystemHeadImageCallBack", path);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (imgUri == null) imgUri = getImageUri();
		if (IMAGE_REQUEST_CODE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				try {
					// selectImage asked the picker for return-data, so the cropped bitmap arrives
					// inline in the "data" extra and not as a file; a missing extra falls into the
					// catch before the file is opened, and shows the toast.
					Bitmap photo = (Bitmap) data.getParcelableExtra("data");
					if (photo == null) throw new IOException("no inline bitmap");
					//uri.getpath() 图片保存路径
					FileOutputStream fos = new FileOutputStream(imgUri.getPath());
					photo.compress(Bitmap.CompressFormat.JPEG, CAMERA_COMPRESS, fos);
					fos.close();
					headerChange(imgUri.getPath());
				} catch (Exception e) {
					Toast.makeText(this, "图片保存失败！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (CAMERA_REQUEST_CODE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				//先得到图片的大小
		    	BitmapFactory.Options opt = new BitmapFactory.Options();
		    	opt.inDensity = DisplayMetrics.DENSITY_HIGH;
		    	opt.inTargetDensity = DisplayMetrics.DENSITY_HIGH;
		    	opt.inJustDecodeBounds = true;
		    	BitmapFactory.decodeFile(imgUri.getPath(), opt);
		    	int width = opt.outWidth;
		    	int height = opt.outHeight;
		    	int sW = CAMERA_ICON_PX;
		    	int sRW = width <= height ? width : height;
		    	// Integer division of the shorter side by the target side. Example: a 3264x2448
		    	// shot gives 2448/300 = 8, so it decodes to about 408x306. A shorter side under
		    	// 300 gives 0, which is raised to 1 below.
		    	int sampleSize= sRW/sW;

		    	if(sampleSize < 1) sampleSize = 1;
		    	opt.inJustDecodeBounds = false;
		    	opt.inSampleSize = sampleSize;
		    	final Bitmap photo = BitmapFactory.decodeFile(imgUri.getPath(), opt);

		    	width = photo.getWidth();
		    	height = photo.getHeight();

		    	// A shot whose shorter side is under sW is cropped to that shorter side.
		    	sW = Math.min(sW, Math.min(width, height));
		    	//裁剪
		    	Bitmap lastPhoto = Bitmap.createBitmap(photo, (width-sW)/2, (height-sW)/2, sW, sW);

				try {
					// Writes the crop over the same file the camera produced, so the temporary
					// file ends up holding the final head image.
					FileOutputStream fos = new FileOutputStream(imgUri.getPath());
					lastPhoto.compress(Bitmap.CompressFormat.JPEG, CAMERA_COMPRESS, fos);
					fos.close();
					headerChange(imgUri.getPath());
				} catch (IOException e) {
					Toast.makeText(this, "图片保存失败！", Toast.LENGTH_LONG).show();
				}
			}
		}
		

		
		super.onActivityResult(requestCode, resultCode, data);
		
		
		
	}
	
	public static void takePhoto() {
		// imgUri is set before the camera starts; the camera writes the full image to that file
		// through EXTRA_OUTPUT, and onActivityResult reads it back from there.
		imgUri = getImageUri();
		if (isSdcardExisting()) {//
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			instance.startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
		else {
			Toast.makeText(instance, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}
	
	public static void selectImage() {
		imgUri = getImageUri();
		if (isSdcardExisting()) {
			Intent intent = new Intent(
					Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// These extras ask the picker to crop to a 1:1 square of PICKED_ICON_PX pixels and to
			// return the bitmap in the result intent, which the IMAGE_REQUEST_CODE branch of
			// onActivityResult expects.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", PICKED_ICON_PX);// 输出图片大小
			intent.putExtra("outputY", PICKED_ICON_PX);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			instance.startActivityForResult(intent, IMAGE_REQUEST_CODE);
		}
		else {
			Toast.makeText(instance, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}
	
	public static String getExtend(int screenWidth, int screenHeight) {
		return VKPayMgr.getExtend(screenWidth, screenHeight);
	}
    
	public static void pay(int category, int chargeId, int count, String extend, int payId) {
		// Passes the activity, which implements OnChargeSubmitListener, along with the order
		// fields.
		vKPayMgr.pay(category, chargeId, count, extend, payId, instance);
	}
	
	//充值完成后回调
	public void onSubmitOrder(final String orderId ,final boolean ok, final int channel, final String error){
		// Cocos2dxGLSurfaceView.queueEvent runs the Runnable on the GL thread, so the Lua function
		// is not called from the thread that delivered the result.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject param = new JSONObject();
					// VRechargeCallBack receives one JSON string with the keys orderId, ok,
					// channel and error; the handler paths always pass an empty orderId.
					param.put("orderId", orderId);
					param.put("ok", ok);
					param.put("channel", channel);
					param.put("error", error);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("VRechargeCallBack",param.toString()); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public static void openWebPage(final String url, final String param, final int x, final int y, final int w, final int h) {
		Log.e("", url);
		Log.e("", "x=" + x + "; y=" + y + "; width=" + w + "; height=" + h);
		// Posted to mHandle so the web view is built on the UI thread even when Lua calls from the
		// GL thread.
		instance.mHandle.post(new Runnable(){
			public void run(){
				instance.vkWebView.open(url, param, x, y, w, h);
			}
		});
	}

	public static void doWebPage(final String cmd) {
		instance.mHandle.post(new Runnable(){
			public void run(){
				// Only "close", "next", "back" and "refresh" do anything; any other command is
				// ignored without an error.
				if(cmd.equals("close")){
					instance.vkWebView.close();
				}else if(cmd.equals("next")){
					instance.vkWebView.forward();
				}else if(cmd.equals("back")){
					instance.vkWebView.goBack();
				}else if(cmd.equals("refresh")){
					instance.vkWebView.refresh();
				}
			}
		});
	}
	
    // Game
    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    public static native void nativeOnTimer();

    // Sounds
    public static boolean isMusicEnabled() {
        // Always false, so callers always see music as disabled.
        return false;
    }
    
    public static void addShortCut() {//添加快捷方式
    	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");   
        // The launcher's "duplicate" extra, false, asks it not to add a second shortcut if one
        // exists.
        shortcut.putExtra("duplicate", false); // 不允许重复创建   
           
	    // 快捷方式名称   
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, instance.getResources().getString(R.string.app_name));   
	     
	    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(instance, com.branelia.zombiefarm.uc.R.drawable.iconuc);   
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);   
	     
	    // 添加快捷方式的动作
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    // The launch intent looks like a normal launcher start of this activity, so tapping the
	    // shortcut resumes the existing task and does not start a second copy.
	    intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);   
	    intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);   
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    
	    intent.setClass(instance, AppActivity.class);
	    
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);   
	       
	    // 发送广播，通知桌面添加快捷方式   
	    instance.sendBroadcast(shortcut); 
    }
    
	public static void setLocalNotifyInfo(int activityId, int userId, String notifyInfoArray) {
		Log.e("************","setLocalNotifyInfo");
		// Needs fileAccess, which onCreate creates.
		fileAccess.setLocalNotifyInfo(activityId, userId, notifyInfoArray);
	}
    
	//设置服务器通知信息
	public static void setNotifyServerInfo(String serverIP, int severPort, int notifyTime, int zoneId, int userId){
		// Stored in a private preferences file; commit writes at once on the calling thread, and
		// each call replaces all five values.
		SharedPreferences shared = getContext().getSharedPreferences("com.branelia.zombiefarm.notify", Context.MODE_PRIVATE);
		shared.edit().putString("SERVER_IP", serverIP)
					 .putInt("SERVER_PORT", severPort)
					 .putInt("NOTIFY_TIME", notifyTime)
					 .putInt("ZONE_ID", zoneId)
					 .putInt("USER_ID", userId)
					 .commit();
	}
	
	//日志输出
    public static void log(final String str) {
    	Log.e("LuaLog", str);
    }
	
	@Override
    protected void onStart() {
    	super.onStart();
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_START);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();

    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_PAUSE);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESTART);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_STOP);
    }

    protected void onDestroy() {
    	super.onDestroy();
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_DESTROY);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
    }
    
    private void finishGame(String url){
    	finish();
    }
    

	public static void preExitGame() {
		// The SDK exit dialog is shown on the UI thread through mHandle.
		instance.mHandle.post(new Runnable(){
			public void run(){
			 UCGameSdk.defaultSdk().exit(instance, new  UCCallbackListener<String>(){
				   @Override
				   public void callback(int what, String extraData) {
						//SDK确认退出时结束进程
	                   if ( 10==what ) {
	                         instance.finish();
	                         android.os.Process.killProcess(android.os.Process.myPid());
	                         System.exit(0);
	                   }
	               }
	         });
		}});
    }
	
	//电信102，联通101，其他100
	public static int getPhoneNet(){
		// Defaults to 100; the telecom check runs before the CUCC check, so if both are true the
		// result is 102.
		int flag = 100;
		if(Config.isTelecom(instance)){
			flag = 102;
		}else if(Config.isCUCC(instance)){
			flag = 101;
		}
		return flag;
	}
	
	public static void openWebviewByDefaultIE(String url) {
		Intent intent= new Intent();              
	    intent.setAction(Intent.ACTION_VIEW);                  
	    Uri content_url = Uri.parse(url);                  
	    intent.setData(content_url);                  
	    instance.startActivity(intent); 
	}
	
	public static void moreGame() {
	    instance.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                
	            }
	        });
	    }
    
	//crash set snsUrl and userId etc.
	public static void setCrashUploadParams(String snsUrl, int userId, int sid, int ver, int offline) {
		// Creates the handler if it does not exist yet, so these parameters are not lost when
		// called early; every call overwrites all five values.
		if(crashHandler == null){
			crashHandler = new CrashHandler(userId, instance);
		
		}
		crashHandler.setSnsUrl(snsUrl);
		crashHandler.setUserId(userId);
		crashHandler.setSid(sid);
		crashHandler.setVer(ver);
		crashHandler.setOffline(offline);
	}

	//crash callback
	public static void onNativeCrashed(String crashData) {
		Log.e("CrashHandler", "onNativeCrashed---");			
		//upload crashData
		Intent service = new Intent(instance, CrashUploadService.class);
		
		Bundle bundle = new Bundle();
		// Without a crash handler only crashData goes into the bundle, so the service gets no
		// user, server or version fields.
		if(crashHandler!=null){
			bundle.putInt("userId", crashHandler.getUserId());
			bundle.putInt("sid", crashHandler.getSid());
			bundle.putInt("ver", crashHandler.getVer());
			bundle.putInt("offline", crashHandler.getOffline());
			bundle.putString("snsUrl", crashHandler.getSnsUrl());
		}
		bundle.putString("crashData", crashData);		
		service.putExtras(bundle);
		
		// The upload runs in CrashUploadService, started with the bundle above.
		instance.startService(service);
	}
}
