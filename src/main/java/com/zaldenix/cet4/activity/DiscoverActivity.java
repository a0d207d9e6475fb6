/*
 * Builds the discover screen, a list of entries that each open another screen. initWidget looks up
 * each entry view and attaches the one shared listener ocl, which branches on the clicked view's
 * id to open a web page, an app list, a course list or the new-words screen. The raffle and
 * points-exchange entries first check login through AccountManager and send a logged-out user to
 * LoginActivity instead. The pause and resume callbacks forward to MobclickAgent so the analytics
 * session follows the screen's visibility.
 */
package com.zaldenix.cet4.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet.Constant;
import com.zaldenix.core.activity.Web;
import com.zaldenix.core.activity.discover.AppGround;
import com.zaldenix.cet4.frame.util.MD5;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现activity  
 * 
 */
public class DiscoverActivity extends BaseActivity {
    private Context mContext;
    private View back;
    private View raffle;//摇一摇
    private ImageView newImage;
    private ImageView new_image1;
    private View news; 
    private View exam;
    private View mob;
    private View all;
    private View collectWord;
    private View word_text;//背单词
    private View saying;//邀请朋友
    private RelativeLayout integral_exchange;
    /**
     * One listener serves every entry by branching on v.getId(). A new entry needs both a
     * setOnClickListener(ocl) call in initWidget and a branch here, or its clicks do nothing.
     */
    private OnClickListener ocl = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.raffle) {//摇一摇
                    // The raffle page URL carries the user id, so login comes first. A logged-out
                    // click only opens LoginActivity and does not go on to the raffle afterwards.
                    if (!AccountManager.Instace(mContext).checkUserLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        //关闭new图标
                        ConfigManager.Instance().putInt("raffle", 1);
                        // The value 1 under "raffle" is kept by ConfigManager beyond this screen,
                        // while the icon swap changes only the view now showing.
                        newImage.setImageResource(R.drawable.go);
                        String userId = AccountManager.Instace(mContext)
                                .userId;
                        // The token is derived from the user id alone plus a fixed suffix, so the
                        // same user always gets the same token.
                        String token = MD5.getMD5ofStr(userId + "vendor");
                        Intent intent = new Intent();
                        intent.setClass(mContext, Web.class);
                        /**
                         * 抽奖活动
                         */
                    	String urlValue = "http://m.vendor.example/m_login/present.jsp?uid="
                                + userId + "&token=" + token;
                        // The page and its title travel as the "url" and "title" extras. Both are
                        // built at click time, so they use the user id current then.
                        intent.putExtra("url", urlValue);
                        intent.putExtra("title",
                                mContext.getString(R.string.discover_raffle_title));
                        startActivity(intent);
                    }
            } else if (id == R.id.news) {
                    Intent news = new Intent(mContext, AppGround.class);
                    // Unlike the Web branches, which pass a resolved string, this "title" extra
                    // holds the resource id as an int, so it has to be read as an int.
                    news.putExtra("title", R.string.discover_news);
                    startActivity(news);
            } else if (id == R.id.exam) {
                	Intent exam = new Intent(mContext, AppGround.class);
                	exam.putExtra("title", R.string.discover_exam);
                	startActivity(exam);
            } else if (id == R.id.mob) {
                    Intent mob = new Intent(mContext,MobClassListForCET6.class);
                    mob.putExtra("type", "ALL");// 标识 在后面加载不同的类型
                    startActivity(mob);
            } else if (id == R.id.all) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Web.class);
                    intent.putExtra("url", "http://app.vendor.example/android");
                    intent.putExtra("title",
                            mContext.getString(R.string.discover_appall));
                    startActivity(intent);
            } else if (id == R.id.word_text) {
                    Intent intent2 = new Intent();
                    intent2.setClass(mContext, NewWordsActivity.class);
                    startActivity(intent2);
            } else if (id == R.id.integral_exchange) {
                	// This is the same login gate as the raffle, but no ConfigManager flag is
                	// written. Only the second new icon is swapped.
                	if(!AccountManager.Instace(mContext).checkUserLogin()){
                    	Intent i = new Intent();
                    	i.setClass(mContext, LoginActivity.class);
                    	mContext.startActivity(i);
                    }else{
                    	
                    new_image1.setImageResource(R.drawable.go);
                    String userId = AccountManager.Instace(mContext).userId;
                    Intent i = new Intent();
                    i.setClass(mContext, Web.class);
                    // This URL carries the plain user id and a fixed appid, with no token.
                    i.putExtra("url",
                            "http://class.vendor.example/ex.jsp?uid="+userId+"&appid=208");
                    i.putExtra("title", mContext.getString(R.string.integral_change));
                    startActivity(i);
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DiscoverActivity", "oncreate");
        setContentView(R.layout.discover);
        initWidget();
        // mContext is assigned after initWidget. This works because the listener and the pause and
        // resume callbacks read it only after onCreate has returned.
        mContext = this;

    }

    private void initWidget() {
        back = (View)findViewById(R.id.button_back);
        // The back button is hidden on this screen and so never gets a listener.
        back.setVisibility(View.GONE);
        raffle = (View)findViewById(R.id.raffle);
        newImage = (ImageView)findViewById(R.id.new_image);
        new_image1 = (ImageView)findViewById(R.id.new_image1);
        raffle.setOnClickListener(ocl);
        news = (View)findViewById(R.id.news);
        news.setOnClickListener(ocl);
        exam = (View)findViewById(R.id.exam);
        exam.setOnClickListener(ocl);
        mob = (View)findViewById(R.id.mob);
        mob.setOnClickListener(ocl);
        // When Constant.APPID equals "238" the course-list entry is hidden. Its listener stays
        // attached but cannot fire while the view is GONE.
        if (Constant.APPID.equals("238")) {
            mob.setVisibility(View.GONE);
        }
        all = (View)findViewById(R.id.all);
        all.setOnClickListener(ocl);
        word_text = (View)findViewById(R.id.word_text);
        word_text.setOnClickListener(ocl);
        integral_exchange = (RelativeLayout)findViewById(R.id.integral_exchange);
        integral_exchange.setOnClickListener(ocl);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPause and onResume calls to MobclickAgent frame each visible period of the screen,
        // so they must stay paired.
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        Log.e("DiscoverActivity", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("DiscoveryActivity", "onDestroy");
    }

}
