/*
 * Keeps one shared account state for the app and drives login and logout against the server. Each
 * login call stores the credentials and sends a LoginRequest through ClientSession. On a success
 * reply the handler records the user id, marks the account logged in, starts a pay-record VIP
 * check, stores balance and VIP data in ConfigManager, reports to the RequestCallBack and, when
 * the local word book is empty, fetches the remote one into SQLite through WordOp. Failure replies
 * and network errors post to a Handler that shows a toast, and rc receives false. Logout clears
 * the in-memory user, the VIP flag, the stored balance and the local words.
 */
package com.zaldenix.cet6.activity.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet6.activity.payment.protocol.PayRecordRequest;
import com.zaldenix.cet6.activity.payment.protocol.PayRecordResponse;
import com.zaldenix.cet6.activity.protocol.LoginRequest;
import com.zaldenix.cet6.activity.protocol.LoginResponse;
import com.zaldenix.cet6.activity.protocol.WordListRequest;
import com.zaldenix.cet6.activity.protocol.WordListResponse;
import com.zaldenix.cet6.activity.sqlite.op.WordOp;
import com.zaldenix.cet6.frame.components.ConfigManager;
import com.zaldenix.cet6.frame.network.ClientSession;
import com.zaldenix.cet6.frame.network.INetStateReceiver;
import com.zaldenix.cet6.frame.network.IResponseReceiver;
import com.zaldenix.cet6.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet6.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet6.frame.protocol.ErrorResponse;

// 集中管理登录、登出，并保存和检查登录状态
public class AccountManager {

    /**
     * Values of loginStatus. Only a success reply in either login overload sets LOGIN, and only
     * loginOut sets it back to UNLOGIN.
     */
    public static final int LOGIN_STATUS_UNLOGIN = 0;
    public static final int LOGIN_STATUS_LOGIN   = 1;

    public int     loginStatus    = LOGIN_STATUS_UNLOGIN;

    public String  userId;
    public String  userName;
    public String  userNickname;
    public String  userPwd;
    /**
     * Server message from the last failed login reply. Handler case 1 shows it as a toast.
     */
    public String  registError;
    /**
     * Raw values copied from the last success reply. vipStatus is compared with its quote
     * characters, and expireTime is parsed as a count of seconds.
     */
    public String  expireTime;
    public String  vipStatus;
    public boolean isPaidSubscribers;

    /**
     * Lazily created singleton. mContext is static and is replaced on every Instace call, so
     * toasts and WordOp use the most recent context passed in.
     */
    private static AccountManager instance  = null;
    private static Context        mContext;
    private TextView              buyAppInfo;

    /**
     * Synchronized, so two threads cannot each create an instance. The context argument still
     * overwrites mContext when the instance already exists.
     */
    public static synchronized AccountManager Instace(Context context)
    {
        mContext = context;
        if (instance == null)
        {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {

    }

    /**
     * True from a success login reply until loginOut. Failed replies and network errors leave it
     * unchanged.
     */
    public boolean checkUserLogin() {

        return (loginStatus == LOGIN_STATUS_LOGIN);
    }

    /**
     * Written by the login reply handlers and returned by both login overloads. It holds whatever
     * the last handled reply left.
     */
    private boolean loginSuccess = false;

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first calls
     * Instace. Messages sent from network callbacks are handled, and their toasts shown, on that
     * thread.
     */
    Handler         handler      = new Handler() {
                                     public void handleMessage(android.os.Message msg) {
                                         super.handleMessage(msg);
                                         switch (msg.what)
                                         {

                                             // Sent by a login reply that is not a success. It
                                             // shows the server message unless that message is
                                             // null or empty.
                                             case 1:
                                                 if (registError != null && !registError.isEmpty())
                                                     Toast.makeText(mContext, registError,
                                                            Toast.LENGTH_SHORT).show();
                                                 break;

                                             // Sent from onNetError. The stored loginsyb value
                                             // picks the text, and only the two specific codes are
                                             // reset to "0". For example, "240" shows the
                                             // wrong-password toast and becomes "0", so a second
                                             // network error then shows the check-network message.
                                             case 2:

                                                 if (ConfigManager.Instance()
                                                        .loadString("loginsyb").equals("350"))
                                                 {
                                                     Toast.makeText(mContext, "登录失败！用户名不存在！",
                                                            Toast.LENGTH_SHORT).show();
                                                     ConfigManager.Instance().putString("loginsyb",
                                                            "0");

                                                 }
                                                 else if (ConfigManager.Instance()
                                                        .loadString("loginsyb").equals("240"))
                                                 {
                                                     Toast.makeText(mContext, "登录失败！密码错误！",
                                                            Toast.LENGTH_SHORT).show();
                                                     ConfigManager.Instance().putString("loginsyb",
                                                            "0");
                                                 }
                                                 else
                                                 {
                                                     Toast.makeText(mContext, "登录失败！请检查网络！",
                                                            Toast.LENGTH_SHORT).show();
                                                 }
                                                 break;
                                             default:
                                                 break;
                                         }
                                     };
                                 };

    /**
     * Stores the credentials on the instance, sends the login request and returns loginSuccess.
     * The reply handlers set that field, and they report the outcome through rc, which may be
     * null.
     */
    public boolean login(String name, String pwd, final RequestCallBack rc) {
        this.userName = name;
        this.userPwd = pwd;
        ClientSession.Instace().asynGetResponse(new LoginRequest(userName, userPwd),
                new IResponseReceiver() {
                    @Override
                    public void onResponse(final BaseHttpResponse response,
                            final BaseHttpRequest request, int rspCookie) {
                        final LoginResponse rr = (LoginResponse) response;
                        // The quotes are part of the compared text, so the reply must carry 101
                        // wrapped in literal double quotes to count as success.
                        if (rr.result.equals("\"101\""))
                        {
                            // The substring spans the whole uid, so userId is the uid text itself.
                            // It is also stored under useridin for later reads.
                            userId = rr.uid.substring(0, rr.uid.length());

                            ConfigManager.Instance().putString("useridin", userId);
                            loginSuccess = true;
                            loginStatus = LOGIN_STATUS_LOGIN;
                            // 用户登录后需要检查是否是VIP
                            ClientSession.Instace().asynGetResponse(new PayRecordRequest(userId, "4"),
                                    new IResponseReceiver() {

                                        @Override
                                        public void onResponse(BaseHttpResponse response,
                                                BaseHttpRequest request, int rspCookie) {
                                            // The pay-record reply can only set isvip to true; it
                                            // never clears it. The vipStatus branch below may
                                            // write false, so whichever write runs last decides
                                            // the stored value.
                                            PayRecordResponse response2 = (PayRecordResponse) response;
                                            Log.e("return", response2.result + response2.msg);
                                            if (response2.result.equals("1"))
                                            {
                                                ConfigManager.Instance().putBoolean("isvip",
                                                        true);
                                            }

                                        }
                                    });

                            expireTime = rr.expireTime;
                            vipStatus = rr.vipStatus;
                            // Amount has its first and last characters cut off, so a quoted 25
                            // becomes 25. An Amount shorter than two characters makes substring
                            // throw StringIndexOutOfBoundsException.
                            ConfigManager.Instance().putString("currUserAmont",
                                    rr.Amount.substring(1, rr.Amount.length() - 1));
                            // islogin is stored true before the VIP branch, so it follows the
                            // login reply whatever the VIP state.
                            ConfigManager.Instance().putBoolean("islogin", true);
                            // Only a quoted "1" status enters the expiry check. Any other value
                            // stores vipStatus "0" and leaves isvip as it was.
                            if (vipStatus.equals("\"1\""))
                            {
                                long time = System.currentTimeMillis();
                                System.out.println("time==" + time);
                                // The factor 1000 turns the seconds value into milliseconds for
                                // the clock comparison. For example, expireTime "2000" gives
                                // 2,000,000 ms, which is below the current clock, so isvip is
                                // stored false. A non-numeric value makes parseLong throw
                                // NumberFormatException.
                                if (Long.parseLong(expireTime) * 1000 > time)
                                {
                                    System.out.println("哈哈");
                                    // The stored expireTime is already in milliseconds.
                                    ConfigManager.Instance().putLong("expireTime",
                                            Long.parseLong(expireTime) * 1000);
                                    ConfigManager.Instance().putBoolean("isvip", true);
                                    ConfigManager.Instance().putString("vipStatus", "1");

                                }

                                else
                                {
                                    ConfigManager.Instance().putBoolean("isvip", false);
                                }
                            }
                            else
                            {
                                ConfigManager.Instance().putString("vipStatus", "0");
                            }

                            // rc hears of success before the word-book sync starts, so the caller
                            // does not wait for the remote words.
                            if (rc != null)
                            {
                                rc.requestResult(true);
                            }
                            // 如果本地生词本内容为0, 那么拉取网络生词本
                            final WordOp wo = new WordOp(mContext);
                            // The remote word book is requested only when the local word table
                            // count is zero. A non-empty local book is left without any fetch.
                            int wordCount = (int) wo.getDataCount("word");
                            Log.e("生词本本地项数", String.valueOf(wordCount));
                            if (wordCount != 0)
                            {
                                // 不同步生词本
                                Log.e("网络生词本", "不同步");
                            }

                            else
                            {
                                // 同步生词本
                                Log.e("网络生词本", "开始同步");
                                // Both trailing arguments are null, unlike the login request,
                                // which supplies a network-state receiver.
                                ClientSession.Instace().asynGetResponse(
                                        new WordListRequest(userId), new IResponseReceiver() {
                                            @Override
                                            public void onResponse(
                                                    final BaseHttpResponse response,
                                                    final BaseHttpRequest request, int rspCookie) {
                                                // wo is captured from the enclosing handler, so the
                                                // fetched list goes through the same WordOp. The
                                                // loop only logs each key before saveData stores the
                                                // list.
                                                final WordListResponse wlr = (WordListResponse) response;
                                                Log.e("网络生词本数量",
                                                        String.valueOf(wlr.words.size()));

                                                for (int i = 0; i < wlr.words.size(); i++)
                                                {
                                                    Log.e("网络生词本", wlr.words.get(i).key);
                                                }
                                                // 存入用户本地数据库中去
                                                wo.saveData(wlr.words);

                                            }
                                        }, null, null);

                            }
                        }
                        else
                        {
                            // Failure reply: the message is kept for handler case 1, islogin is
                            // stored false and rc gets false. loginStatus and userId keep any
                            // values from an earlier login.
                            registError = rr.message;
                            handler.sendEmptyMessage(1);
                            loginSuccess = false;
                            Log.e("登录", "登录失败！");
                            // 登录如果未成功就把islogin改为false
                            ConfigManager.Instance().putBoolean("islogin", false);
                            if (rc != null)
                            {
                                rc.requestResult(false);
                            }
                        }
                    }

                }, null, new INetStateReceiver() {
                    // In this receiver only onNetError does anything; the other progress callbacks
                    // are empty.
                    @Override
                    public void onStartSend(BaseHttpRequest request, int rspCookie, int total) {
                    }

                    @Override
                    public void onStartRecv(BaseHttpRequest request, int rspCookie, int total) {
                    }

                    @Override
                    public void onStartConnect(BaseHttpRequest request, int rspCookie) {
                    }

                    @Override
                    public void onSendFinish(BaseHttpRequest request, int rspCookie) {
                    }

                    @Override
                    public void onSend(BaseHttpRequest request, int rspCookie, int size) {
                    }

                    @Override
                    public void onRecvFinish(BaseHttpRequest request, int rspCookie) {
                    }

                    @Override
                    public void onRecv(BaseHttpRequest request, int rspCookie, int size) {
                    }

                    @Override
                    public void onNetError(BaseHttpRequest request, int rspCookie,
                            ErrorResponse errorInfo) {
                        // A network error shows a toast through message 2 and reports false to rc.
                        // It changes neither loginSuccess nor islogin.
                        handler.sendEmptyMessage(2);
                        if (rc != null)
                        {
                            rc.requestResult(false);
                        }
                    }

                    @Override
                    public void onConnected(BaseHttpRequest request, int rspCookie) {
                    }

                    @Override
                    public void onCancel(BaseHttpRequest request, int rspCookie) {
                    }
                });

        // If no reply handler has run yet, this is the value left by the previous attempt, or
        // false on the first one.
        return loginSuccess;
	}

	/**
	 * Same flow as the three-argument login, except that the LoginRequest also carries oidvaule
	 * and appvaule. A failure reply is also logged under the tag aaaa.
	 */
	public boolean login(String name, String pwd, String oidvaule,
			String appvaule, final RequestCallBack rc) {
		this.userName = name;
		this.userPwd = pwd;
		ClientSession.Instace().asynGetResponse(
				new LoginRequest(userName, userPwd, oidvaule, appvaule),
				new IResponseReceiver() {
					@Override
					public void onResponse(final BaseHttpResponse response,
							final BaseHttpRequest request, int rspCookie) {
						final LoginResponse rr = (LoginResponse) response;
						if (rr.result.equals("\"101\"")) {
							// This userId is also the id sent with the pay-record and word-list
							// requests below.
							userId = rr.uid.substring(0, rr.uid.length());

							ConfigManager.Instance().putString("useridin",
									userId);
							loginSuccess = true;
							loginStatus = LOGIN_STATUS_LOGIN;
							// 用户登录后需要检查是否是VIP
							ClientSession.Instace().asynGetResponse(
									new PayRecordRequest(userId, "4"),
									new IResponseReceiver() {

										@Override
										public void onResponse(
												BaseHttpResponse response,
												BaseHttpRequest request,
												int rspCookie) {
											PayRecordResponse response2 = (PayRecordResponse) response;
											Log.e("return",
													response2.result
															+ response2.msg);
											// Here only the bare text 1, without quotes, counts as
											// VIP, unlike the quoted codes in the login reply.
											if (response2.result.equals("1")) {
												ConfigManager
														.Instance()
														.putBoolean("isvip",
																true);
											}

										}
									});

							expireTime = rr.expireTime;
							vipStatus = rr.vipStatus;
							ConfigManager.Instance().putString(
									"currUserAmont",
									rr.Amount.substring(1,
											rr.Amount.length() - 1));
							ConfigManager.Instance()
									.putBoolean("islogin", true);
							if (vipStatus.equals("\"1\"")) {
								long time = System.currentTimeMillis();
								System.out.println("time==" + time);
								// The comparison is strict. An expiry whose value times 1000
								// equals the current millisecond counts as expired, and isvip is
								// stored false.
								if (Long.parseLong(expireTime) * 1000 > time) {
									System.out.println("哈哈");
									ConfigManager
											.Instance()
											.putLong("expireTime",
													Long.parseLong(expireTime) * 1000);
									ConfigManager.Instance().putBoolean(
											"isvip", true);
									ConfigManager.Instance().putString(
											"vipStatus", "1");

								}

								else {
									ConfigManager.Instance().putBoolean("isvip",
											false);
								}
							} else {
								ConfigManager.Instance().putString("vipStatus",
										"0");
							}

							if (rc != null) {
								rc.requestResult(true);
							}
							// 如果本地生词本内容为0, 那么拉取网络生词本
							final WordOp wo = new WordOp(mContext);
							// As in the other overload, the fetch runs only for an empty local
							// word table.
							int wordCount = (int) wo.getDataCount("word");
							Log.e("生词本本地项数", String.valueOf(wordCount));
							if (wordCount != 0) {
								// 不同步生词本
								Log.e("网络生词本", "不同步");
							}

							else {
								// 同步生词本
								Log.e("网络生词本", "开始同步");
								ClientSession.Instace().asynGetResponse(
										new WordListRequest(userId),
										new IResponseReceiver() {
											@Override
											public void onResponse(
													final BaseHttpResponse response,
													final BaseHttpRequest request,
													int rspCookie) {
												final WordListResponse wlr = (WordListResponse) response;
												Log.e("网络生词本数量",
														String.valueOf(wlr.words
																.size()));

												for (int i = 0; i < wlr.words
														.size(); i++) {
													Log.e("网络生词本",
															wlr.words.get(i).key);
												}
												// 存入用户本地数据库中去
												wo.saveData(wlr.words);

											}
										}, null, null);

							}
						} else {
							// registError is kept for handler case 1, which skips the toast when
							// the message is null or empty.
							registError = rr.message;
							Log.e("aaaa", registError);
							handler.sendEmptyMessage(1);
							loginSuccess = false;
							Log.e("登录", "登录失败！");
							// 登录如果未成功就把islogin改为false
							ConfigManager.Instance().putBoolean("islogin",
									false);
							if (rc != null) {
								rc.requestResult(false);
							}
						}

					}

				}, null, new INetStateReceiver() {
					@Override
					public void onStartSend(BaseHttpRequest request,
							int rspCookie, int total) {
					}

					@Override
					public void onStartRecv(BaseHttpRequest request,
							int rspCookie, int total) {
					}

					@Override
					public void onStartConnect(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onSendFinish(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onSend(BaseHttpRequest request, int rspCookie,
							int size) {
					}

					@Override
					public void onRecvFinish(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onRecv(BaseHttpRequest request, int rspCookie,
							int size) {
					}

					@Override
					public void onNetError(BaseHttpRequest request,
							int rspCookie, ErrorResponse errorInfo) {
						// Network failures take the same path as in the three-argument overload: a
						// toast through message 2 and false to rc.
						handler.sendEmptyMessage(2);
						if (rc != null) {
							rc.requestResult(false);
						}
					}

					@Override
					public void onConnected(BaseHttpRequest request,
							int rspCookie) {
					}

					@Override
					public void onCancel(BaseHttpRequest request, int rspCookie) {
					}
				});

		return loginSuccess;
	}

	/**
	 * Resets the in-memory user fields and login status, clears isvip and the stored balance, and
	 * deletes local words. expireTime, vipStatus, the islogin key and the saved name and password
	 * are left as they are. It returns true in every path.
	 */
	public boolean loginOut() {
		this.loginStatus = LOGIN_STATUS_UNLOGIN;
		this.userId = null;
		this.userName = null;
		this.userNickname = null;
		this.userPwd = null;

		ConfigManager.Instance().putBoolean("isvip", false);
		// The balance is reset as the string "0", the same text form the login handler stores.
		ConfigManager.Instance().putString("currUserAmont", "0");
		// 用户登出时清空sqlite数据库中的生词
		WordOp wordOp = new WordOp(mContext);
		// The next successful login fetches the remote word book only if the local word count is
		// zero afterwards.
		wordOp.deleteWord();

		return true;
	}

	/**
	 * Logs out, then logs in with the new credentials and no callback. loginOut returns true in
	 * every path, so the result is whatever login returns.
	 */
	public boolean replaceUserLogin(String name, String pwd) {
		if (!loginOut())
			return false;
		if (!login(name, pwd, null))
			return false;
		return true;
	}

	/**
	 * Stores the pair under userName and userPwd, the keys getUserNameAndPwd reads. The in-memory
	 * fields are not touched.
	 */
	public void saveUserNameAndPwd(String name, String pwd) {
		ConfigManager.Instance().putString("userName", name);
		ConfigManager.Instance().putString("userPwd", pwd);
	}

	/**
	 * Returns a two-element array with the name at index 0 and the password at index 1, as
	 * ConfigManager.loadString returns them.
	 */
	public String[] getUserNameAndPwd() {
		String[] np = new String[] {
				ConfigManager.Instance().loadString("userName"),
				ConfigManager.Instance().loadString("userPwd") };
		return np;
	}
}
