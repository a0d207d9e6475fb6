/*
 * Shows the help pages in a DelayFlipViewPager and closes them either through the skip button or
 * by swiping again on the last page. Both exits store isFirstInfo = 1 in ConfigManager. When the
 * launching intent's "isFirstInfo" extra was 0, they also start MainActivity before finishing.
 * onStop finishes the screen as well, so it does not come back once hidden.
 */
package com.zaldenix.cet4.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.HelpViewPagerAdapter;
import android.widget.Button;
import com.zaldenix.cet4.activity.widget.viewpager.DelayFlipViewPager;
import com.zaldenix.cet4.frame.components.ConfigManager;

public class HelpView extends BaseActivity{

	private DelayFlipViewPager viewPager;
	private HelpViewPagerAdapter helpViewpagerAdapter;
	private Button button_skip;
	private int goInfo=0;
	private int lastIntoCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_view);
		// The caller must supply extras. A missing key reads as 0, which sends the user on to
		// MainActivity on exit.
		goInfo=getIntent().getExtras().getInt("isFirstInfo");
		viewPager=(DelayFlipViewPager) findViewById(R.id.viewpager_helpview);
		helpViewpagerAdapter =new HelpViewPagerAdapter(this);
		button_skip=(Button)findViewById(R.id.button_skip);
		viewPager.setAdapter(helpViewpagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// lastIntoCount counts IDLE events on the last page, and every SETTLING resets it
				// to 0. For example, arriving on the last page by a settle gives 1, and a later
				// drag there that ends IDLE without settling gives 2, which exits.
				switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					lastIntoCount=0;
					break;

				case ViewPager.SCROLL_STATE_IDLE:
					if(viewPager.getCurrentItem()==helpViewpagerAdapter.getCount()-1){
						lastIntoCount++;
					}
					break;
				}
				if(lastIntoCount>1&&arg0==ViewPager.SCROLL_STATE_IDLE){//第二次进入
					//跳转
					ConfigManager.Instance().putInt("isFirstInfo", 1);
					// When goInfo is 0 the help screen was the first entry, so MainActivity is
					// opened before this screen closes.
					if(goInfo==0){
						Intent intent = new Intent();
						intent.setClass(mContext, MainActivity.class);
						startActivity(intent);
						finish();
					}
					HelpView.this.finish();
				}
			}
		});
		button_skip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ConfigManager.Instance().putInt("isFirstInfo", 1);
				if(goInfo==0){
					Intent intent = new Intent();
					intent.setClass(mContext, MainActivity.class);
					startActivity(intent);
					finish();
				}
				HelpView.this.finish();
			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means leaving the help screen by any route removes it.
		finish();
	}
}
