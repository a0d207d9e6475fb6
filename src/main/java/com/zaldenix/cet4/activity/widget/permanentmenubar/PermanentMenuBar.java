/*
 * Shows one stretched image as a menu bar and turns taps on it into item indices by splitting its
 * width into btnNum equal slots. The touch listener records the x position on press; on release it
 * reports the slot under the finger if the finger moved less than 10 pixels and the slot differs
 * from the current selection.
 */
package com.zaldenix.cet4.activity.widget.permanentmenubar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldenix.cet4.R;

public class PermanentMenuBar extends FrameLayout 
{
	private Context mContext;
	private int btnNum = 5;//the number of button
	private int currSelectIndex = 0;
	private int downX; 
	
	private ImageView permanentMenuIcon;//need to select the same icon size, or pictures will be deformed
	private OnItemClickListener oicl;
	
	public PermanentMenuBar(Context context){
		super(context);
		initWidget(context);
	}
	
	public PermanentMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidget(context);
	}

	public PermanentMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}

	private void initWidget(Context context){
		mContext = context;
		
		permanentMenuIcon = new ImageView(mContext);
		permanentMenuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		permanentMenuIcon.setImageResource(R.drawable.exam_icon);
		this.addView(permanentMenuIcon);
		
		this.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int singleButtonWidth = getWidth() / btnNum; 
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:  
					downX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					int currX = (int) event.getX();
					// only a tap (little horizontal movement) selects an item
					if(Math.abs(currX - downX) < 10){
						for(int i = 0; i < btnNum; i++){
							// Example: width 500 and 5 items give 100-pixel slots, so a release at
							// x=250 selects index 2; the bounds are strict, so x=200 exactly
							// selects nothing.
							if(currX > singleButtonWidth * i && currX < singleButtonWidth * (i + 1) && getCurrItemIndex() != i){
								// Without a listener the selection index is not updated either.
								if (oicl != null) {
									currSelectIndex = i;
									oicl.onItemClick(currSelectIndex);
								}
							}
						}
					}
					break;
				default:
					break;
				}
			    // Consuming every event is what lets the view receive the matching ACTION_UP.
			    return true;
			}	
		});
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		oicl = onItemClickListener;
	}
	
	public int getCurrItemIndex(){
		return currSelectIndex;
	}
	
	public void setItemIcon(int resId){
		permanentMenuIcon.setImageResource(resId);
	}
	
	public void setItemCount(int num){
		btnNum = num;
	}
}
