/*
 * Builds the settings screen: onCreate wires each row of activity_more to a click listener, and
 * most of them open another activity, with login checks choosing between an account, purchase or
 * web page and the login screen. The update row asks VersionManager for a new version. Its
 * callbacks store the version and URL and post a message to handler, which asks the user to
 * confirm, downloads the APK with a progress bar, and opens it only if its package name and
 * signatures match the installed app. The auto-notice checkbox saves its state in ConfigManager
 * and schedules or cancels a repeating AlarmManager start of AutoNoticeService. The clear-cache
 * row runs CleanBufferAsyncTask, which deletes a resource directory tree and three database tables
 * off the main thread.
 */
package com.zaldenix.cet4.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.AutoNoticeService;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.util.DownLoadStatusCallBack;
import com.zaldenix.cet4.activity.util.FailOpera;
import com.zaldenix.cet4.activity.util.FileDownProcessBar;
import com.zaldenix.cet4.activity.widget.titlebar.TitleBar;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.core.activity.Web;
import com.zaldenix.cet4.activity.pay.BuyGoldVipActivity;
import com.zaldenix.core.activity.microclass.DelCourseDataActivity;
import com.zaldenix.cet4.activity.manager.AppUpdateCallBack;
import com.zaldenix.cet4.activity.manager.VersionManager;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements AppUpdateCallBack {

    private RelativeLayout relayout_buy_app; // 购买app
    private RelativeLayout shareLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout appUpdateLayout;
    /**
     * Download address of the newer APK, set by appUpdateSave just before message 0 is posted and
     * read by the handler once the user confirms.
     */
    private String appUpdateUrl;
    /**
     * Version string of the newer APK from appUpdateSave, shown in the confirm dialog and used to
     * name the downloaded file.
     */
    private String version_code;
    /**
     * Created in onCreate and used by CleanBufferAsyncTask to empty the course, pack description
     * and teacher tables.
     */
    private Cet4DBHelper cet4dbHelper;
    private RelativeLayout manageLayout;
    private RelativeLayout delDataLayout; //清除数据
    private RelativeLayout delCourseLayout; // 删除课程
    private ProgressBar progressBar_downLoad;
    private Context mContext;
    private CheckBox checkBox_AutoNotice;
    private RelativeLayout song;
    private RelativeLayout csvoa;
    private RelativeLayout slowvoa;
    private RelativeLayout bbc;
    private RelativeLayout urlView;
    private RelativeLayout howtosayit;
    private RelativeLayout relayout_collect; // 收藏
    private TextView tv_versionname; //版本名称
    public TextView buyAppInfo;
    private RelativeLayout relativeLayout;
    private View getXDFcode;
    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper. This lets the update callbacks post here from any thread while the
     * dialogs, toasts and progress bar are still updated on the UI thread. Message 0 means a new
     * version is available and message 1 means the check failed or found nothing new.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // The bar is shown as soon as the dialog appears, before the user decides, and
                    // it stays visible if the user cancels.
                    MoreActivity.this.progressBar_downLoad.setVisibility(View.VISIBLE);
                    MoreActivity.this.showAlertAndCancel(getResources().getString(R.string.about_update_alert_1)
                            + version_code
                            + getResources().getString(R.string.about_update_alert_2), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The maximum is set to 100 so that FileDownProcessBar can report
                            // progress against it.
                            MoreActivity.this.progressBar_downLoad.setMax(100);
                            FileDownProcessBar fdpb = new FileDownProcessBar(MoreActivity.this, MoreActivity.this.progressBar_downLoad);
                            // The file is named "CET4_" followed by the version, so version "3.1"
                            // gives "CET4_3.1".
                            fdpb.downLoadApkFile(appUpdateUrl, "CET4_" + version_code, new DownLoadStatusCallBack()
                            {
                                @Override
                                public void downLoadSuccess(String localFilPath)
                                {
                                    MoreActivity.this.progressBar_downLoad.setVisibility(View.INVISIBLE);
                                    // The downloaded APK is opened only if it has the same package
                                    // name and signatures as the running app. Otherwise the user
                                    // gets an error toast and nothing is installed.
                                    if (!MoreActivity.this.hasSameSigner(localFilPath))
                                    {
                                        Toast.makeText(MoreActivity.this, R.string.about_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    FailOpera.Instace(MoreActivity.this).openFile(localFilPath);
                                }

                                @Override
                                public void downLoadFaild(String errorInfo)
                                {
                                    Toast.makeText(MoreActivity.this, R.string.about_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    MoreActivity.this.progressBar_downLoad.setVisibility(View.INVISIBLE);
                    Toast.makeText(MoreActivity.this, R.string.about_update_isnew, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * 判断下载的安装包与当前应用包名和签名是否一致
     */
    private boolean hasSameSigner(String apkPath)
    {
        try
        {
            PackageManager pm = getPackageManager();
            // Reads the package name and signing certificates from the APK file on disk without
            // installing it. It returns null if the file cannot be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // Reads the signatures of the running app itself. If the package cannot be found, an
            // exception is thrown and the catch returns false.
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing or unparsable archive, or any missing signature array, counts as a
            // mismatch rather than a match.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null)
            {
                return false;
            }
            // Arrays.equals compares the two signature arrays element by element in order, so the
            // APK must carry exactly the same certificates in the same order as the installed app.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
            return false;
        }
    }

    /**
     * 打开应用详情网页
     *
     * @param appid 应用id
     */
    private void StartExplore(int appid) {
        // Appends appid to the query string of the detail page and opens it inside the in-app Web
        // activity through its "url" extra.
        Intent intent = new Intent();
        intent.setClass(mContext, Web.class);
        intent.putExtra(
                "url", "http://app.vendor.example/android/androidDetail.jsp?id="
                        + appid);
        startActivity(intent);
    }

    /**
     * 初始化
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        mContext = this;
        // The title bar shows only a title here, because this screen is reached without a back or
        // action button.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我");
        titleBar.setLeftBtnShow(false);
        titleBar.setRightBtnShow(false);
        cet4dbHelper = new Cet4DBHelper(mContext);
        scoreLayout = (RelativeLayout) findViewById(R.id.relayout_score);
        manageLayout = (RelativeLayout) findViewById(R.id.relayout_manage);
        delDataLayout = (RelativeLayout) findViewById(R.id.relayout_deldata);
        delCourseLayout = (RelativeLayout) findViewById(R.id.relayout_delcourse);
        helpLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHelp);
        aboutLayout = (RelativeLayout) findViewById(R.id.relativeLayoutAbout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.relativeLayoutResponse);
        appUpdateLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAppUpdate);
        progressBar_downLoad = (ProgressBar) findViewById(R.id.progressBar_update);
        shareLayout = (RelativeLayout) findViewById(R.id.relayout_share);      // 分享应用
        relayout_buy_app = (RelativeLayout) findViewById(R.id.relayout_buy_app); //vip
        relayout_collect = (RelativeLayout) findViewById(R.id.relayout_collect); // 收藏
        relativeLayout = (RelativeLayout) findViewById(R.id.relayout_integration);

        checkBox_AutoNotice = (CheckBox) findViewById(R.id.checkBox_AutoNotice);
        // The saved state is restored before the listener is attached, so showing the stored value
        // does not register or cancel the alarm again.
        checkBox_AutoNotice.setChecked(ConfigManager.Instance().loadBoolean("autonotice"));
        checkBox_AutoNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved first, so the checkbox shows the same value the next time
                // the screen is created, and then the alarm is scheduled or cancelled to match.
                ConfigManager.Instance().putBoolean("autonotice", isChecked);
                if (isChecked) {
                    registNoticeService();
                } else {
                    unregistNoticeService();
                }
            }
        });
        findViewById(R.id.relayout_cleanbuffer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object is created on each click, because an AsyncTask instance can be
                // executed only once.
                new CleanBufferAsyncTask().execute();
            }
        });

        tv_versionname = (TextView) findViewById(R.id.tv_versionname);
        String versionname = getAppVersionName(mContext);
        tv_versionname.setText(versionname);
        buyAppInfo = (TextView) findViewById(R.id.buyAppInfo);



        scoreLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, ScoreActivity.class); //打开给我们评分
                MoreActivity.this.startActivity(intent);
            }
        });
        manageLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If the user is logged in, the account page opens with the current user name.
                // Otherwise the login screen opens.
                boolean bLogin = AccountManager.Instace(MoreActivity.this).checkUserLogin();
                Intent intent = new Intent();
                if (bLogin)
                {
                    intent.setClass(MoreActivity.this, LoginOKActivity.class);
                    intent.putExtra("username", AccountManager.Instace(MoreActivity.this).userName);
                }
                else
                {
                    intent.setClass(MoreActivity.this, LoginActivity.class);
                }
                MoreActivity.this.startActivity(intent);
            }
        });
        delDataLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 清除本地数据
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, DelDataActivity.class);
                MoreActivity.this.startActivity(intent);
            }
        });
        delCourseLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, DelCourseDataActivity.class);
                MoreActivity.this.startActivity(intent);
            }
        });
        helpLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        aboutLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();        // 关于我们
                intent.setClass(MoreActivity.this, AboutActivity.class);
                MoreActivity.this.startActivity(intent);
            }
        });
        // Opens the feedback screen. No login state is checked here.
        feedbackLayout.setOnClickListener(new OnClickListener() // 给我们反馈
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(MoreActivity.this, FeedbackActivity.class);
                MoreActivity.this.startActivity(intent);
            }
        });
        appUpdateLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result comes back later through appUpdateSave or appUpdateFaild, not as a
                // return value.
                checkAppUpdate();
            }
        });
        helpLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	//跳出引导页面
            	Intent intent=new Intent();
            	intent.setClass(mContext,HelpView.class);
            	// The extra value 1 tells HelpView that it was opened from the help row of this
            	// screen.
            	intent.putExtra("isFirstInfo",1);//1表示显示更多中帮助按钮跳转过来
            	startActivity(intent);
            }
        });
        
        shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				prepareMessage();
			}
		});
        
        //购买app
        relayout_buy_app.setOnClickListener(new OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View v) {
                // Users whose stored "isvip" flag is already true get no response from this row.
                // The others go to the purchase page if they are logged in, or to the login screen
                // if they are not.
                if (!ConfigManager.Instance().loadBoolean("isvip")) {
                    if (AccountManager.Instace(mContext).checkUserLogin()) {
                        intent = new Intent();
                        intent.setClass(mContext, BuyGoldVipActivity.class);
                        // The first element of getUserNameAndPwd is passed as the user name, and
                        // the stored "currUserAmont" string is passed as the "iyubi" extra.
                        intent.putExtra("username",
                                AccountManager.Instace(mContext)
                                        .getUserNameAndPwd()[0]);
                        intent.putExtra("iyubi",
                                ConfigManager.Instance().loadString(
                                        "currUserAmont"));
                        startActivity(intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
        // The verified or unverified label is set from the stored flag at creation, and onResume
        // sets it again.
        if (ConfigManager.Instance().loadBoolean("isvip")) {
            Log.e("yes","yes");
            buyAppInfo.setText("[已认证]");
        }else {
            buyAppInfo.setText("[未认证]");
            Log.e("no","no");
        }
        
        urlView = (RelativeLayout) findViewById(R.id.btnVisitZaldenix);
        urlView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, Web.class);
                // Opens the fixed site address inside the in-app Web activity, not in an external
                // browser.
                intent.putExtra("url", "http://app.vendor.example/android");
                startActivity(intent);
            }
        });


        relayout_collect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, CollectionABCActivity.class);
                startActivity(intent);
            }
        });

        relativeLayout.setOnClickListener(new OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View v) {
                Log.e("MeFragment", "执行me_coin 点击事件");
                // Logged-out users are sent to login first. Logged-in users see the points record
                // page, whose URL ends with their userId and which uses the integral_record string
                // as its title.
                if (!AccountManager.Instace(mContext).checkUserLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {

                    String userId = AccountManager.Instace(mContext).userId;
                    intent = new Intent();
                    intent.setClass(mContext, Web.class);
                    intent.putExtra(
                            "url",
                            "http://api.vendor.example/credits/useractionrecordList.jsp?uid="
                                    + userId);
                    intent.putExtra("title",
                            mContext.getString(R.string.integral_record));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 分享到朋友，空间，微信等平台 这里是分享应用
     */
    private void prepareMessage() {
        // The same text goes into both EXTRA_TEXT and "sms_body", so it reaches apps that read
        // either extra.
        String text = "我正在使用四级听力android版，感觉不错，你也来试试吧。地址：http://app.vendor-cn.example/androidApp.jsp?id=207&appId=1";
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        shareInt.setType("text/*");
        shareInt.putExtra(Intent.EXTRA_TEXT, text);
        shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareInt.putExtra("sms_body", text);
        // The chooser always asks the user to pick an app, even if one app was chosen as the
        // default for this kind of sharing.
        startActivity(Intent.createChooser(shareInt, "选择分享方式"));
    }

    /**
     * 检测应用更新版本
     */
    public void checkAppUpdate()
    {
        // The activity passes itself as the AppUpdateCallBack, so VersionManager reports back
        // through appUpdateSave or appUpdateFaild.
        VersionManager.Instace(this).checkNewVersion(50, this);
    }

    /**
     * 更新版本信息，进行提示
     */
    @Override
    public void appUpdateSave(String version_code, String newAppNetworkUrl)
    {
        // Both fields are assigned before the message is sent, so the handler finds the version
        // and URL already in place when it builds the dialog and starts the download.
        this.version_code = version_code;
        appUpdateUrl = newAppNetworkUrl;
        handler.sendEmptyMessage(0);
    }

    /**
     * 版本更新失败，进行提示
     */
    @Override
    public void appUpdateFaild()
    {
        // Message 1 hides the progress bar and shows the up-to-date toast.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The label is refreshed each time the screen returns to the foreground, so a purchase
        // made on another screen shows here without recreating the activity.
        if (buyAppInfo != null) {
            if (ConfigManager.Instance().loadBoolean("isvip")) {
                buyAppInfo.setText("[已认证]");
            }else {
                buyAppInfo.setText("[未认证]");
            }
        }
        // The analytics session start and end are paired with onPause, as the library requires for
        // each activity.
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    /**
     * 注册自动提醒服务
     */
    private void registNoticeService()
    {
        Intent intent = new Intent(this, AutoNoticeService.class);
        // Request code 0, this same intent and FLAG_UPDATE_CURRENT are also used in
        // unregistNoticeService. Because they match, cancel finds the same PendingIntent that was
        // scheduled here.
        PendingIntent pendIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager noticeAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first run is due right away and later runs follow roughly every fifteen minutes. RTC
        // with inexact repeating lets the system batch the alarms, and it does not wake a sleeping
        // device.
        noticeAlarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendIntent);
    }

    /**
     * 撤销自动提醒服务
     */
    private void unregistNoticeService()
    {
        Intent intent = new Intent(this, AutoNoticeService.class);
        PendingIntent pendIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager noticeAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Cancelling removes every alarm that matches this PendingIntent, so it works even if the
        // alarm was never set.
        noticeAlarmManager.cancel(pendIntent);
    }

    /**
     * 获取软件版本名称和版本号
     *
     * @param context
     * @return 版本名称(版本号)，取不到版本名称时返回空串
     */
    public static String getAppVersionName(Context context)
    {
        // For example, versionName "1.2" with versionCode 5 returns "1.2(5)". An empty or null
        // name returns "". If getPackageInfo throws, the defaults remain and the result is "(0)".
        String versionName = "";
        int versioncode = 0;
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versioncode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0)
            {
                return "";
            }
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName + "(" + versioncode + ")";
    }

    /**
     * 清除缓存
     */
    class CleanBufferAsyncTask extends AsyncTask<Void, Void, Void>
    {
        public String result;
        /**
         * The path is built by plain string concatenation, so it names a directory inside
         * Constant.envir only if that value ends with a path separator.
         */
        private String filepath = Constant.envir + "res";

        public boolean Delete()
        {
            // Only entries directly inside the directory are removed. File.delete fails on a
            // non-empty directory, so any subdirectory that has content remains. The result is
            // false when the path does not exist or the directory is empty.
            boolean flag = true;
            File file = new File(filepath);

            if (file.isFile())
            {
                file.delete();
            }
            else if (file.isDirectory())
            {
                File[] fileList = file.listFiles();
                if (fileList == null || fileList.length == 0)
                {
                    flag = false;
                }
                else
                {
                    for (int i = 0; i < fileList.length; i++)
                    {
                        fileList[i].delete();
                    }
                }
            }
            else
            {
                flag = false;
            }
            return flag;
        }

        public void deleteFile(File f)
        {
            // Children are deleted before their parent, depth first, because a directory can be
            // removed only once it is empty. A null result from listFiles skips straight to
            // deleting f itself.
            if (f.isDirectory())
            {
                File files[] = f.listFiles();
                if (files != null && files.length > 0)
                {
                    for (int i = 0; i < files.length; i++)
                    {
                        File thisfile = files[i];
                        deleteFile(thisfile);
                    }
                }
            }
            // The boolean returned by delete is not checked, so files that cannot be removed are
            // skipped silently and the walk continues.
            f.delete();
        }

        /**
         * Runs on a background thread so the recursive file deletion and the database work do not
         * block the UI. Files are removed first, then the three tables are cleared through the
         * activity's helper.
         */
        protected Void doInBackground(Void... params)
        {
            // 1、先删除文件
            deleteFile(new File(filepath));
            // 2、删除数据库
            cet4dbHelper.deleteCourseContentData();
            cet4dbHelper.deleteCoursePackDescInfoData();
            cet4dbHelper.deleteTeachersData();
            return null;
        }

    }

}
