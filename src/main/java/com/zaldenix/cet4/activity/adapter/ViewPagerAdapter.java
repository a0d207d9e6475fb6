/*
 * Backs a ViewPager of listening questions with four options A to D, one page per AnswerAB item,
 * and lets the user pick an option, hear the item's own audio and share the current item. Each
 * page is inflated in instantiateItem and painted from three flags: isAnswerEnd shows the correct
 * option against the others, isCollection with an item's isShowAnswer does the same, and otherwise
 * only the chosen option is marked. Option clicks write currAnswer back into the list, so choices
 * survive page rebuilds. One MediaPlayer serves every page, and setPrimaryItem records currPos,
 * which getShareText and getIyubi read to pick the item to share.
 */
package com.zaldenix.cet4.activity.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.holder.OnSelectItemListener;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.protocol.shareRequest;
import com.zaldenix.cet4.activity.protocol.shareResponse;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.util.OnPausedPlayerListener;
import com.zaldenix.cet4.activity.widget.viewpager.listener.OnItemOperaListener;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.INetStateReceiver;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.protocol.ErrorResponse;
import com.zaldenix.cet4.frame.util.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private Activity mActivity;
	/**
	 * Items shown, one per page; every constructor replaces this default with the caller's list,
	 * so choices written into currAnswer land in the caller's objects.
	 */
	private ArrayList<AnswerAB> sectionAnswer = new ArrayList<AnswerAB>();
	private MediaPlayer mediaPlayer;
	private OnPausedPlayerListener mOnPausedPlayerListener;
	/**
	 * These view fields are overwritten by each instantiateItem call, so they point only at the
	 * most recently inflated page; the click handlers work on page-local lists instead.
	 */
	private View answerAudioPlay,answerA,answerB,
				answerC,answerD;
	private TextView questionNum,tv_a,tv_b,tv_c,tv_d;
	private ProgressDialog progress;
	
	/**
	 * Read by both share methods to choose type 1 for A and 2 otherwise; only the first
	 * constructor sets it.
	 */
	private String section;// 听力A、B
	/**
	 * When true every page shows the result view and option clicks no longer change the choice;
	 * setAnswerEnd can flip it later.
	 */
	private boolean isAnswerEnd=false;
	private boolean isCollection=false;
	private OnItemOperaListener onItemOperaListener;
	private OnSelectItemListener onSelectItemListener;
	
	/**
	 * Exercise constructor, the only one that stores the Activity and the section letter.
	 */
	public ViewPagerAdapter(Context mContext,Activity mActivity,ArrayList<AnswerAB>answerAB,
			String section,OnPausedPlayerListener onPausedPlayerListener) {
		super();
		this.mContext = mContext;
		this.mActivity= mActivity;
		this.section = section;
		this.sectionAnswer = answerAB;
		this.mOnPausedPlayerListener = onPausedPlayerListener;
	}
	/**
	 * Result-view constructor; section stays null and isCollection stays false.
	 */
	public ViewPagerAdapter(Context mContext,ArrayList<AnswerAB>answerAB, 
			boolean isAnswerEnd,OnPausedPlayerListener onPausedPlayerListener) {
		super();
		this.mContext = mContext;
		this.sectionAnswer = answerAB;
		this.isAnswerEnd = isAnswerEnd;
		this.mOnPausedPlayerListener = onPausedPlayerListener;
	}
	//收藏专用
	public ViewPagerAdapter(Context mContext,ArrayList<AnswerAB> answerAB, 
			boolean isCollection,OnItemOperaListener onItemOperaListener,
			OnPausedPlayerListener onPausedPlayerListener) {
		// Collection constructor; the operation listener is given the position each time an option
		// is picked on a page.
		super();
		this.mContext = mContext;
		this.sectionAnswer = answerAB;
		this.isCollection = isCollection;
		this.onItemOperaListener = onItemOperaListener;
		this.mOnPausedPlayerListener = onPausedPlayerListener;
	}
	/**
	 * Optional; when set it receives the picked letter on every option click, including clicks
	 * after the test has ended.
	 */
	public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener){
		this.onSelectItemListener = onSelectItemListener;
	}
	/**
	 * Removes the page's view, which instantiateItem returned as the page key.
	 */
	@Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
 
    @Override
    public void finishUpdate(View container) {
    }
 
    @Override
    public int getCount() {
        return sectionAnswer.size();
    }
 
    @Override
    public Object instantiateItem(View container, final int position) {
    	// pos is the index the anonymous handlers below read and write in sectionAnswer.
    	final int pos = position;
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh layout per page, inflated without a parent because the ViewPager adds it at the
		// end of this method.
		View layout = inflater.inflate(R.layout.section_ab_item_view, null);
		
		answerAudioPlay = layout.findViewById(R.id.answerAudioPlay);//播放当前问题声音
		questionNum = (TextView)layout.findViewById(R.id.questionnum);//第几题
		answerA = layout.findViewById(R.id.relativeLayoutA);//答案ABCD点击布局
		answerB = layout.findViewById(R.id.relativeLayoutB);
		answerC = layout.findViewById(R.id.relativeLayoutC);
		answerD = layout.findViewById(R.id.relativeLayoutD);
		tv_a=(TextView)layout.findViewById(R.id.answerTextViewA);
		tv_b=(TextView)layout.findViewById(R.id.answerTextViewB);
		tv_c=(TextView)layout.findViewById(R.id.answerTextViewC);
		tv_d=(TextView)layout.findViewById(R.id.answerTextViewD);
		Button answerBtnA = (Button)layout.findViewById(R.id.answerImageViewA);
		Button answerBtnB = (Button)layout.findViewById(R.id.answerImageViewB);
		Button answerBtnC = (Button)layout.findViewById(R.id.answerImageViewC);
		Button answerBtnD = (Button)layout.findViewById(R.id.answerImageViewD);
		Button button=(Button) layout.findViewById(R.id.button_share);
		// Page-local lists indexed 0 to 3 for A to D; the handlers capture these, not the fields,
		// so a click only restyles its own page.
		final List<Button> answerBtns = new ArrayList<Button>();
		answerBtns.add(answerBtnA);
		answerBtns.add(answerBtnB);
		answerBtns.add(answerBtnC);
		answerBtns.add(answerBtnD);
		final List<TextView> currSelectAnswer = new ArrayList<TextView>();
		currSelectAnswer.add(tv_a);
		currSelectAnswer.add(tv_b);
		currSelectAnswer.add(tv_c);
		currSelectAnswer.add(tv_d);
		// The empty-string concatenation turns the numeric Number into text.
		questionNum.setText(sectionAnswer.get(position).Number+"");
		if (isAnswerEnd) {//交卷结束
			// Result view: the correct option's button gets right_ok and the other three get
			// wrong; for example Answer "C" paints index 2 right_ok and indexes 0, 1 and 3 wrong.
			// An Answer outside A to D leaves all four unpainted.
			if (sectionAnswer.get(position).Answer.equals("A")) {
				answerBtns.get(0).setBackgroundResource(R.drawable.right_ok);
				answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
			} else if (sectionAnswer.get(position).Answer.equals("B")) {
				answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(1).setBackgroundResource(R.drawable.right_ok);
				answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
			} else if (sectionAnswer.get(position).Answer.equals("C")) {
				answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(2).setBackgroundResource(R.drawable.right_ok);
				answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
			} else if (sectionAnswer.get(position).Answer.equals("D")) {
				answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
				answerBtns.get(3).setBackgroundResource(R.drawable.right_ok);
			}
			// Then the user's choice is shown in orange; with currAnswer "A" and Answer "C",
			// option A's text is orange while C carries the right mark.
			if (sectionAnswer.get(position).currAnswer.equals("A")) {
				currSelectAnswer.get(0).setTextColor(Color.rgb(249,138,19));
			} else if (sectionAnswer.get(position).currAnswer.equals("B")) {
				currSelectAnswer.get(1).setTextColor(Color.rgb(249,138,19));
			} else if (sectionAnswer.get(position).currAnswer.equals("C")) {
				currSelectAnswer.get(2).setTextColor(Color.rgb(249,138,19));
			} else if (sectionAnswer.get(position).currAnswer.equals("D")) {
				currSelectAnswer.get(3).setTextColor(Color.rgb(249,138,19));
			}
		} else {
			if (isCollection){
				// A collection item whose answer has been revealed is painted exactly as in the
				// result view.
				if (sectionAnswer.get(position).isShowAnswer){
					if (sectionAnswer.get(position).Answer.equals("A")) {
						answerBtns.get(0).setBackgroundResource(R.drawable.right_ok);
						answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
					} else if (sectionAnswer.get(position).Answer.equals("B")) {
						answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(1).setBackgroundResource(R.drawable.right_ok);
						answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
					} else if (sectionAnswer.get(position).Answer.equals("C")) {
						answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(2).setBackgroundResource(R.drawable.right_ok);
						answerBtns.get(3).setBackgroundResource(R.drawable.wrong);
					} else if (sectionAnswer.get(position).Answer.equals("D")) {
						answerBtns.get(0).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(1).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(2).setBackgroundResource(R.drawable.wrong);
						answerBtns.get(3).setBackgroundResource(R.drawable.right_ok);
					}
					
					if (sectionAnswer.get(position).currAnswer.equals("A")) {
						currSelectAnswer.get(0).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("B")) {
						currSelectAnswer.get(1).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("C")) {
						currSelectAnswer.get(2).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("D")) {
						currSelectAnswer.get(3).setTextColor(Color.rgb(249,138,19));
					}
				}else{
					// Not yet revealed: right_ok here only marks the chosen option, not whether it
					// is correct.
					if (sectionAnswer.get(position).currAnswer.equals("A")) {
						answerBtns.get(0).setBackgroundResource(R.drawable.right_ok);
						currSelectAnswer.get(0).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("B")) {
						answerBtns.get(1).setBackgroundResource(R.drawable.right_ok);
						currSelectAnswer.get(1).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("C")) {
						answerBtns.get(2).setBackgroundResource(R.drawable.right_ok);
						currSelectAnswer.get(2).setTextColor(Color.rgb(249,138,19));
					} else if (sectionAnswer.get(position).currAnswer.equals("D")) {
						answerBtns.get(3).setBackgroundResource(R.drawable.right_ok);
						currSelectAnswer.get(3).setTextColor(Color.rgb(249,138,19));
					}
				}
			}else{
				// During the test the chosen option is marked the same way; a currAnswer other
				// than A to D leaves the page unmarked.
				if (sectionAnswer.get(position).currAnswer.equals("A")) {
					answerBtns.get(0).setBackgroundResource(R.drawable.right_ok);
					currSelectAnswer.get(0).setTextColor(Color.rgb(249,138,19));
				} else if (sectionAnswer.get(position).currAnswer.equals("B")) {
					answerBtns.get(1).setBackgroundResource(R.drawable.right_ok);
					currSelectAnswer.get(1).setTextColor(Color.rgb(249,138,19));
				} else if (sectionAnswer.get(position).currAnswer.equals("C")) {
					answerBtns.get(2).setBackgroundResource(R.drawable.right_ok);
					currSelectAnswer.get(2).setTextColor(Color.rgb(249,138,19));
				} else if (sectionAnswer.get(position).currAnswer.equals("D")) {
					answerBtns.get(3).setBackgroundResource(R.drawable.right_ok);
					currSelectAnswer.get(3).setTextColor(Color.rgb(249,138,19));
				}
			}
		}
		// The same views as tv_a to tv_d, looked up again to fill in the option texts.
		TextView answerTextA = (TextView)layout.findViewById(R.id.answerTextViewA);
		TextView answerTextB = (TextView)layout.findViewById(R.id.answerTextViewB);
		TextView answerTextC = (TextView)layout.findViewById(R.id.answerTextViewC);
		TextView answerTextD = (TextView)layout.findViewById(R.id.answerTextViewD);
		if (sectionAnswer == null || sectionAnswer.size() == 0)
		{}else{
			answerTextA.setText(sectionAnswer.get(position).AnswerA);
			answerTextB.setText(sectionAnswer.get(position).AnswerB);
			answerTextC.setText(sectionAnswer.get(position).AnswerC);
			answerTextD.setText(sectionAnswer.get(position).AnswerD);
		}
		
		// One player is created with the first page built and shared by all pages, so the play
		// handler and setMediaStopped reach the same player.
		if (mediaPlayer == null) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		//setOnCompletionListener当播放完毕回调的函数
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					public void onCompletion(MediaPlayer mp) {
						// Tells the host the question audio finished so it can resume the playback
						// it paused when the play view was clicked.
						mOnPausedPlayerListener.OnContinuePlayer();// 继续播放
					}
		});
		}

		answerAudioPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing first keeps the host's audio and this question's audio from playing
				// together.
				mOnPausedPlayerListener.OnPausedPlayer();// 先暂停当前播放器			
				String url=sectionAnswer.get(pos).localSound;
				if (url !=null && url.length()!=0) {
					Log.e("问题音频本地路径",url);
					// reset returns the shared player to its idle state, where setDataSource is
					// allowed, whichever page used it last.
					mediaPlayer.reset();
					try {
						mediaPlayer.setDataSource(url);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						// All three failures give the same toast and return, leaving the player
						// reset and idle.
						Toast.makeText(mContext, "音频已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
						return;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "音频已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "音频已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
						return;
					}
					// prepare() blocks while the file loads, so it runs off the UI thread and
					// start() follows it there. It runs only after setDataSource succeeded above.
					new Thread(){
						public void run() {
							super.run();
							try {
								mediaPlayer.prepare();
								mediaPlayer.start();
							} catch (IllegalStateException e) {
								// Failures in prepare or start are only logged, so the user sees
								// no toast for them.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							}
					}.start();
				}else{
					// A null or empty localSound gets the same toast and nothing is played.
					Toast.makeText(mContext, "音频已损坏，请重新下载！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		answerA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four option handlers differ only in letter and index: A is 0, B is 1, C is
				// 2, D is 3.
				mOnPausedPlayerListener.OnPausedPlayer();// 先暂停当前播放器
				// The select listener is told before the isAnswerEnd check, so it also hears
				// clicks made after the test ended.
				if (onSelectItemListener!=null) {
					onSelectItemListener.selectItem("A");
				}
				if (!isAnswerEnd) {
					Log.e("-------", "A");
					for (Button tempBtn : answerBtns) {
						// Clearing every background first leaves right_ok on exactly the picked
						// option.
						tempBtn.setBackgroundResource(0);
					}
					answerBtns.get(0).setBackgroundResource(R.drawable.right_ok);
					for (TextView view : currSelectAnswer) {
						view.setTextColor(Color.GRAY);// 指定颜色值为灰色
					}
					currSelectAnswer.get(0).setTextColor(Color.rgb(249,138,19));
					// Stored in the item so the choice is repainted when this page is destroyed
					// and rebuilt.
					sectionAnswer.get(pos).currAnswer = "A";
					// In the collection mode, picking an option reveals the answer for this item.
					// getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
					// existing pages and the current page shows the reveal.
					if (isCollection) {
						sectionAnswer.get(pos).isShowAnswer = true;
						notifyDataSetChanged();
						if (onItemOperaListener!=null) {
							// Runs after the rebuild is requested and receives this item's
							// position.
							onItemOperaListener.onItemOpera(pos);
						}
					}
				}
			}
		});
			
		// Same steps as option A, with index 1 and letter B.
		answerB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnPausedPlayerListener.OnPausedPlayer();// 先暂停当前播放器
				if (onSelectItemListener!=null) {
					onSelectItemListener.selectItem("B");
				}
				if (!isAnswerEnd) {
					Log.e("-------", "B");
					for (Button tempBtn : answerBtns) {
						tempBtn.setBackgroundResource(0);
					}
					answerBtns.get(1).setBackgroundResource(R.drawable.right_ok);
					
					for (TextView view : currSelectAnswer) {
						view.setTextColor(Color.GRAY);// 指定颜色值为灰色
					}
					currSelectAnswer.get(1).setTextColor(Color.rgb(249,138,19));
					sectionAnswer.get(pos).currAnswer = "B";
					if (isCollection) {
						sectionAnswer.get(pos).isShowAnswer = true;
						notifyDataSetChanged();
						if (onItemOperaListener!=null) {
							onItemOperaListener.onItemOpera(pos);
						}
					}
				}
			}
		});
	
		// Same steps as option A, with index 2 and letter C.
		answerC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnPausedPlayerListener.OnPausedPlayer();// 先暂停当前播放器
				if (onSelectItemListener!=null) {
					onSelectItemListener.selectItem("C");
				}
				if (!isAnswerEnd) {
					Log.e("-------", "C");
					for (Button tempBtn : answerBtns) {
						tempBtn.setBackgroundResource(0);
					}
					answerBtns.get(2).setBackgroundResource(R.drawable.right_ok);
					
					for (TextView view : currSelectAnswer) {
						view.setTextColor(Color.GRAY);// 指定颜色值为灰色
					}
					currSelectAnswer.get(2).setTextColor(Color.rgb(249,138,19));
					sectionAnswer.get(pos).currAnswer = "C";
					if (isCollection) {
						sectionAnswer.get(pos).isShowAnswer = true;
						notifyDataSetChanged();
						if (onItemOperaListener!=null) {
							onItemOperaListener.onItemOpera(pos);
						}
					}
				}
			}
		});
		// Same steps as option A, with index 3 and letter D.
		answerD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnPausedPlayerListener.OnPausedPlayer();// 先暂停当前播放器
				if (onSelectItemListener!=null) {
					onSelectItemListener.selectItem("D");
				}
				if (!isAnswerEnd) {
					Log.e("-------", "D");
					for (Button tempBtn : answerBtns) {
						tempBtn.setBackgroundResource(0);					
					}
					answerBtns.get(3).setBackgroundResource(R.drawable.right_ok);
					
					for (TextView view : currSelectAnswer) {
						view.setTextColor(Color.GRAY);// 指定颜色值为灰色
					}
					currSelectAnswer.get(3).setTextColor(Color.rgb(249,138,19));
					sectionAnswer.get(pos).currAnswer = "D";
					if (isCollection) {
						sectionAnswer.get(pos).isShowAnswer = true;
						notifyDataSetChanged();
						if (onItemOperaListener!=null) {
							onItemOperaListener.onItemOpera(pos);
						}
					}
				}
			}
	
		});

		((ViewPager) container).addView(layout,0);
        // The view itself is the page key that isViewFromObject compares and destroyItem removes.
        return layout;
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager discard and re-instantiate every live page on each
        // notifyDataSetChanged, which is how restyling reaches pages already built, at the cost of
        // re-inflating them.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // Records the page ViewPager reports as current, for the share methods.
        currPos = position;
    }
 
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
 
    }
 
    @Override
    public Parcelable saveState() {
        // No adapter state is saved and restoreState ignores its input; selections live only in
        // the item list.
        return null;
    }
 
    @Override
    public void startUpdate(View container) {
 
    }
    
    /**
     * As with the reveal above, notifyDataSetChanged rebuilds existing pages too, so all pages
     * show the result view.
     */
    public void setAnswerEnd(boolean isAnswerEnd){
    	this.isAnswerEnd = isAnswerEnd;
    	notifyDataSetChanged();
    }

	/**
	 * This stops the shared player, and only while it is playing.
	 */
	public void setMediaStopped(){
		if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Frees the shared player; the screen calls it when it replaces this adapter or is destroyed.
	 */
	public void releaseMedia(){
		if (mediaPlayer!=null) {
			mediaPlayer.release();
			// Nulling the field lets the next instantiateItem create a fresh player and makes
			// setMediaStopped skip the stop.
			mediaPlayer=null;
		}
	}
	/**
	 * Starts at 0, so the share methods use the first item until setPrimaryItem has run.
	 */
	private int currPos;		
	/**
	 * Created on the thread that builds the adapter, so share responses are turned into toasts on
	 * that thread's looper.
	 */
	Handler handlerShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData().getInt("result");
			msg.getData().getString("shareId");
			String msgInfo = msg.getData().getString("msg");
			// Only what 0, which the share callback always sets, shows the server's msg text as a
			// long toast.
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, msgInfo, Toast.LENGTH_LONG).show();
				break;
			  default:
				  break;
			}

		}
	};
	public String getShareText(String Platform) 
	{
		String platformText = "";

		int type;
		// Section A, in either case, maps to type 1; any other value maps to 2.
		if(section.equalsIgnoreCase("A") == true)
		{
			type = 1;
		}
		else
		{
			type = 2;
		}
		// TestTime is split after its fourth character: "201306" gives year "2013" and month "06".
		// A TestTime shorter than four characters throws.
		String year = sectionAnswer.get(currPos).TestTime.substring(0, 4);
		String month = sectionAnswer.get(currPos).TestTime.substring(4);

		// Joins the tags, the exam year and month, the section and question number, then a share
		// address whose query carries TestTime, type, a fixed level 4 and Number.
		platformText = "#四六级#"
				+ " 英语四级"						
				+ year
				+ "年"
				+ month
				+ "月真题Section"
				+ section
				+ "第"
				+ sectionAnswer.get(currPos).Number
				+ "题"
				+"http://apps.example/newcet/cetListening.jsp?year="
				+sectionAnswer.get(currPos).TestTime				
				+"&testType="
				+type
				+"&level=4"
				+"&number="
				+sectionAnswer.get(currPos).Number 
				+" @学习站";
		
		return platformText;
	}
	
	public void getIyubi(final String to)
	{
		int type;
		if(section.equalsIgnoreCase("A") == true)
		{
			type = 1;
		}
		else
		{
			type = 2;
		}
		// Concatenates TestTime, type and Number with no separators: TestTime "201306", type 1 and
		// Number 5 give "20130615".
		String title = sectionAnswer.get(currPos).TestTime+type+sectionAnswer.get(currPos).Number ;
		// The signature string joins the user id, fixed strings, the target passed as to, the
		// title and "0", and is then replaced by the result of MD5.getMD5ofStr.
		String sigMd5 = AccountManager.Instace(mContext).userId +"APP_ID" + "android" + to + title + "0" + "SIGN_SECRET";
		sigMd5 = MD5.getMD5ofStr(sigMd5);
		// The request carries the user id, the title, the target and the signature.
		shareRequest suRequest = new shareRequest(
				AccountManager.Instace(mContext).userId, title, to, sigMd5);

		// Sent asynchronously; every INetStateReceiver callback below is empty, so network errors
		// and cancels show nothing to the user.
		ClientSession.Instace().asynGetResponse(suRequest,
				new IResponseReceiver() 
				{
					

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request, int rspCookie) {
						
						
						// The response is cast to shareResponse; its result, shareId and msg are
						// copied into a Bundle and posted to handlerShare, so the toast is shown
						// by the handler rather than in this callback.
						shareResponse rr = (shareResponse) response;
						
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putInt("result", rr.result);
						data.putString("shareId", rr.shareId);
						data.putString("msg", rr.msg);
						msg.setData(data);
						msg.what = 0;
						handlerShare.sendMessage(msg);
													
					}
				}, null, new INetStateReceiver() {
					@Override
					public void onStartConnect(BaseHttpRequest request,
							int rspCookie) {

					}

					@Override
					public void onConnected(BaseHttpRequest request,
							int rspCookie) {

					}

					@Override
					public void onStartSend(BaseHttpRequest request,
							int rspCookie, int totalLen) {

					}

					@Override
					public void onSend(BaseHttpRequest request, int rspCookie,
							int len) {

					}

					@Override
					public void onSendFinish(BaseHttpRequest request,
							int rspCookie) {

					}

					@Override
					public void onStartRecv(BaseHttpRequest request,
							int rspCookie, int totalLen) {

					}

					@Override
					public void onRecv(BaseHttpRequest request,
							int rspCookie, int len) {

					}

					@Override
					public void onRecvFinish(BaseHttpRequest request,
							int rspCookie) {

					}

					@Override
					public void onNetError(BaseHttpRequest request,
							int rspCookie, ErrorResponse errorInfo) {

					}

					@Override
					public void onCancel(BaseHttpRequest request,
							int rspCookie) {
					}
		});
		
		
	}
}
