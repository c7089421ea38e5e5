/*
 * Connects a Cocos2d-x game to the Facebook SDK and Firebase Auth through static state and static
 * methods. init restores up to five cached friend names, then initData builds the shared callback
 * manager, trackers, share dialog and logger once and sets mIsInitFinished, which many methods
 * check before doing anything. logIn starts FacebookActivity; its result must be forwarded to
 * onActivityResult, which hands it to the login callback registered in initData. A successful
 * login exchanges the access token for a Firebase credential, stores the uid and reports it to
 * native code on the GL thread; failures report codes -1, -2 or -3. The remaining methods log
 * analytics events, fetch friends and profile pictures, and open share or invite dialogs.
 */
package com.belvalix.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.appevents.h;
import com.facebook.appevents.r;
import com.facebook.internal.d0;
import com.facebook.internal.f0;
import com.facebook.internal.h0;
import com.facebook.internal.j;
import com.facebook.login.LoginClient;
import com.facebook.login.l;
import com.facebook.login.p;
import com.facebook.share.d.c_2;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzt;
import com.google.firebase.auth.internal.zzx;
import com.belvalix.google.FirebaseDatabaseMgr;

import d.c.b0;
import d.c.e_2;
import d.c.f_2;
import d.c.n;
import d.c.v;
import d.c.w;
import d.c.y;
import sdk.lifecycle.SdkMain;
import sdk.plugin.common.Settings2;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook
{
	/**
	 * Prefix for cached icon file names; updateUserImage writes files with it and getUserIconName
	 * looks them up with it, so both must keep using the same value.
	 */
	public static String	mIgnoreConfusion	= "IgnoreConfusion";
	
	/**
	 * Set once by initData and never cleared, so a second init call does not rebuild callbacks or
	 * trackers.
	 */
	public static boolean	mIsInitFinished = false;
	/**
	 * Set by onResume when it arrives before initialization; initData replays onResume at its end
	 * so that resume is not lost.
	 */
	public static boolean	mIsWaitResume	= false;
	/**
	 * Created in initData with an empty change callback; onDestroy calls stopTracking on it.
	 */
	public static e_2 mAccessTokenTracker;
	/**
	 * Created by h.j(mActivity) in initData; the event methods skip sending while it is null.
	 */
	public static h		mFacebookEventsLogger;
	
	/**
	 * Preferences file read by init; sendRequestUserFriends passes the same name to
	 * Settings2.putStringArray.
	 */
	public static String settingName 			=  "Cocos2dxPrefsFiles";
	public static String mUserFrindNameListKey =  "UserFrindNameList";
	/**
	 * Lazy cache for getUserFriendNameListStr; an empty string means not loaded, so an empty
	 * stored value is read again on every call.
	 */
	public static String mUserFrindNameListStr =  "";
	/**
	 * Always five slots: init fills slots without a saved name with "???", and
	 * sendRequestUserFriends overwrites at most the first five.
	 */
	public static String[] mUserFrindNameList	=  new String[5];
	public String	uid;
	/**
	 * Key for the Firebase uid; logOut clears it by writing "" under the same literal key in
	 * Cocos2dxPrefsFiles.
	 */
	public static final String STORAGE_UID_KEY = "storage_uid_key";

	/**
	 * Icon size in pixels set by setUserIconSize; the profile tracker downloads an icon only when
	 * both this and the height are above zero.
	 */
	public static int		mUserIconWidth			= 0;
	public static int		mUserIconHeight			= 0;
	public static b0		mProfileTracker;
	/**
	 * Built on mActivity in initData with a success callback registered on mCallbackManager;
	 * share() reuses this instance.
	 */
	public static c_2		mShareDialog;
	/**
	 * Activity passed to init; used as context, UI-thread target and base for the icon directory,
	 * so most methods need init to have run.
	 */
	public static Activity				mActivity;
	public static FacebookListener		mFacebookListener;
	
	/**
	 * Captured once from AccessToken.r() in initData.
	 */
	public static AccessToken			mAccessToken;
	/**
	 * Set in initData; getAuth returns it, so handleFacebookAccessToken only works after
	 * initialization.
	 */
	public static FirebaseAuth         mAuth;
	/**
	 * Created in initData; both the login and share callbacks are registered on it, and
	 * onActivityResult reads its request-code map.
	 */
	public static f_2 mCallbackManager;

	/**
	 * Implemented in native code; called only through runNativeOnLoginSuccess, which queues the
	 * call on the GL thread.
	 */
	public static native void nativeOnLoginSuccess(String uid);

	/**
	 * errCode is -1 for a cancelled login, -2 for an SDK login error and -3 for a failed Firebase
	 * sign-in.
	 */
	public static native void nativeOnLoginFailed(int errCode, String msg);
	
	/**
	 * Entry point; must run before the other methods because it stores the activity that most of
	 * them use, then performs the one-time setup in initData.
	 */
	public static void init(Activity activity) {
		mActivity = activity;
		// Friend names are stored as one string separated by '&'
		SharedPreferences sharedPreferences = activity.getSharedPreferences(settingName, Context.MODE_PRIVATE);
		// A single empty entry lets the loop below fill all five slots with "???" when nothing is
		// stored.
		String[] savedNames = {""};
		String savedNamesStr = sharedPreferences.getString(mUserFrindNameListKey, "");
		// Example: "Ann&Bob" splits into [Ann, Bob], so slots 0 and 1 get those names and slots 2
		// to 4 get "???"; an empty piece, as in "Ann&&Bob", also becomes "???".
		if(!savedNamesStr.equals(""))
		{
			savedNames = savedNamesStr.split("&");
		}
		for(int i = 0 ; i < 5 ; i++)
		{
			if (i < savedNames.length && !savedNames[i].equals(""))
			{
				mUserFrindNameList[i] = savedNames[i];
			}
			else
			{
				mUserFrindNameList[i] = "???";
			}
		}
		initData();
	}
	/**
	 * Returns false without doing anything once initialized and true after the first full setup.
	 */
	public static boolean initData()
	{
		if(mIsInitFinished)
		{
			return false;
		}
		// Initialize the SDK before executing any other operations
		n.u(mActivity.getApplicationContext(), SdkMain.readyCallback);
		// Set before the rest of the setup so the onResume replay at the end sees initialization
		// as done instead of just setting mIsWaitResume again.
		mIsInitFinished = true;
		mAuth = FirebaseAuth.getInstance();
		mFacebookEventsLogger = h.j(mActivity);

		mCallbackManager = new com.facebook.internal.e_2();
		com.facebook.login.o loginManager = com.facebook.login.o.a();
		// Login results: cancel reports -1, an SDK error reports -2 with its message, and success
		// notifies the listener and then starts the Firebase exchange with the result's access
		// token.
		d.c.h<p> loginCallback = new d.c.h<p>()
		{
			@Override
			public void onCancel()
			{
				runNativeOnLoginFailed(-1, "User Cancelled!");
			}

			@Override
			public void onError(d.c.k error)
			{
				runNativeOnLoginFailed(-2, error.getLocalizedMessage());
			}

			@Override
			public void onSuccess(p loginResult)
			{
				if(null != mFacebookListener)
				{
					mFacebookListener.loginSuccess();
				}
				handleFacebookAccessToken(loginResult.a);
			}
		};
		if(!(mCallbackManager instanceof com.facebook.internal.e_2))
		{
			throw new d.c.k("Unexpected CallbackManager, please use the provided Factory.");
		}
		((com.facebook.internal.e_2) mCallbackManager).a(com.facebook.internal.e_2.b_2.Login.a(), new l(loginManager, loginCallback));
		mAccessTokenTracker = new e_2()
		{
			@Override
			public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
			{
			}
		};
		mAccessToken = AccessToken.r();
		// On each profile change the listener is told first; an icon download follows only for a
		// non-null profile when setUserIconSize has already set both sizes above zero.
		mProfileTracker = new b0()
		{
			@Override
			public void onCurrentProfileChanged(Profile oldProfile, Profile newProfile)
			{
				if(null != mFacebookListener)
				{
					mFacebookListener.profileChange();
				}
				if(null != newProfile && mUserIconWidth > 0 && mUserIconHeight > 0)
				{
					updateUserImage();
				}
			}
		};

		mShareDialog = new c_2(mActivity);
		// Share results report success only; cancel and error are ignored.
		d.c.h<com.facebook.share.a_2> shareCallback = new d.c.h<com.facebook.share.a_2>()
		{
			@Override
			public void onCancel()
			{
			}

			@Override
			public void onError(d.c.k error)
			{
			}

			@Override
			public void onSuccess(com.facebook.share.a_2 result)
			{
				if(null != mFacebookListener)
				{
					mFacebookListener.shareSuccess();
				}
			}
		};
		if(!(mCallbackManager instanceof com.facebook.internal.e_2))
		{
			throw new d.c.k("Unexpected CallbackManager, please use the provided Factory.");
		}
		// Registers on the same callback manager as login, so share results also arrive through
		// onActivityResult.
		mShareDialog.d((com.facebook.internal.e_2) mCallbackManager, shareCallback);
		// Replays an onResume that came in before initialization finished.
		if(mIsWaitResume)
		{
			onResume();
		}
		return true;
	}

	/**
	 * Stores the flag in Settings2.debug and n.i. When enabling, it adds y.APP_EVENTS to n.a under
	 * the lock of n.a, and adds GRAPH_API_DEBUG_WARNING only when GRAPH_API_DEBUG_INFO is already
	 * present and the warning is absent. Turning debug off leaves the entries in place.
	 */
	public static void setLogMode(boolean isDebug)
	{
		Settings2.debug = isDebug;
		n.i = isDebug;
		if(isDebug)
		{
			y appEvents = y.APP_EVENTS;
			synchronized (n.a)
			{
				n.a.add(appEvents);
				y debugWarning = y.GRAPH_API_DEBUG_WARNING;
				if(n.a.contains(y.GRAPH_API_DEBUG_INFO) && !n.a.contains(debugWarning))
				{
					n.a.add(debugWarning);
				}
			}
		}
	}
	public static void setFacebookListener(FacebookListener facebookListener)
	{
		mFacebookListener = facebookListener;
	}
	/**
	 * Call before the profile changes; a zero or negative size stops the tracker from downloading
	 * icons.
	 */
	public static void setUserIconSize(int width,int height)
	{
		mUserIconWidth = width;
		mUserIconHeight = height;
	}

	public static String getUserFriendNameListStr()
	{
		if(mUserFrindNameListStr.equals(""))
		{
			mUserFrindNameListStr = Settings2.getString(mUserFrindNameListKey);
		}
		return mUserFrindNameListStr;
	}

	/**
	 * Returns the shared array itself, so a caller that writes to it changes the names everyone
	 * sees.
	 */
	public static String[] getUserFrindList()
	{
		return mUserFrindNameList;
	}


	/**
	 * Loads the bitmap and writes it as a quality-100 JPEG to files/facebookUserIcon/<name>.jpg on
	 * a new thread, then tells the listener on that same background thread. Any exception is
	 * printed and dropped, so a failed download is silent.
	 */
	public static void downloadUserImage(final Activity activity,final Uri uri,final String name)
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Bitmap loadedImage = Settings2.loadBitmap(activity, uri);
					// A null or empty bitmap leaves any earlier file in place and sends no
					// notification.
					if(loadedImage != null && loadedImage.getByteCount() > 0)
					{
						File fileFacebookUserIcon = new File(activity.getFilesDir() , "facebookUserIcon");
						if(!fileFacebookUserIcon.exists())
						{
							fileFacebookUserIcon.mkdir();
						}
						String fileName = name+".jpg";
						File filePathIcon = new File(fileFacebookUserIcon,fileName);
						// Closed even when writing or flushing fails.
						try (FileOutputStream out = new FileOutputStream(filePathIcon))
						{
							loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						}
						if(null != mFacebookListener)
						{
							mFacebookListener.userIconChange();
						}
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Builds the picture URL for the current profile and passes it to downloadUserImage. Without a
	 * profile nothing happens.
	 */
	public static void updateUserImage()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		Profile profile = Profile.r();
		if(null != profile)
		{
			String userIconName = profile.b;
			int width = mUserIconWidth;
			int height = mUserIconHeight;
			String accessToken;
			// The current token string is used when AccessToken.v() returns true; otherwise the
			// empty string goes to the f0.B check below.
			if (AccessToken.v()) {
				accessToken = AccessToken.r().g;
			} else {
				accessToken = "";
			}
			String userId = profile.b;
			h0.g(userId, "userId");
			// Negative sizes are clamped; example: width -5 and height 80 give width 0 and height
			// 80, so only the height parameter is added. Width and height both 0 throw
			// IllegalArgumentException.
			width = Math.max(width, 0);
			height = Math.max(height, 0);
			if (width == 0 && height == 0) {
				throw new IllegalArgumentException("Either width or height must be greater than 0");
			}
			Uri.Builder uriBuilder = Uri.parse(d0.c())
					.buildUpon()
					.path(String.format(Locale.US, "%s/%s/picture", n.i(), userId));
			if (height != 0) {
				uriBuilder.appendQueryParameter("height", String.valueOf(height));
			}
			if (width != 0) {
				uriBuilder.appendQueryParameter("width", String.valueOf(width));
			}
			uriBuilder.appendQueryParameter("migration_overrides", "{october_2012:true}");
			if (!f0.B(accessToken)) {
				uriBuilder.appendQueryParameter("access_token", accessToken);
			}
			Uri uri = uriBuilder.build();
			// getUserIconName rebuilds this same name from getUserId, which also returns
			// profile.b, so the lookup matches the downloaded file.
			String name = mIgnoreConfusion + userIconName;
			downloadUserImage(mActivity, uri, name);
		}
	}
	

	/**
	 * Trackers exist only after initData, which is why the flag is checked before stopping them.
	 */
	public static void onDestroy()
	{
		if(!mIsInitFinished)
		{
			return;
		}
		mAccessTokenTracker.stopTracking();
		mProfileTracker.stopTracking();
	}


	/********************************** FB integration start ******************************************/
	public static void logIn() {
		if(!mIsInitFinished)
		{
			return ;
		}

		// The whole login runs on the UI thread. It builds a read request for public_profile and
		// user_friends from the login manager's behavior, audience and auth type, plus a fresh
		// random auth id, logs a start event, and launches FacebookActivity for a result.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.facebook.login.o loginManager = com.facebook.login.o.a();
				Activity activity = mActivity;
				Collection<String> permissions = Arrays.asList("public_profile", "user_friends");
				if (permissions != null) {
					// Any permission for which o.b returns true throws d.c.k with this message; it
					// is thrown inside the Runnable, so it surfaces on the UI thread, not to the
					// caller of logIn.
					for (String permission : permissions) {
						if (com.facebook.login.o.b(permission)) {
							String message = String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
									permission);
							throw new d.c.k(message);
						}
					}
				}
				com.facebook.login.i loginBehavior = loginManager.a;
				Set<String> permissionSet = Collections.unmodifiableSet(permissions != null ? new HashSet<>(permissions) : new HashSet<String>());
				com.facebook.login.b_2 defaultAudience = loginManager.b_4;
				String authType = loginManager.d_4;
				String applicationId = n.c();
				String authId = UUID.randomUUID().toString();
				LoginClient.Request request = new LoginClient.Request(loginBehavior, permissionSet, defaultAudience, authType, applicationId, authId);
				// The value from AccessToken.v() is also written to the logged extras as
				// isReauthorize.
				request.h = AccessToken.v();
				h0.f(activity, "activity");
				// The start event is logged only when a logger is obtained; a JSONException only
				// drops the extras, and the bundle is still sent.
				com.facebook.login.k loginLogger = b.a.b.a.a_2.b(activity);
				if (loginLogger != null) {
					Bundle loggerBundle = com.facebook.login.k.b(request.g);
					try {
						JSONObject extras = new JSONObject();
						extras.put("login_behavior", request.b.toString());
						extras.put("request_code", LoginClient.R());
						extras.put("permissions", TextUtils.join(",", request.d));
						extras.put("default_audience", request.e.toString());
						extras.put("isReauthorize", request.h);
						if (loginLogger.c != null) {
							extras.put("facebookVersion", loginLogger.c);
						}
						loggerBundle.putString("6_extras", extras.toString());
					} catch (JSONException e) {
					}
					r eventsLogger = loginLogger.a;
					// The start event is sent only when n.e() returns true.
					if (n.e()) {
						eventsLogger.a.m("fb_mobile_login_start", null, loggerBundle);
					}
				}
				// Registers a static callback for the Login request code; onActivityResult uses
				// this static map when the instance map has no entry.
				com.facebook.internal.e_2.b(com.facebook.internal.e_2.b_2.Login.a(), new com.facebook.login.n(loginManager));
				Intent intent = new Intent();
				intent.setClass(n.b(), FacebookActivity.class);
				intent.setAction(request.b.toString());
				Bundle requestBundle = new Bundle();
				requestBundle.putParcelable("request", request);
				intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
				boolean started = false;
				// If FacebookActivity does not resolve or cannot be started, the error is reported
				// through loginManager.c as an ERROR result and then rethrown on the UI thread.
				if (n.b().getPackageManager().resolveActivity(intent, 0) != null) {
					try {
						activity.startActivityForResult(intent, LoginClient.R());
						started = true;
					} catch (ActivityNotFoundException e) {
					}
				}
				if (!started) {
					d.c.k error = new d.c.k("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
					loginManager.c(activity, LoginClient.Result.b_2.ERROR, null, error, false, request);
					throw error;
				}
			}
		});
	}


	public static FirebaseAuth getAuth() {
		return mAuth;
	}
	/**
	 * Takes the token string, wraps it in a FacebookAuthCredential and signs in through
	 * getAuth().c. mAuth and mActivity must already be set by init. On success the Firebase uid is
	 * stored and reported to native code; on failure code -3 is reported with the exception
	 * message.
	 */
	public static void handleFacebookAccessToken(AccessToken token) {
		final String accessToken = token.g;
		FacebookAuthCredential credential = new FacebookAuthCredential(accessToken);
		Task<AuthResult> signInTask = getAuth().c(credential);
		Activity activity = mActivity;
		OnCompleteListener<AuthResult> completeListener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				if (task.isSuccessful()) {
					// Sign in success: store the Firebase uid and notify native code
					zzx currentUser = (zzx) getAuth().f;
					zzt userInfo = currentUser.d_4;
					String uid = userInfo.b;
					// Stored before native code is notified; isLogin reads it back through getUid
					// to decide whether a Firebase sign-in still has to run.
					Settings2.putString(mActivity, STORAGE_UID_KEY, uid);

					runNativeOnLoginSuccess(currentUser.d_4.b);
				} else {
					Exception exception = task.getException();
					runNativeOnLoginFailed(-3, exception.getLocalizedMessage());

				}
			}
		};
		// The listener runs on the main thread; it is dropped when the activity stops
		signInTask.addOnCompleteListener(activity, completeListener);
	}
	/**
	 * queueEvent runs the native call on the GL rendering thread rather than the caller's thread.
	 */
	public static void runNativeOnLoginSuccess(String uid)
	{
		final String finalS = uid;
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				nativeOnLoginSuccess(finalS);
			}
		});
	}
	/**
	 * Same GL-thread handoff as the success path, carrying the code and message.
	 */
	public static void runNativeOnLoginFailed(int code,String msg)
	{
		final int finalCode = code;
		final String finalMsg = msg;
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				nativeOnLoginFailed(finalCode, finalMsg);
			}
		});
	}
	
	
	/**
	 * Returns true when AccessToken.r() is non-null and its H() returns false. If the stored uid
	 * is empty it also starts the Firebase exchange, which finishes later, so true can come back
	 * before a uid exists.
	 */
	public static boolean isLogin()
	{
		if(!mIsInitFinished)
		{
			return false;
		}
		
		AccessToken accessToken = AccessToken.r();
		boolean isLoggedIn = accessToken != null && !accessToken.H();
		if(isLoggedIn&&getUid().length() == 0)
		{
			handleFacebookAccessToken(accessToken);
		}
		return isLoggedIn;
	}
	public static String getUid() {
		return Settings2.getString(STORAGE_UID_KEY);
	}
	/**
	 * Clears the token and profile, writes false for express_login_allowed, signs out of Firebase
	 * and cleans up FirebaseDatabaseMgr, then clears the stored uid with a blocking commit.
	 */
	public static void logOut()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		com.facebook.login.o loginManager = com.facebook.login.o.a();
		AccessToken.K(null);
		Profile.u(null);
		SharedPreferences.Editor loginEditor = loginManager.c_4.edit();
		loginEditor.putBoolean("express_login_allowed", false);
		loginEditor.apply();
		FirebaseAuth.getInstance().d();
		FirebaseDatabaseMgr.getInstance().cleanUp();
		SharedPreferences.Editor editor = mActivity.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit();
		editor.putString("storage_uid_key", "");
		editor.commit();
	}
	
	/**
	 * Must be forwarded from the host activity. It looks up the request code in the callback
	 * manager's own map first and then in the static map under the class lock; codes found in
	 * neither map are ignored.
	 */
	public static void onActivityResult(int MetaValue,int ResponseCode,Intent intent)
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		com.facebook.internal.e_2.a_2 callback = ((com.facebook.internal.e_2) mCallbackManager).a.get(MetaValue);
		if(callback != null)
		{
			callback.a(ResponseCode, intent);
		}
		else
		{
			Integer requestCode = MetaValue;
			com.facebook.internal.e_2.a_2 staticCallback;
			synchronized (com.facebook.internal.e_2.class)
			{
				staticCallback = com.facebook.internal.e_2.b.get(requestCode);
			}
			if(staticCallback != null)
			{
				staticCallback.a(ResponseCode, intent);
			}
		}
	}
	
	public static void onPause()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		h.c();
	}
	
	/**
	 * A call before initialization is only recorded; initData performs it later.
	 */
	public static void onResume()
	{
		if(!mIsInitFinished)
		{
			mIsWaitResume = true;
			return ;
		}
		h.a();
	}
	
	/********************************** FB integration end ******************************************/

	
	public static void sendRequestUserFriends()
	{
		if(!mIsInitFinished)
		{
			return ;
		}	
	 String userId = "";
	 Profile profile = Profile.r();
		if(null != profile)
		{
			userId = profile.b;
		}
		
	 final String finalUserId = userId;
	// Sends GET "/<userId>/friends" on the UI thread; with no profile the id part is empty.
	mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        	AccessToken token = AccessToken.r();
    		String path = "/" + finalUserId + "/friends";
       		GraphRequest request = new GraphRequest(token, path, null, w.GET,
    				new GraphRequest.d_2() {
    					@Override
    					public void onCompleted(v response) {
    						if(null != response)
    						{
    							try
    							{
    								// Reads summary.total_count and the data array; any JSON
    								// error, including a missing summary, is swallowed and nothing
    								// is saved or reported.
    								JSONObject jsonObject = response.b;
    								int friend_count = jsonObject.getJSONObject("summary").getInt("total_count");
    								JSONArray friendsArray = jsonObject.getJSONArray("data");

    								int data_count = friendsArray.length();
    								// Example: 3 friends returned replace slots 0 to 2, and slots
    								// 3 and 4 keep their earlier names or "???".
    								data_count = data_count>5?5:data_count;
    								for(int i = 0; i < data_count; i++)
    								{
    									String name = friendsArray.getJSONObject(i).getString("name");
    									mUserFrindNameList[i] = name;
    								}  
    	                       	Settings2.putStringArray(mActivity, settingName, mUserFrindNameListKey, mUserFrindNameList);
    	                       	if(null != mFacebookListener)
    	    					{
    	                       		int jsonFrindCount = friendsArray.length();
    	                       		// Passes the total friend count and the number of entries in
    	                       		// this response, which can differ.
    	                       		mFacebookListener.userFriendNumCallback(friend_count,jsonFrindCount);
    	    					}
    							}
    							catch (Exception e)
    							{
								}
    						}
    					}
    				});
    	           request.e();
        }
    });	
	}




	/**
	 * Logs fb_mobile_complete_registration with method Facebook; errors are swallowed.
	 */
	public static void sendEventUserDay0Mins60()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle bundle = new Bundle();
				bundle.putString("fb_registration_method", "Facebook");
				mFacebookEventsLogger.a.k("fb_mobile_complete_registration", bundle);
			}
		}
		catch (Exception ex)
		{

		}
	}
    
    /**
     * Logs fb_mobile_level_achieved with fb_level "001".
     */
    public static void sendEventUserDay0Mins40()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
    	try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle bundle = new Bundle();
				bundle.putString("fb_level", "001");
				mFacebookEventsLogger.a.k("fb_mobile_level_achieved", bundle);
			}
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Logs fb_mobile_rate with value 1.0, a max rating of 5 and fixed product content.
	 */
	public static void sendEventUserDay0Mins20()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle bundle = new Bundle();
				bundle.putString("fb_content_type", "product");
				bundle.putString("fb_content_id", "001");
				bundle.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				bundle.putInt("fb_max_rating_value", 5);
				mFacebookEventsLogger.a.j("fb_mobile_rate", 1.0, bundle);
			}
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Logs fb_mobile_add_to_cart with value 0.1 in USD.
	 */
	public static void sendEventUserDay1Mins120()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle bundle = new Bundle();
				bundle.putString("fb_content_type", "product");
				bundle.putString("fb_content_id", "001");
				bundle.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				bundle.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("fb_mobile_add_to_cart", 0.1, bundle);
			}
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Logs fb_mobile_add_to_wishlist with value 0.1 in USD; with no try block, exceptions reach
	 * the caller.
	 */
	public static void sendEventUserDay1Login()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			Bundle bundle = new Bundle();
			bundle.putString("fb_content_type", "product");
			bundle.putString("fb_content_id", "001");
			bundle.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
			bundle.putString("fb_currency", "USD");
			mFacebookEventsLogger.a.j("fb_mobile_add_to_wishlist", 0.1, bundle);
		}
	}
	/**
	 * Logs a Subscribe event with value 0.1 in USD and order id EventEvery10m.
	 */
	public static void sendEventUserEvery10Mins()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle bundle = new Bundle();
				bundle.putString("fb_order_id", "EventEvery10m");
				bundle.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("Subscribe", 0.1, bundle);
			}
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Logs the name only, with no value or parameters, through mFacebookEventsLogger.h.
	 */
	public static void onEvent(String eventName)
	{		
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{			
			if(null != mFacebookEventsLogger)
			{
				mFacebookEventsLogger.h(eventName);
			}	
		}
		catch (Exception ex)
		{
			
		}	
	}
	
	/**
	 * Works without the init check but needs the logger. An empty key sends nothing, an empty
	 * value is sent as the text "null", and a null key or value throws an exception that the catch
	 * swallows.
	 */
	public static void logCustomerEvent(String key,String value)
	{
		try
		{			
			if(null != mFacebookEventsLogger)
			{
				if(key.isEmpty())
				{
					return ;
				}
				String str;
				if(value.isEmpty())
				{
					str = "null";
				}
				else
				{
					str = value;
				}
				Bundle parameters = new Bundle();
				parameters.putString("fb_customer_event_param",str);
				mFacebookEventsLogger.a.k(key, parameters);
			}	
		}
		catch (Exception ex)
		{
			
		}	
	}
	
	/**
	 * Works without the init check; the bundle is passed on as given and failures are swallowed.
	 */
	public static void sendEvent(String eventName, Bundle bundle)
	{	
		try
		{	
			if(null != mFacebookEventsLogger)
			{
				mFacebookEventsLogger.a.k(eventName,bundle);
			}
		}
		catch (Exception ex)
		{
			
		}	
	}
	
	/**
	 * Writes um_ReferrerChannel into Cocos2dxPrefsFiles with a blocking commit.
	 */
	public static void putReferrerChannel(Context ctx , String s)
	{
		SharedPreferences.Editor editor = ctx.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE).edit();
		editor.putString("um_ReferrerChannel", s);
		editor.commit();
	}
	/**
	 * Fetches deferred app link data. The callback stores the string form of appLinkData.c as the
	 * referrer channel, and a null result leaves the stored value unchanged.
	 */
	public static void fetchFacebookLinkData() {
		if(!mIsInitFinished)
		{
			return ;
		}
		try {
			com.facebook.applinks.b_2.c(mActivity, new com.facebook.applinks.b_2.a_2() {
				@Override
				public void onDeferredAppLinkDataFetched(com.facebook.applinks.b_2 appLinkData) {
					if (appLinkData != null) {
						try {
							String url = appLinkData.c.toString();
							putReferrerChannel(mActivity, url);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Logs the price as the event value with no parameters.
	 */
	public static void payEvent(String eventName,double price)
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				mFacebookEventsLogger.a.j(eventName, price, null);
			}
		}
		catch (Exception ex)
		{

		}
	} 	

	/**
	 * Maps EventID 1 to 15 onto fixed events; other ids do nothing. Only case 8 uses ad_worth, and
	 * the other cases log a fixed 1.0. No try block, so exceptions reach the caller.
	 */
	public static void sendEventUserAdWorthEventAllIn1(int EventID, float ad_worth) {
		if(!mIsInitFinished)
		{
			return ;
		}

		if( mFacebookEventsLogger == null )
		{
			return ;
		}


		switch( EventID )
		{
			case 1:
			{
			 	Bundle myParameters = new Bundle();
				myParameters.putString("fb_content_type", "product");
				myParameters.putString("fb_content_id", "001");
				myParameters.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				myParameters.putInt("fb_max_rating_value", 5);
				mFacebookEventsLogger.a.j("fb_mobile_rate", 1.0, myParameters);
			}
			break;
			case 2:
			{
				Bundle obj2 = new Bundle();
				obj2.putString("fb_level", "001");
				mFacebookEventsLogger.a.k("fb_mobile_level_achieved", obj2);
			}
			break;
			case 3:
			{
				Bundle obj3 = new Bundle();
				obj3.putString("fb_registration_method", "Facebook");
				mFacebookEventsLogger.a.k("fb_mobile_complete_registration", obj3);
			}
			break;
			case 4:
			{
				Bundle obj4 = new Bundle();
				obj4.putString("fb_content_type", "product");
				obj4.putString("fb_content_id", "001");
				obj4.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				obj4.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("fb_mobile_add_to_cart", 1.0, obj4);
			}
			break;
			case 5:
			{
				Bundle obj5 = new Bundle();
				obj5.putString("fb_content_type", "product");
				obj5.putString("fb_content_id", "001");
				obj5.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				obj5.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("fb_mobile_add_to_wishlist", 1.0, obj5);
			}
			break;
			case 6:
			{
				Bundle obj6 = new Bundle();
				obj6.putString("fb_order_id", "EventEvery10m");
				obj6.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("Subscribe", 1.0, obj6);
			}
			break;
			case 7:
			{
				Bundle obj7 = new Bundle();
				obj7.putString("fb_order_id", "Facebook001");
				obj7.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("StartTrial", 1.0, obj7);
			}
			break;
			case 8:
			{
				Bundle obj8 = new Bundle();
				obj8.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				obj8.putInt("fb_num_items", 1);
				obj8.putString("fb_content_type", "product");
				obj8.putString("fb_content_id", "001");
				obj8.putString("fb_currency", "USD");
				// The float is widened to double first; example: ad_worth 0.1f becomes BigDecimal
				// 0.10000000149011612, while 0.25f stays 0.25.
				mFacebookEventsLogger.i(BigDecimal.valueOf(ad_worth), Currency.getInstance("USD"), obj8);
			}
			break;
			case 9:
			{
				Bundle obj9 = new Bundle();
				obj9.putString("fb_content_type", "product");
				obj9.putString("fb_content_id", "001");
				obj9.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				obj9.putInt("fb_num_items", 1);
				obj9.putInt("fb_payment_info_available", 1);
				obj9.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("fb_mobile_initiated_checkout", 1.0, obj9);
			}
			break;
			case 10:
			{
				Bundle obj10 = new Bundle();
				obj10.putString("fb_content_type", "product");
				obj10.putString("fb_search_string", "facebook001");
				obj10.putInt("fb_success", 1);
				mFacebookEventsLogger.a.k("fb_mobile_search", obj10);
			}
			break;
			case 11:
			{
				Bundle obj11 = new Bundle();
				obj11.putInt("fb_success", 1);
				obj11.putString("fb_content_id", "123456789");
				obj11.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				mFacebookEventsLogger.a.k("fb_mobile_tutorial_completion", obj11);
			}
			break;
			case 12:
			{
				Bundle obj12 = new Bundle();
				obj12.putInt("fb_success", 1);
				mFacebookEventsLogger.a.k("fb_mobile_add_payment_info", obj12);
			}
			break;
			case 13:
			{
				Bundle obj13 = new Bundle();
				obj13.putString("fb_content_type", "product");
				obj13.putString("fb_content_id", "123456789");
				obj13.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				mFacebookEventsLogger.a.j("fb_mobile_spent_credits", 1.0, obj13);
			}
			break;
			case 14:
			{
				Bundle obj14 = new Bundle();
				obj14.putString("fb_content_type", "product");
				obj14.putString("fb_content_id", "123456789");
				obj14.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				obj14.putString("fb_currency", "USD");
				mFacebookEventsLogger.a.j("fb_mobile_content_view", 1.0, obj14);
			}
			break;
			case 15:
			{
				Bundle obj15 = new Bundle();
				obj15.putString("fb_description", "login5days and play");
				mFacebookEventsLogger.a.k("fb_mobile_achievement_unlocked", obj15);
			}
			break;
		}
	}

	/**
	 * Same parameters as EventID 8 above, but the amount and currency are KRW instead of USD.
	 */
	public static void sendEventUserAdWorthChanged( float ad_worth)
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		try
		{
			if(null != mFacebookEventsLogger)
			{
				Bundle	bundle = new Bundle();
				bundle.putString("fb_content", "[{\"id\": \"9527\", \"quantity\": 1}]");
				bundle.putInt("fb_num_items", 1);
				bundle.putString("fb_content_type", "product");
				bundle.putString("fb_content_id", "001");
				bundle.putString("fb_currency", "KRW");
				mFacebookEventsLogger.i(BigDecimal.valueOf(ad_worth), Currency.getInstance("KRW"), bundle);
			}
		}
		catch (Exception ex)
		{
		
		}
	}
	/**
	 * Logs StartTrial with value 0.1 in USD; not wrapped in try.
	 */
	public static void sendEventUserAdWorthGet0005()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			Bundle obj = new Bundle();
			obj.putString("fb_order_id", "Facebook001");
			obj.putString("fb_currency", "USD");
			mFacebookEventsLogger.a.j("StartTrial", 0.1, obj);
		}
	}


	/**
	 * Logs CustomizeProduct five times in a row.
	 */
	public static void sendEventUserAdWorthTest11111(){
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			for(int i =0 ; i < 5; i++)
			{
				mFacebookEventsLogger.h("CustomizeProduct");
			}
		}
	}
	/**
	 * Logs AdImpression with ad_type interstitial.
	 */
	public static void sendEventUserAdWorthTest22222()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			Bundle obj = new Bundle();
			obj.putString("ad_type", "interstitial");
			mFacebookEventsLogger.a.k("AdImpression", obj);
		}
	}
	/**
	 * Logs AdClick with ad_type interstitial.
	 */
	public static void sendEventUserAdWorthTest33333(){
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			Bundle obj = new Bundle();
			obj.putString("ad_type", "interstitial");
			mFacebookEventsLogger.a.k("AdClick", obj);
		}
	}

	public static void sendEventUserAdWorthTest44444(){
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			mFacebookEventsLogger.h("Contact");
		}
	}

	public static void sendEventUserAdWorthTest55555(){
		if(!mIsInitFinished)
		{
			return ;
		}
		if( null != mFacebookEventsLogger )
		{
			mFacebookEventsLogger.h("Donate");
		}
	}

	/**
	 * Returns null before initialization or without a current profile; otherwise returns
	 * profile.g.
	 */
	public static String getUserName()
	{
		if(!mIsInitFinished)
		{
			return null;
		}
		Profile profile = Profile.r();
		if(null == profile)
		{
			return null;
		}
		return profile.g;
	}

	/**
	 * Returns only the file name, not the path; join it with getUserIconPath. It returns null when
	 * the file is missing. A null user id turns into the literal text "null" inside the name.
	 */
	public static String getUserIconName()
	{
		if(!mIsInitFinished)
		{
			return null;
		}
		String userId = getUserId();
		String name = mIgnoreConfusion + userId + ".jpg" ;
		String path = mActivity.getFilesDir() + "/facebookUserIcon/" ;
		String filePath = path + name ;

		File filePathIcon = new File(filePath);
		if(filePathIcon.exists())
		{
			return name;
		}
		else
		{
			return null;
		}
	}
	/**
	 * Has no init check, so it needs mActivity to be set already.
	 */
	public static String getUserIconPath()
	{
		return mActivity.getFilesDir() + "/facebookUserIcon";
	}

	public static String getUserId()
	{
		if(!mIsInitFinished)
		{
			return null;
		}
		Profile profile = Profile.r();
		if(null != profile)
		{
			return profile.b;
		}
		return null;
	}

	public static void inviteFriends()
	{
		if(!mIsInitFinished)
		{
			return ;
		}

		// Uses the invite URL resource and passes no image URL.
		String url = mActivity.getString(R.string.facebook_invite_url);
		inviteFriends(url, null);
	}

	public static void inviteFriends(String url,String pUrl)
	{
		// No init check; when com.facebook.share.d.a_2.f() returns false, nothing is shown.
		if(com.facebook.share.d.a_2.f())
		{
			mActivity.runOnUiThread(new LinkShareRunnable(url, pUrl));
		}
	}

	/**
	 * Checks that link content can be shown, either directly or through the feature fallback, then
	 * on the UI thread shares a store link built from the package name. It picks a dialog handler
	 * and launches it for a result.
	 */
	public static void share()
	{
		if(!mIsInitFinished)
		{
			return ;
		}
		boolean canShow = c_2.g(ShareLinkContent.class);
		if(!canShow)
		{
			com.facebook.internal.h feature = c_2.h(ShareLinkContent.class);
			canShow = feature != null && b.a.b.a.a_2.g(feature);
		}
		if(canShow)
		{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String url = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
					ShareLinkContent.b_2 builder = new ShareLinkContent.b_2();
					builder.a = Uri.parse(url);
					ShareLinkContent content = new ShareLinkContent(builder, null);
					c_2 share = mShareDialog;
					share.g = true;
					Object defaultMode = j.e;
					boolean shouldFailOnDataError = defaultMode == defaultMode;
					com.facebook.internal.a_2 appCall = null;
					if (share.c == null) {
						share.c = share.c();
					}
					// The first handler whose a(content, true) accepts the content is used, and
					// the loop stops after that one attempt even if it throws.
					for (j.a_2 handler : (List<j.a_2>) share.c) {
						if (!shouldFailOnDataError && !f0.b(handler.c(), defaultMode)) {
							continue;
						}
						if (!handler.a(content, true)) {
							continue;
						}
						try {
							appCall = handler.b(content);
						} catch (d.c.k e) {
							appCall = share.a();
							b.a.b.a.a_2.W0(appCall, e);
						}
						break;
					}
					// With no accepting handler, a call carrying this error is created and
					// launched instead.
					if (appCall == null) {
						appCall = share.a();
						b.a.b.a.a_2.W0(appCall, new d.c.k("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14."));
					}
					// The result returns through onActivityResult, where the share callback from
					// initData reports success.
					share.a.startActivityForResult(appCall.b, appCall.c);
					com.facebook.internal.a_2.a(appCall);
				}
			});
		}
	}

	/**
	 * Instance accessor for the static activity set by init.
	 */
	public Activity getActivity()
	{
		return mActivity;
	}
}
