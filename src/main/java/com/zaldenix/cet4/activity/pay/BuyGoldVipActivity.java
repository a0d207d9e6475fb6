/*
 * Shows the gold membership purchase screen and hands the chosen plan to GoldDesActivity. onCreate
 * inflates the layout, then findView wires a back button, a button that opens a chat through the
 * mqqwpa URL scheme, and four plan rows. The rows share this activity as their listener, and
 * onClick picks the branch by view id. Each tap builds a new order number with getOutTradeNo and
 * sends it as extras together with the subject, a description body, the price and the plan index.
 */
package com.zaldenix.cet4.activity.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class BuyGoldVipActivity extends Activity implements View.OnClickListener {
    private static final String TAG = BuyGoldVipActivity.class.getSimpleName();
    private Button button;
    private RelativeLayout rl_cet4, rl_cet6, rl_tofel, rl_yase;
    /**
     * Prices in yuan, indexed in row order rl_cet4, rl_cet6, rl_tofel, rl_yase; each onClick
     * branch sends the same index as items_purchase, so reordering this array changes what each
     * row charges.
     */
    private String[] prices = {"199", "199", "999", "999"};
    /**
     * Sent unchanged as the "subject" extra for all four rows.
     */
    private final static String Subject = "黄金会员";
    /**
     * Appended as the uin parameter of the chat URL built in findView.
     */
    private String QQSupport = "123456789";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findView, because findViewById only finds views once the layout is set,
        // and the setOnClickListener calls there would otherwise throw on null.
        setContentView(R.layout.activity_buygoldvip);

        findView();
    }

    private void findView() {
        button = (Button) this.findViewById(R.id.btn_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        android.widget.Button btn_qq = (android.widget.Button) this.findViewById(R.id.btn_qq);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mqqwpa scheme resolves only when an installed app handles it.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQSupport + "&version=1";
                try {
                    BuyGoldVipActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BuyGoldVipActivity.this, "您的设备尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        this.rl_cet4 = (RelativeLayout) this.findViewById(R.id.rl_cet4);
        this.rl_cet6 = (RelativeLayout) this.findViewById(R.id.rl_cet6);
        this.rl_tofel = (RelativeLayout) this.findViewById(R.id.rl_tofel);
        this.rl_yase = (RelativeLayout) this.findViewById(R.id.rl_yase);
        // All four rows report to onClick below, which tells them apart by view id.
        this.rl_cet4.setOnClickListener(this);
        this.rl_cet6.setOnClickListener(this);
        this.rl_tofel.setOnClickListener(this);
        this.rl_yase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One empty Intent per tap; only the matching branch fills and starts it, so an unmatched
        // id starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_cet4:
                intent.setClass(BuyGoldVipActivity.this, GoldDesActivity.class);
                // The order number is built again on every tap, so opening the same row twice
                // sends a different value each time.
                intent.putExtra("out_trade_no", getOutTradeNo());
                intent.putExtra("subject", Subject);
                intent.putExtra("body", Constant.APP + "-花费" + prices[0] + "元购买四级黄金会员");
                intent.putExtra("price", prices[0]);
                // Equals the prices index used in this branch, so GoldDesActivity can tell the
                // plan apart by number as well as by text.
                intent.putExtra("items_purchase",0);
                startActivity(intent);
                break;
            case R.id.rl_cet6:
                intent.setClass(BuyGoldVipActivity.this, GoldDesActivity.class);
                intent.putExtra("out_trade_no", getOutTradeNo());
                intent.putExtra("subject", Subject);
                intent.putExtra("body", Constant.APP + "-花费" + prices[1] + "元购买六级黄金会员");
                intent.putExtra("price", prices[1]);
                intent.putExtra("items_purchase",1);
                startActivity(intent);
                break;
            case R.id.rl_tofel:
                intent.setClass(BuyGoldVipActivity.this, GoldDesActivity.class);
                intent.putExtra("out_trade_no", getOutTradeNo());
                intent.putExtra("subject", Subject);
                intent.putExtra("body", Constant.APP + "-花费" + prices[2] + "元购买托福黄金会员");
                intent.putExtra("price", prices[2]);
                intent.putExtra("items_purchase",2);
                startActivity(intent);
                break;
            case R.id.rl_yase:
                intent.setClass(BuyGoldVipActivity.this, GoldDesActivity.class);
                intent.putExtra("out_trade_no", getOutTradeNo());
                intent.putExtra("subject", Subject);
                intent.putExtra("body", Constant.APP + "-花费" + prices[3] + "元购买雅思黄金会员");
                intent.putExtra("price", prices[3]);
                intent.putExtra("items_purchase",3);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds an order number from the current time as MMddHHmmss (10 digits) followed by a random
     * int's absolute value. For example, "0314092530" plus "1234567890" gives
     * "03140925301234567890", which is cut to "031409253012345".
     */
    private String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + Math.abs(r.nextInt());
        // Keeps at most 15 characters; Math.min stops substring from failing when the random part
        // has fewer than 5 digits and the key is shorter than 15.
        key = key.substring(0, Math.min(15, key.length()));
        // Logged at error level, so the value shows in logcat even under strict log filters.
        Log.e(TAG, "Universal Trade No: " + key);
        return key;
    }
}
