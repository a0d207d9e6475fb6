/*
 * Keeps one process-wide login state for the app. A login call sends the credentials; on a "101"
 * reply its callback records the user id, balance and VIP status in ConfigManager and in public
 * fields. It then starts a pay-record query and, when the local word table is empty, a word-list
 * download into that table. A rejected reply or a network error becomes a Handler message that
 * shows a toast, and the caller's RequestCallBack, if given, gets true or false from inside those
 * callbacks. loginOut clears the fields and cached flags and empties the word table, and
 * replaceUserLogin chains it with a fresh login.
 */
package com.zaldenix.cet4.activity.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.activity.payment.protocol.PayRecordRequest;
import com.zaldenix.cet4.activity.payment.protocol.PayRecordResponse;
import com.zaldenix.cet4.activity.protocol.LoginRequest;
import com.zaldenix.cet4.activity.protocol.LoginResponse;
import com.zaldenix.cet4.activity.protocol.WordListRequest;
import com.zaldenix.cet4.activity.protocol.WordListResponse;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.INetStateReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;

/**
 * 账户管理器:负责对特定的用户登录的进行管理
 */
public class AccountManager

{
	/**
	 * Written only by the login reply callbacks and never reset by loginOut; login returns
	 * whatever value it holds once the request has been handed to ClientSession.
	 */
	private boolean loginSuccess = false;
	private static AccountManager instance;
	private static Context mContext;
	/** 登录状态 0:未登录 1:登陆 */
	public int loginStatus = 0;

	public static final int LOGIN_STATUS_UNLOGIN = 0;

	public static final int LOGIN_STATUS_LOGIN = 1;

	private AccountManager() {

	}

	/**
	 * Creates the instance on the first call only, but stores the context argument on every call,
	 * so toasts and WordOp use the context of the most recent caller.
	 */
	public static synchronized AccountManager Instace(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new AccountManager();

		}
		return instance;
	}

	/**
	 * True only while loginStatus is LOGIN_STATUS_LOGIN, which a successful reply sets and
	 * loginOut clears; a rejected reply or a network error leaves it unchanged.
	 */
	public boolean checkUserLogin() {
		boolean rst;

		rst = loginStatus == LOGIN_STATUS_LOGIN;
		return rst;
	}

	/** 用户名和密码的变量 */
	public String userName;
	public String userPwd;
	/**
	 * Holds the server's message from the last rejected login; handler message 1 shows it only
	 * when it is non-null and non-empty.
	 */
	public String registError;
	/** 用户ID的变量 */
	public String userId;
	/** 用户昵称的变量 */
	public String userNickname;
	/** 用户爱语币的变量 */
	public String iyubi;

	/**
	 * Raw expiry from the login reply, in seconds, since it is multiplied by 1000 before being
	 * compared with System.currentTimeMillis.
	 */
	public String expireTime;

	/**
	 * Raw VIP status from the reply, still wrapped in double quotes, so a VIP user has the value
	 * "\"1\"" rather than "1".
	 */
	public String vipStatus;

	private TextView buyAppInfo;

	public boolean isPaidSubscribers;

	/** 用户的爱语币余额与会员状态: set by a successful login, null when logged out */
	public UserInfo userInfo;

	public static class UserInfo {
		public String iyubi;
		public String vipStatus;
	}

	/**
	 * Bound to the main Looper, whichever thread first makes this manager (a network callback may),
	 * so the toasts below run on the main thread. Message 1 shows the server's failure text;
	 * message 2 reports a network-level failure.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(registError!=null&&!registError.isEmpty()){
					Toast.makeText(mContext, registError, Toast.LENGTH_SHORT).show();
				}
				break;

			case 2:
				// A stored "loginsyb" of "350" or "240" selects the user-not-found or
				// wrong-password toast and is then reset to "0", so a later network error falls
				// through to the generic check-network toast.
				if(ConfigManager.Instance().loadString("loginsyb").equals("350")) {
					Toast.makeText(mContext, "登录失败！用户名不存在！", Toast.LENGTH_SHORT).show();
					ConfigManager.Instance().putString("loginsyb", "0");
				} else if(ConfigManager.Instance().loadString("loginsyb").equals("240")) {
					Toast.makeText(mContext, "登录失败！密码错误！", Toast.LENGTH_SHORT).show();
					ConfigManager.Instance().putString("loginsyb", "0");
				} else
					Toast.makeText(mContext, "登录失败！请检查网络！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sends the login request and returns loginSuccess as read right after that call; the outcome
	 * of this attempt reaches rc, called with true after the reply has been stored, or with false
	 * on a rejected reply or a network error.
	 */
	public boolean login(String userName, String userPwd, final RequestCallBack rc) {

		this.userName = userName;
		this.userPwd = userPwd;

		ClientSession.Instace().asynGetResponse(
				new LoginRequest(this.userName, this.userPwd),
				new IResponseReceiver() {

					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest httpRequest, int rspCookie) {
						LoginResponse rr = (LoginResponse) response;

						// The server's result code arrives with its quotes, so success is the
						// exact string "\"101\"", not 101.
						if (rr.result.equals("\"101\"")) {
							userId = rr.uid.substring(0, rr.uid.length());
							ConfigManager.Instance().putString("useridin", userId);
							loginSuccess = true;
							loginStatus = LOGIN_STATUS_LOGIN;

							// Sent once the user id is known; its reply can set isvip to true
							// independently of the expiry check below, which also writes isvip.
							ClientSession.Instace().asynGetResponse(
									new PayRecordRequest(userId, "4"),
									new IResponseReceiver() {
										public void onResponse(
												BaseHttpResponse response,
												BaseHttpRequest httpRequest,
												int rspCookie) {
											PayRecordResponse payRecord = (PayRecordResponse) response;
											Log.e("return",payRecord.result + payRecord.msg);
											if (payRecord.result.equals("1")) {
												ConfigManager.Instance().putBoolean("isvip", true);

											} 
										}
									});

							expireTime = rr.expireTime;
							vipStatus = rr.vipStatus;
							// Drops the first and last characters, the quotes around the amount:
							// "\"25\"" becomes "25". userInfo.iyubi then reads the stripped value
							// back from the config.
							ConfigManager
							.Instance()
							.putString(
									"currUserAmont",
									rr.Amount.substring(
											1,
											rr.Amount.length()
													- 1));
							ConfigManager.Instance().putBoolean("islogin",
									true);
							userInfo = new UserInfo();
							userInfo.iyubi = ConfigManager.Instance().loadString("currUserAmont");
							userInfo.vipStatus = vipStatus.replace("\"", "");
							// VIP counts only while the expiry, converted from seconds to
							// milliseconds, is later than now. An expireTime of "2" gives 2000 ms,
							// earlier than any current clock, so isvip is stored false.
							if (vipStatus.equals("\"1\"")) {
								long time = System.currentTimeMillis();
								System.out.println("time==" + time);
								if ((Long.parseLong(expireTime)) * 1000 > time) {
									System.out.println("哈哈");
									ConfigManager.Instance().putLong(
											"expireTime",
											(Long.parseLong(expireTime)) * 1000);
									ConfigManager.Instance().putBoolean(
											"isvip", true);

									ConfigManager.Instance().putString(
											"vipStatus", "1");
								} else {
									ConfigManager.Instance().putBoolean(
											"isvip", false);
								}
							} else {
								ConfigManager.Instance().putString("vipStatus",
										"0");
							}
							// The caller hears of success before the word-list check below runs,
							// so any word sync is still in progress at that point.
							if (rc != null) {
								rc.requestResult(true);
	
							}
							// The server word list is fetched only when the local table has no
							// rows, so an existing local list is never merged with or overwritten
							// by the server's.
							final WordOp wo = new WordOp(mContext);
							int i = (int) wo.getDataCount("word");
							Log.e("生词本本地项数", String.valueOf(i));
							if (i != 0) {
								Log.e("网络生词本", "不同步");
							} else {
								Log.e("网络生词本", "开始同步");
								ClientSession.Instace().asynGetResponse(
										new WordListRequest(userId),
										new IResponseReceiver() {

											@Override
											public void onResponse(
													BaseHttpResponse response,
													BaseHttpRequest httpRequest,
													int rspCookie) {
												WordListResponse wlr = (WordListResponse) response;
												Log.e("网络生词本数量",
														String.valueOf(wlr.words
																.size()));
												for (int i = 0; i < wlr.words
														.size(); i++) {
													Log.e("网络生词本",
															wlr.words.get(i).key);
												}
												// Saves the whole downloaded list in one call, after
												// every key has been logged.
												wo.saveData(wlr.words);

											}
										}, null, null);
							}

						} else {
							// A rejected reply leaves loginStatus and userId as they were; only
							// loginSuccess and the cached islogin flag become false.
							registError = rr.message;
							handler.sendEmptyMessage(1);
							loginSuccess = false;
							Log.e("登录", "登录失败！");
							ConfigManager.Instance().putBoolean("islogin",
									false);
							if (rc != null) {
								rc.requestResult(false);
							}

						}
					}

				}, null, new INetStateReceiver() {

					public void onStartConnect(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onConnected(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onStartSend(BaseHttpRequest httpRequest,
							int rspCookie, int totalLen) {

					}

					public void onSend(BaseHttpRequest httpRequest,
							int rspCookie, int len) {

					}

					public void onSendFinish(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onStartRecv(BaseHttpRequest httpRequest,
							int rspCookie, int totalLen) {

					}

					public void onRecv(BaseHttpRequest httpRequest,
							int rspCookie, int len) {

					}

					public void onRecvFinish(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					// A transport failure shows a toast through message 2 and reports false, but
					// leaves loginSuccess, loginStatus and the cached islogin flag untouched.
					public void onNetError(BaseHttpRequest request,
							int rspCookie, ErrorResponse errorInfo) {

						handler.sendEmptyMessage(2);
						if(rc!=null){
							rc.requestResult(false);
						}
					
					}

					public void onCancel(BaseHttpRequest httpRequest,
							int rspCookie) {

					}
				});
		return loginSuccess;

	}
	/**
	 * Same flow as the three-argument login, except that x and y are passed on to LoginRequest and
	 * the server's failure message is also logged.
	 */
	public boolean login(String userName, String userPwd,String x,String y,final RequestCallBack rc) {

		this.userName = userName;
		this.userPwd = userPwd;

		ClientSession.Instace().asynGetResponse(
				new LoginRequest(this.userName, this.userPwd,x,y),
				new IResponseReceiver() {

					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest httpRequest, int rspCookie) {
						LoginResponse rr = (LoginResponse) response;

						if (rr.result.equals("\"101\"")) {
							userId = rr.uid.substring(0, rr.uid.length());
							ConfigManager.Instance().putString("useridin", userId);
							loginSuccess = true;
							loginStatus = LOGIN_STATUS_LOGIN;

							ClientSession.Instace().asynGetResponse(
									new PayRecordRequest(userId, "4"),
									new IResponseReceiver() {
										public void onResponse(
												BaseHttpResponse response,
												BaseHttpRequest httpRequest,
												int rspCookie) {
											PayRecordResponse payRecord = (PayRecordResponse) response;
											Log.e("return",payRecord.result + payRecord.msg);
											if (payRecord.result.equals("1")) {
												ConfigManager.Instance().putBoolean("isvip", true);

											} 
										}
									});

							expireTime = rr.expireTime;
							vipStatus = rr.vipStatus;
							ConfigManager
							.Instance()
							.putString(
									"currUserAmont",
									rr.Amount.substring(
											1,
											rr.Amount.length()
													- 1));
							ConfigManager.Instance().putBoolean("islogin",
									true);
							userInfo = new UserInfo();
							userInfo.iyubi = ConfigManager.Instance().loadString("currUserAmont");
							userInfo.vipStatus = vipStatus.replace("\"", "");
							if (vipStatus.equals("\"1\"")) {
								long time = System.currentTimeMillis();
								System.out.println("time==" + time);
								if ((Long.parseLong(expireTime)) * 1000 > time) {
									System.out.println("哈哈");
									ConfigManager.Instance().putLong(
											"expireTime",
											(Long.parseLong(expireTime)) * 1000);
									ConfigManager.Instance().putBoolean(
											"isvip", true);

									ConfigManager.Instance().putString(
											"vipStatus", "1");
								} else {
									ConfigManager.Instance().putBoolean(
											"isvip", false);
								}
							} else {
								ConfigManager.Instance().putString("vipStatus",
										"0");
							}
							if (rc != null) {
								rc.requestResult(true);
	
							}
							final WordOp wo = new WordOp(mContext);
							int i = (int) wo.getDataCount("word");
							Log.e("生词本本地项数", String.valueOf(i));
							if (i != 0) {
								Log.e("网络生词本", "不同步");
							} else {
								Log.e("网络生词本", "开始同步");
								ClientSession.Instace().asynGetResponse(
										new WordListRequest(userId),
										new IResponseReceiver() {

											@Override
											public void onResponse(
													BaseHttpResponse response,
													BaseHttpRequest httpRequest,
													int rspCookie) {
												WordListResponse wlr = (WordListResponse) response;
												Log.e("网络生词本数量",
														String.valueOf(wlr.words
																.size()));
												for (int i = 0; i < wlr.words
														.size(); i++) {
													Log.e("网络生词本",
															wlr.words.get(i).key);
												}
												wo.saveData(wlr.words);

											}
										}, null, null);
							}

						} else {
							// Same failure path as the other overload: the message is stored for
							// the toast, islogin is cleared and rc gets false.
							registError = rr.message;
							Log.e("aaaa", registError);
							handler.sendEmptyMessage(1);
							loginSuccess = false;
							Log.e("登录", "登录失败！");
							ConfigManager.Instance().putBoolean("islogin",
									false);
							if (rc != null) {
								rc.requestResult(false);
							}

						}
					}

				}, null, new INetStateReceiver() {

					public void onStartConnect(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onConnected(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onStartSend(BaseHttpRequest httpRequest,
							int rspCookie, int totalLen) {

					}

					public void onSend(BaseHttpRequest httpRequest,
							int rspCookie, int len) {

					}

					public void onSendFinish(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onStartRecv(BaseHttpRequest httpRequest,
							int rspCookie, int totalLen) {

					}

					public void onRecv(BaseHttpRequest httpRequest,
							int rspCookie, int len) {

					}

					public void onRecvFinish(BaseHttpRequest httpRequest,
							int rspCookie) {

					}

					public void onNetError(BaseHttpRequest request,
							int rspCookie, ErrorResponse errorInfo) {

						// As in the other overload, a network error never touches the stored login
						// state.
						handler.sendEmptyMessage(2);
						if(rc!=null){
							rc.requestResult(false);
						}
					
					}

					public void onCancel(BaseHttpRequest httpRequest,
							int rspCookie) {

					}
				});
		return loginSuccess;

	}

	/**
	 * Resets the login state, clears the cached VIP flag and
	 * amount, and deletes the local word table. Always returns true.
	 */
	public boolean loginOut() {
		loginStatus = LOGIN_STATUS_UNLOGIN;
		userId = null;
		userName = null;
		userNickname = null;
		userPwd = null;
		userInfo = null;
		ConfigManager.Instance().putBoolean("isvip", false);
		ConfigManager.Instance().putString("currUserAmont", "0");
		
		
		// Emptying the word table lets the next successful login refill it from the server.
		WordOp wordOp = new WordOp(mContext);
		wordOp.deleteWord();

		return true;
	}

	/**
	 * Logs out, then logs in with no callback; since loginOut always returns true, the result is
	 * whatever login returns.
	 */
	public boolean replaceUserLogin(String userName, String password) {
		boolean result = loginOut();

		if (result) {
			result = login(userName, password, null);
		}

		return result;

	}

	/* 保存用户的账号密码 */
	public void saveUserNameAndPwd(String userName, String userPwd) {
		// Stored under the config keys userName and userPwd, which getUserNameAndPwd reads back.
		ConfigManager.Instance().putString("userName", userName);
		ConfigManager.Instance().putString("userPwd", userPwd);
	}

	public String[] getUserNameAndPwd() {
		// Index 0 holds the user name and index 1 the password, the same order in which
		// saveUserNameAndPwd stores them.
		String[] namePwd = {
				ConfigManager.Instance().loadString("userName"),
				ConfigManager.Instance().loadString("userPwd") };
		return namePwd;
	}
}
