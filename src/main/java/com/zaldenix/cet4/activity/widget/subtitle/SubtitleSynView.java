/*
 * Shows a list of subtitles as a vertical stack of chat-style rows inside a scroll view, and keeps
 * the row for the current sentence highlighted and scrolled to the middle. setSubtitleSum builds
 * one row per subtitle. It keeps the rows in subtitleViews and their text pages in tps, each at
 * the same index as its subtitle. snyParagraph stores a 1-based sentence number and posts a
 * message, and the handler then recolors every row and scrolls. Text selected in any row is passed
 * on to the listener set with setTpstcb.
 */
package com.zaldenix.cet4.activity.widget.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zaldenix.cet4.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleSynView extends ScrollView implements TextPageSelectTextCallBack{

	private Context context;
	private SubtitleSum subtitleSum; //所有的字幕信息
	private LinearLayout subtitleLayout; //用于加载字幕
	private List<View> subtitleViews; //所有的字幕View
	/**
	 * Sentence numbers start at 1, so row index i matches currParagraph i + 1, and 0 matches no
	 * row.
	 */
	private int currParagraph; //用于同步字幕的句子
	//add select text callback
	private TextPageSelectTextCallBack	tpstcb;
	private Spanned	content;
	
	//同步字幕TextPage组
	private List<TextPage> tps = new ArrayList<TextPage>();
	
	/**
	 * When true, each row shows an avatar and a bubble background chosen by talk_sex. It is read
	 * both when rows are built and when they are highlighted, so set it before setSubtitleSum so
	 * that both passes agree.
	 */
	private boolean isHasSex = true;
	
	public void setTpstcb(TextPageSelectTextCallBack tpstcb) {
		this.tpstcb = tpstcb;
	}

	public SubtitleSynView(Context context) {
		super(context);
		initWidget(context);
	}

	public SubtitleSynView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget(context);
	}
	
	public SubtitleSynView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidget(context);
	}
	
	private void initWidget(Context context){
		this.context=context;
		
		//实例化线性布局
		subtitleLayout = new LinearLayout(context);
		subtitleLayout.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Both layouts are emptied before the rebuild because a ScrollView accepts only one child, and
	 * initSubtitleSum adds subtitleLayout to it again.
	 */
	public void setSubtitleSum(SubtitleSum subtitleSum) {
		this.subtitleSum = subtitleSum;
		subtitleLayout.removeAllViews();
		this.removeAllViews();
		initSubtitleSum();
	}
	/**
	 * 	  初始化字幕,并左右分布
	 * 
	 * */
	public void initSubtitleSum(){
		// Emptying tps keeps its indices aligned with the new subtitle list.
		tps.clear();
		subtitleViews = null;
		if(subtitleSum != null && subtitleSum.subtitles.size() != 0){
			subtitleViews = new ArrayList<View>();
			//逐句分别加载同步字幕
			for(int i = 0;i < subtitleSum.subtitles.size();i++){
				LinearLayout itemLL=new LinearLayout(context);
				itemLL.setOrientation(0);
				itemLL.setPadding(10, 10, 10, 10);
				itemLL.setGravity(Gravity.CENTER_VERTICAL);
				TextPage tp = new TextPage(context);
				tp.setBackgroundColor(Color.TRANSPARENT);
				tp.setTextColor(Color.GRAY);
				tp.setTag("text");
				tps.add(tp);
				if(currParagraph == i){
					tp.setTextColor(Color.GRAY);
				}
				tp.setText(subtitleSum.subtitles.get(i).content);
				//add select text callback
				tp.setTextpageSelectTextCallBack(this);
				ImageView talkFace=new ImageView(context);
				if(isHasSex){
					talkFace.setVisibility(View.VISIBLE);
					// A talk_sex of 0 puts the weighted bubble first and the avatar at the right
					// edge. Any other value puts the avatar on the left, and the text gets wider
					// left padding.
					if(subtitleSum.subtitles.get(i).talk_sex == 0){//boy
						talkFace.setImageResource(R.drawable.boy);
						tp.setBackgroundResource(R.drawable.boy_chat);
						tp.setPadding(10, 10, 50, 10);
						LinearLayout.LayoutParams toLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						toLp.weight=1;
						itemLL.setGravity(Gravity.RIGHT);
						itemLL.addView(tp,toLp);
						itemLL.addView(talkFace);
					}else{
						talkFace.setImageResource(R.drawable.girl);
						tp.setBackgroundResource(R.drawable.girl_chat);
						tp.setPadding(50, 10, 10, 10);
						itemLL.addView(talkFace);
						itemLL.addView(tp);
					}
				}else{
					// Without avatars, only the text page is added to the row.
					talkFace.setVisibility(View.GONE);
					tp.setBackgroundResource(0);
					itemLL.addView(tp);
				}
				subtitleViews.add(itemLL);
				subtitleLayout.addView(itemLL);
			}
		}
		// This runs even when there are no subtitles, so the scroll view still holds an empty
		// layout.
		this.addView(subtitleLayout);
	}
	
	/**
	 * add select text callback
	 */
	@Override
	public void selectTextEvent(String selectText) {
		// tpstcb is not checked for null, so setTpstcb must be called before any row can report a
		// selection.
		tpstcb.selectTextEvent(selectText);
	}
	
	/**
	 * 根据当前句子同步字幕
	 * @param paragraph 当前句子指针
	 */
	public void snyParagraph(int paragraph){
		// The restyle and scroll run later, when the handler processes this message on the thread
		// whose Looper it was created with, not during this call.
		this.currParagraph=paragraph;
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 根据用户的选择更新字幕内容
	 */
	public void updateSubtitleView(){
		// tps is read by subtitle index, so the subtitle list must not have grown since the rows
		// were built.
		if(subtitleSum == null || subtitleSum.subtitles.size() == 0 || subtitleViews == null || subtitleViews.size() == 0)return;
		for(int i = 0;i < subtitleSum.subtitles.size();i++){
			TextPage tp = tps.get(i);
			tp.setText(subtitleSum.subtitles.get(i).content);
		}
		snyParagraph(currParagraph);
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(subtitleViews != null && subtitleViews.size() != 0){
					int center = 0;
					for(int i = 0;i < subtitleViews.size();i++){
						LinearLayout itemLL = (LinearLayout) subtitleViews.get(i);
						//句子编号从1开始
						if(currParagraph == i + 1){
							if(isHasSex){
								if(subtitleSum.subtitles.get(i).talk_sex == 0){
									tps.get(i).setBackgroundResource(R.drawable.boy_chat_highlight);
								}else{
									tps.get(i).setBackgroundResource(R.drawable.girl_chat_highlight);
								}
								tps.get(i).setTextColor(context.getResources().getColor(R.color.orange));
							}else{
								tps.get(i).setTextColor(context.getResources().getColor(R.color.orange));
							}
							// Row positions are measured inside subtitleLayout, the scroll view's
							// only child, so this midpoint can serve directly as a scroll offset.
							center = itemLL.getTop() + itemLL.getHeight() / 2;
						}else if(isHasSex){
							if(subtitleSum.subtitles.get(i).talk_sex == 0){
								tps.get(i).setBackgroundResource(R.drawable.boy_chat);
								tps.get(i).setTextColor(Color.GRAY);
							}else{
								tps.get(i).setBackgroundResource(R.drawable.girl_chat);
								tps.get(i).setTextColor(Color.GRAY);
							}
						}else{
							tps.get(i).setTextColor(Color.GRAY);
						}
					}
					//将当前句子滚动到视图中间
					center -= SubtitleSynView.this.getHeight() / 2;
					if(center > 0){
						SubtitleSynView.this.smoothScrollTo(0, center);
						break;
					}
					SubtitleSynView.this.smoothScrollTo(0, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the 1-based sentence number last passed to snyParagraph.
	 */
	public int GetCurParagraph()
	{
		return currParagraph;
	}
	
	public void setHasSex(boolean isHasSex){
		this.isHasSex = isHasSex;
	}
}
