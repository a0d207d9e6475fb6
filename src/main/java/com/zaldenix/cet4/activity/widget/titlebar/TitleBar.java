/*
 * Builds a title bar in code as a RelativeLayout, with a button pinned to each side and a title
 * text centered across the bar. Every constructor goes through initLayout, which creates the three
 * child views once. The public setters then only change those views' text, backgrounds, click
 * listeners and visibility.
 */
package com.zaldenix.cet4.activity.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.Button;

/**
 * @desp 自定义标题栏控件
 * 
 * */

public class TitleBar extends RelativeLayout{
	
	private Context mContext;
	//标题文字
	private TextView titleText;
	//标题左边按钮
	private Button btnLeft;
	//标题右边按钮
	private Button btnRight;
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context, attrs, defStyle);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs, 0);
	}

	public TitleBar(Context context) {
		super(context);
		initLayout(context, null, 0);
	}
	
	private void initLayout(Context context, AttributeSet attrs, int defStyle)
	{
		mContext = context;
		
		titleText = new TextView(mContext);
		
		
		btnLeft = new Button(mContext);
		// Both buttons start with empty text, so they show only their background until text or a
		// resource is set.
		btnLeft.setText("");
		btnLeft.setTextColor(android.graphics.Color.WHITE);
		
		// mlp carries only the 5-pixel horizontal margins. Both button LayoutParams copy it, so
		// each button sits 5 px in from its edge.
		MarginLayoutParams mlp = new MarginLayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(5, 0, 5, 0);
		titleText.setText("自定义标题");
		titleText.setTextColor(android.graphics.Color.WHITE);
		// The float overload of setTextSize takes sp units.
		titleText.setTextSize(20.0f);
		titleText.setGravity(Gravity.CENTER);
		// The title spans the full width with centered gravity, so its text stays centered on the
		// bar whatever the button widths, while overlapping both buttons.
		LayoutParams titleLP = new LayoutParams(LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLP.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		btnRight = new Button(mContext);
		btnRight.setText("");
		btnRight.setTextColor(android.graphics.Color.WHITE);
		
		LayoutParams btnLeftLP = new LayoutParams(mlp);
		LayoutParams btnRightLP = new LayoutParams(mlp);
		btnRightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnRightLP.addRule(RelativeLayout.CENTER_VERTICAL);
		btnRight.setLayoutParams(btnRightLP);
		btnRight.setGravity(Gravity.CENTER);

		btnLeftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnLeftLP.addRule(RelativeLayout.CENTER_VERTICAL);
		btnLeft.setLayoutParams(btnLeftLP);
		btnLeft.setGravity(Gravity.CENTER);
		
		// Children draw in the order they are added, so the title draws over the left button and
		// the right button draws over the title.
		addView(btnLeft, btnLeftLP);
		addView(titleText,titleLP);
		addView(btnRight, btnRightLP);
		
	}
	/**
	 * 设置标题头的显示文字
	 * @param title 需要显示的文字
	 */
	public void setTitle(String title)
	{
		// Replaces the default title text set in initLayout.
		titleText.setText(title);
	}
	/**
	 * 设置左侧点击区域的onclickListener，即用户自行指定点击后进行的操作
	 * @param onClickListener 自定义的onClickListener
	 */
	public void setLeftBtnOnClickListener(OnClickListener onClickListener)
	{
		btnLeft.setOnClickListener(onClickListener);
	}
	/**
	 * 设置左侧的背景
	 * @param resId 背景图资源ID
	 */
	public void setLeftBtnBackground(int resId)
	{
		btnLeft.setBackgroundResource(resId);
	}
	
	/**
	 * 设置左侧文本
	 * @param text
	 */
	public void setLeftBtnText(String text){
		btnLeft.setText(text);
	}
	/**
	 * 设置标题栏背景图
	 * @param resId 背景图资源ID
	 */
	public void setTitleBarBackground(int resId)
	{
		// Sets the background of the whole bar rather than of either button.
		this.setBackgroundResource(resId);
	}
	/**
	 * 设置右侧点击区域的onclickListener，即用户自行指定点击后进行的操作
	 * @param onClickListener 自定义的onClickListener
	 */
	public void setRightBtnOnClickListener(OnClickListener onClickListener)
	{
		btnRight.setOnClickListener(onClickListener);
	}
	/**
	 * 设置右侧文字
	 * @param text 需要设置的文字
	 */
	public void setRightBtnText(String text)
	{
		btnRight.setText(text);
	}
	/**
	 * 设置右侧图标
	 * @param resId 背景图资源ID
	 */
	public void setRightBtnBackground(int resId)
	{
		btnRight.setBackgroundResource(resId);
	}
	/**
	 * 设置左侧示是否显
	 * @param bShow true 为显示，false为不显示
	 */
	public void setLeftBtnShow(boolean bShow)
	{
		if (bShow)
		{
			btnLeft.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the button but keeps its space in the layout.
			btnLeft.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 设置右侧示是否显
	 * @param bShow true 为显示，false为不显示
	 */
	public void setRightBtnShow(boolean bShow)
	{
		if (bShow)
		{
			btnRight.setVisibility(View.VISIBLE);
		}
		else
		{
			// As on the left, the hidden right button keeps its space in the layout.
			btnRight.setVisibility(View.INVISIBLE);
		}
	}
}
