/*
 * Shows one row per exam paper: a cover image, a download control and three round buttons for
 * sections A, B and C. getView binds each row's download state and sets every handler again for
 * that row's DownloadFileInfo. A lift on a section button, or on a finished download control,
 * opens the section if the paper's audio folder already has files. Failing that, it opens when
 * NetWorkState reports a connection, and otherwise shows a toast. openSection loads that section's
 * data from Cet4DBHelper into the DataManager singleton and then starts an activity, with
 * isNewType picking the tables and activities.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet.Constant;
import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.NewSectionAactivity;
import com.zaldenix.cet4.activity.SectionAactivity;
import com.zaldenix.cet4.activity.SectionCactivity;
import com.zaldenix.cet4.activity.download.DownloadFileInfo;
import com.zaldenix.cet4.activity.download.OnItemClickListener;
import com.zaldenix.cet4.activity.util.FastClickUtils;
import com.zaldenix.cet4.activity.util.NetWorkState;
import com.zaldenix.cet4.activity.view.DownLoadView;
import com.zaldenix.cet4.activity.view.RoundProgressBarWidthNumber;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewSelectYearAdpater extends BaseAdapter {
    /**
     * Fixed at construction: true selects the NEWTYPE_ tables and NewSectionAactivity, false
     * selects the other tables with SectionAactivity or SectionCactivity.
     */
    private boolean isNewType = false;
    private Context mContext;
    /**
     * Rows in display order; getCount, getItem and getView all index into this list.
     */
    private List<DownloadFileInfo> downloadFileInfos;
    /**
     * Cover drawables paired with rows by position, so the array must hold at least as many
     * entries as downloadFileInfos or getView fails with an index error.
     */
    private int[] images;
    /**
     * Receives lifts on a row's download control; it is called without a null check, so it must be
     * set before such a lift can reach the click listener.
     */
    private OnItemClickListener listener;
    /**
     * Hold the most recently built press animation; each animationBig or animationSmall call
     * replaces them, while sets already started keep running.
     */
    AnimatorSet set;
    ObjectAnimator anim1, anim2, anim3;

    /**
     * Starts with an empty list, so the adapter shows no rows until setData supplies one.
     */
    public NewSelectYearAdpater(Context context, int[] images, boolean isNewType) {
        this.mContext = context;
        downloadFileInfos = new ArrayList<>();
        this.images = images;
        this.isNewType = isNewType;
    }

    public void setData(List<DownloadFileInfo> downloadFileInfos) {
        // When a different list comes in, the old list object is emptied in place before the field
        // switches, so other code still holding it sees it empty; passing the same list again
        // keeps its contents.
        if (this.downloadFileInfos != downloadFileInfos) {
            this.downloadFileInfos.clear();
        }
        this.downloadFileInfos = downloadFileInfos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return downloadFileInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadFileInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the ViewHolder stored in a recycled view's tag, so the five views are looked up once
     * per inflated row. Every handler is set again on each call because a recycled view may have
     * shown another position; each new listener captures this call's position and
     * downloadFileInfo.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("NewSelectYearAdapter", ">>>>>>" + position);
        final DownloadFileInfo downloadFileInfo = downloadFileInfos.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.year_item_new, null);
            viewHolder.iv_year = (ImageView) convertView.findViewById(R.id.iv_year);
            viewHolder.testa = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testa);
            viewHolder.testb = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testb);
            viewHolder.testc = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testc);
            viewHolder.dl_view = (DownLoadView) convertView.findViewById(R.id.dl_view);//下载
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status 0 and 6 both show zero progress; any other status shows the stored progress times
        // 3.6, truncated to int, so a progress of 50 becomes 180.
        if (downloadFileInfo.getStatus() == 0) {
            viewHolder.dl_view.setStatus(0);
            viewHolder.dl_view.setProgress(0);
        } else if (downloadFileInfo.getStatus() == 6) {
            viewHolder.dl_view.setStatus(6);//已完成
            viewHolder.dl_view.setProgress(0);
        } else {
            viewHolder.dl_view.setStatus(downloadFileInfo.getStatus());
            viewHolder.dl_view.setProgress((int) (downloadFileInfo.getProgress() * 3.6f));
        }
        // Loads this position's drawable into the cover, replacing whatever a recycled view showed
        // before.
        Picasso.with(parent.getContext()).load(images[position]).into(viewHolder.iv_year);
        viewHolder.dl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped view, position and row data outward; this only runs when the
                // download control's touch listener below returns false for the lift.
                listener.onItemClick(view, position, downloadFileInfo);
                System.out.println(downloadFileInfo.getUrl() + "----------------------");
            }
        });

        viewHolder.testa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewHolder.testb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewHolder.testc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        final ViewHolder holder = viewHolder;
        viewHolder.testa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Down grows the button to 1.3 times, move and up shrink it back, and only up can
                // open a section, here A (sec 0).
                int action = motionEvent.getAction();
                switch (action) {
                    //当按下时
                    case MotionEvent.ACTION_DOWN:
                        animationBig(holder.testa);
                        break;
                    //当抬起时
                    case MotionEvent.ACTION_UP:
                        animationSmall(holder.testa);

                        // A lift is ignored when isFastClick returns true. Otherwise a paper whose
                        // audio folder has files opens even offline, while one without needs a
                        // connection, else only the toast appears.
                        if (!FastClickUtils.isFastClick()) {
                            //判断指定目录是否存在数据
                            if (isAudioExist(downloadFileInfo.getName())) {
                                openSection(0, downloadFileInfo.getName());
                            } else {
                                //判断网络是否良好，良好则打开，否则提示用户网络不良
                                if (NetWorkState.isConnectingToInternet()) {
                                    openSection(0, downloadFileInfo.getName());
                                } else {
                                    Toast.makeText(mContext, "网络开小差了，请您稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    //当滑动
                    case MotionEvent.ACTION_MOVE:
                        animationSmall(holder.testa);
                        break;
                }

                //不让事件继续进行，停止他
                return true;
            }
        });


        viewHolder.testb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same press handling as the A button, but a lift opens section B (sec 1).
                int action = motionEvent.getAction();
                switch (action) {
                    //当按下时
                    case MotionEvent.ACTION_DOWN:
                        animationBig(holder.testb);
                        break;
                    //当抬起时
                    case MotionEvent.ACTION_UP:
                        animationSmall(holder.testb);

                        if (!FastClickUtils.isFastClick()) {
                            //判断指定目录是否存在数据
                            if (isAudioExist(downloadFileInfo.getName())) {
                                openSection(1, downloadFileInfo.getName());
                            } else {
                                //判断网络是否良好，良好则打开，否则提示用户网络不良
                                if (NetWorkState.isConnectingToInternet()) {
                                    openSection(1, downloadFileInfo.getName());
                                } else {
                                    Toast.makeText(mContext, "网络开小差了，请您稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        break;
                    //当滑动
                    case MotionEvent.ACTION_MOVE:
                        animationSmall(holder.testb);
                        break;
                }
                //不让事件继续进行，停止他
                return true;
            }
        });

        viewHolder.testc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same press handling again, with a lift opening section C (sec 2).
                int action = motionEvent.getAction();
                switch (action) {
                    //当按下时
                    case MotionEvent.ACTION_DOWN:
                        animationBig(holder.testc);
                        break;
                    //当抬起时
                    case MotionEvent.ACTION_UP:
                        animationSmall(holder.testc);

                        if (!FastClickUtils.isFastClick()) {
                            //判断指定目录是否存在数据
                            if (isAudioExist(downloadFileInfo.getName())) {
                                openSection(2, downloadFileInfo.getName());
                            } else {
                                //判断网络是否良好，良好则打开，否则提示用户网络不良
                                if (NetWorkState.isConnectingToInternet()) {
                                    openSection(2, downloadFileInfo.getName());
                                } else {
                                    Toast.makeText(mContext, "网络开小差了，请您稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        break;
                    //当滑动
                    case MotionEvent.ACTION_MOVE:
                        animationSmall(holder.testc);
                        break;
                }

                //不让事件继续进行，停止他
                return true;
            }
        });

        // This runs for every touch event, not only for a finished tap. It returns true only when
        // a lift opens section A; otherwise it returns false, so the click listener on dl_view
        // still receives the event and reports it to the listener.
        viewHolder.dl_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a lift that isFastClick lets through is acted on here; down and move always
                // fall through to the view's click handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !FastClickUtils.isFastClick()) {
                    // Reads the status the view was given in getView. Status 6 sends the lift to
                    // section A through the same local-audio-or-network check as the A button, and
                    // any other status leaves the click listener to report the lift.
                    if (viewHolder.dl_view.getStatus() == 6) {
                        //判断指定目录是否存在数据
                        if (isAudioExist(downloadFileInfo.getName())) {
                            openSection(0, downloadFileInfo.getName());
                        } else {
                            //判断网络是否良好，良好则打开，否则提示用户网络不良
                            if (NetWorkState.isConnectingToInternet()) {
                                openSection(0, downloadFileInfo.getName());
                            } else {
                                Toast.makeText(mContext, "网络开小差了，请您稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Returned even when only the network toast was shown, so for a status-6
                        // row the outside listener does not receive that lift.
                        return true;
                    }
                }

                //事件继续交给点击监听处理
                return false;
            }
        });
        return convertView;
    }


    /**
     * Shrinks the view from 1.3 back to normal size over 1000 ms while stepping its background int
     * between two fixed values. The scale starts from the fixed 1.3, not from the view's current
     * scale.
     */
    private void animationSmall(View view) {
        anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
        anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
        anim3 = ObjectAnimator.ofInt(view, "backgroundColor", 0x00ff00, 0x222222);
        set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(anim1, anim2, anim3);
        set.start();
    }

    /**
     * Mirror of animationSmall: grows from 1 to 1.3 over the same 1000 ms with the same background
     * values, replacing the shared animator fields.
     */
    private void animationBig(View view) {
        anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f);
        anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f);
        anim3 = ObjectAnimator.ofInt(view, "backgroundColor", 0x00ff00, 0x222222);
        set = new AnimatorSet();
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(anim1, anim2, anim3);
        set.start();
    }

    /**
     * sec 0, 1 and 2 map to sections A, B and C; any other value does nothing. DataManager is
     * filled before startActivity, and the intent carries only the row name as examtime, the
     * section letter, testFlag "test", the subtitle and isNewType.
     */
    private void openSection(int sec, String year) {
        Cet4DBHelper cetdbHelper = new Cet4DBHelper(mContext);
        Intent intent = new Intent();
        String strSection;
        switch (sec) {
            case 0:
                // With isNewType false, A reads TABLE_ANSWERA, explanations with third argument 1
                // and text with third argument 0 into the A-named DataManager fields.
                if (!isNewType) {
                    DataManager.Instance().sectionAnswerA = cetdbHelper.getSectionAByYear(
                            year, cetdbHelper.TABLE_ANSWERA);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.TABLE_EXPLAIN, 1);
                    DataManager.Instance().sectionAtext = cetdbHelper.getTextsByYear(year,
                            cetdbHelper.TABLE_TEXTA, 0);
                    strSection = "A";
                    intent.setClass(mContext, SectionAactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "A");
                    intent.putExtra("isNewType", false);
                    mContext.startActivity(intent);
                } else {
                    DataManager.Instance().sectionAnswerA = cetdbHelper.getSectionAByYear(
                            year, cetdbHelper.NEWTYPE_TABLE_ANSWERA);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.NEWTYPE_TABLE_EXPLAIN, 2);
                    DataManager.Instance().sectionAtext = cetdbHelper.getTextsByYear(year,
                            cetdbHelper.NEWTYPE_TABLE_TEXTA, 0);
                    strSection = "A";
                    intent.setClass(mContext, NewSectionAactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "A");
                    intent.putExtra("isNewType", true);
                    mContext.startActivity(intent);
                }
                break;
            case 1:
                // B with isNewType false reuses the A-named fields sectionAnswerA and sectionAtext
                // with the B tables, explanation argument 2 and text argument 1, and opens the
                // same SectionAactivity.
                if (!isNewType) {
                    DataManager.Instance().sectionAnswerA = cetdbHelper.getSectionAByYear(
                            year, cetdbHelper.TABLE_ANSWERB);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.TABLE_EXPLAIN, 2);
                    DataManager.Instance().sectionAtext = cetdbHelper.getTextsByYear(year,
                            cetdbHelper.TABLE_TEXTB, 1);
                    strSection = "B";
                    intent.setClass(mContext, SectionAactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "B");
                    intent.putExtra("isNewType", false);
                    mContext.startActivity(intent);
                } else {
                    // With isNewType true, A, B and C all pass explanation argument 2 and text
                    // argument 0; only the answer and text tables change between them.
                    DataManager.Instance().sectionAnswerA = cetdbHelper.getSectionAByYear(
                            year, cetdbHelper.NEWTYPE_TABLE_ANSWERB);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.NEWTYPE_TABLE_EXPLAIN, 2);
                    DataManager.Instance().sectionAtext = cetdbHelper.getTextsByYear(year,
                            cetdbHelper.NEWTYPE_TABLE_TEXTB, 0);
                    strSection = "B";
                    intent.setClass(mContext, NewSectionAactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "B");
                    intent.putExtra("isNewType", true);
                    mContext.startActivity(intent);
                }
                break;
            case 2:
                // Only this branch fills the C-specific fields: answers are read first, then
                // texts, because getQuestionCsByYear is given both to build sectionCQuestion.
                if (!isNewType) {
                    DataManager.Instance().sectionAnswerC = cetdbHelper.getSectionCbyYear(
                            year, cetdbHelper.TABLE_ANSWERC);
                    DataManager.Instance().sectionCtext = cetdbHelper.getTextCsByYear(year,
                            cetdbHelper.TABLE_TEXTC);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.TABLE_EXPLAIN, 3);
                    DataManager.Instance().sectionCQuestion = cetdbHelper.getQuestionCsByYear(
                            year,
                            cetdbHelper.TABLE_ANSWERC,
                            DataManager.Instance().sectionCtext,
                            DataManager.Instance().sectionAnswerC);
                    strSection = "C";
                    intent.setClass(mContext, SectionCactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "C");
                    intent.putExtra("isNewType", false);
                    mContext.startActivity(intent);
                } else {
                    // With isNewType true, C goes through the A-named fields and
                    // NewSectionAactivity, not SectionCactivity.
                    DataManager.Instance().sectionAnswerA = cetdbHelper.getSectionAByYear(
                            year, cetdbHelper.NEWTYPE_TABLE_ANSWERC);
                    DataManager.Instance().explains = cetdbHelper.getExplains(year,
                            cetdbHelper.NEWTYPE_TABLE_EXPLAIN, 2);
                    DataManager.Instance().sectionAtext = cetdbHelper.getTextsByYear(year,
                            cetdbHelper.NEWTYPE_TABLE_TEXTC, 0);
                    strSection = "C";
                    intent.setClass(mContext, NewSectionAactivity.class);
                    intent.putExtra("examtime", year);
                    intent.putExtra("section", strSection);
                    intent.putExtra("testFlag", "test");
                    intent.putExtra("subtitle", "C");
                    intent.putExtra("isNewType", true);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 判断音频是否存在
     *
     * @param testYear
     * @return
     */
    public boolean isAudioExist(String testYear) {
        // True only when Constant.localSoundDir holds a directory named testYear with at least one
        // entry; the base directory is created first when missing. An empty folder, a plain file
        // of that name, a null listFiles result or any exception all give false, and a null
        // testYear makes the File constructor throw, which is caught and also gives false.
        try {
            File file = new File(Constant.localSoundDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, testYear);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    //文件存在
                    Log.e("NewSelectYearAdapter", "audio exist");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("NewSelectYearAdapter", "audio not exist");
        return false;
    }

    /**
     * Kept in the inflated row's tag so a recycled row skips findViewById for its five views.
     */
    public static class ViewHolder {
        public RoundProgressBarWidthNumber testa;
        public RoundProgressBarWidthNumber testb;
        public RoundProgressBarWidthNumber testc;
        public ImageView iv_year;
        public DownLoadView dl_view;
    }

}
