/*
 * Backs a list of exam years in which each row shows a year image, three section progress rings
 * and a download control for that year's listening audio zip. The constructor registers with the
 * AdvanceDownloadManager singleton and picks the audio base URL from the stored isvip flag.
 * getView decides each row's state from the manager's in-progress map first and the stored
 * isdownload flag second. While a download runs, getView hands its DownloadFile to the handler,
 * which re-posts itself to redraw the row's CircleProgressBar until the state becomes "5", then
 * drops the bar and refreshes the list. Tapping a section ring loads that section into DataManager
 * and starts its activity, but only once the year is marked downloaded.
 */
package com.zaldenix.cet6.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldenix.cet6.R;
import com.zaldenix.cet6.activity.DataManager;
import com.zaldenix.cet6.activity.SectionAactivity;
import com.zaldenix.cet6.activity.SectionCactivity;
import com.zaldenix.cet6.activity.manager.AdvanceDownloadManager;
import com.zaldenix.cet6.activity.sqlite.db.Cet6DBHelper;
import com.zaldenix.cet6.activity.sqlite.mode.DownloadFile;
import com.zaldenix.cet6.activity.sqlite.mode.LocalInfo;
import com.zaldenix.cet6.activity.sqlite.mode.YearPaid;
import com.zaldenix.cet6.activity.sqlite.op.LocalInfoOP;
import com.zaldenix.cet6.activity.view.CircleProgressBar;
import com.zaldenix.cet6.activity.view.RoundProgressBarWidthNumber;
import com.zaldenix.cet6.frame.components.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectYearAdapter extends BaseAdapter implements AdvanceDownloadManager.DownloadObserver {
    private Context mContext;
    private ArrayList<YearPaid> mList = new ArrayList<YearPaid>();
    /**
     * Year images indexed by row position; getView reads images[position], so this array must be
     * at least as long as mList.
     */
    private int[] images = new int[0];
    private ArrayList<String> testYear = new ArrayList<String>();
    /**
     * Progress bars of rows whose download is running, keyed by year string; getView fills it and
     * the handler reads and removes entries.
     */
    private HashMap<String, CircleProgressBar> progressBars = new HashMap<String, CircleProgressBar>();
    int currentPosition = 0;
    private LocalInfoOP localInfoOP;
    private ArrayList<LocalInfo> localInfos = new ArrayList<LocalInfo>();
    /**
     * Set on every getView call to the record of the row being bound.
     */
    private LocalInfo curLocalInfo = null;
    /**
     * Static, so the base URL picked by the most recently built adapter applies to every instance.
     */
    private static String audioUrl = "";
    /**
     * Folder the zips are written to, passed as filePath in download(); it is resolved once when
     * the class loads.
     */
    private static String zipPath = Environment.getExternalStorageDirectory() + "/cet6/audio/";

    private int getImageSize() {

        return images != null ? images.length : 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The lists are parallel and indexed by row position: src sets the row count, while images,
     * testyear and localInfos give each row its image, year and stored record.
     */
    public SelectYearAdapter(Context c, ArrayList<YearPaid> src, int[] images,
            ArrayList<String> testyear, ArrayList<LocalInfo> localInfos) {
        this.mContext = c;
        this.mList = src;
        this.images = images;
        this.testYear = testyear;
        this.localInfos = localInfos;
        AdvanceDownloadManager.getInstance().registObserver(this);
        localInfoOP = new LocalInfoOP(mContext);
        // The VIP flag is read only here; the chosen base URL is then used for every address built
        // in getView.
        if (ConfigManager.Instance().loadBoolean("isvip")) {
            audioUrl = "http://media-vip.example/6/";
        } else {
            audioUrl = "http://media.example/6/";
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The branches below use this cached record, while the click listeners reread localInfos
        // at click time, after it may have been reloaded.
        curLocalInfo = localInfos.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = android.view.View.inflate(mContext, R.layout.year_item, null);
            viewHolder.iv_year = (ImageView) convertView.findViewById(R.id.iv_year);
            viewHolder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            viewHolder.iv_load_end = (ImageView) convertView.findViewById(R.id.iv_load_end);
            viewHolder.cpb = (CircleProgressBar) convertView.findViewById(R.id.iv_cpb);

            viewHolder.testa = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testa);
            viewHolder.testb = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testb);
            viewHolder.testc = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.testc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled view still carries the previous
        // row's position; the handler compares the bar's tag with the download's position.
        viewHolder.iv_download.setTag(position);

        viewHolder.testa.setTag(position);
        viewHolder.testb.setTag(position);
        viewHolder.testc.setTag(position);

        viewHolder.cpb.setTag(position);
        final String testY = testYear.get(position);
        viewHolder.iv_year.setImageResource(images[position]);
        // Stored section records are numeric strings: null means no attempt and shows 0, and a
        // non-numeric value would make parseInt throw.
        if (curLocalInfo.sectionARecord == null) {
            viewHolder.testa.setProgress(0);
        } else {
            viewHolder.testa.setProgress(Integer.parseInt(curLocalInfo.sectionARecord));
        }
        if (curLocalInfo.sectionBRecord == null) {
            viewHolder.testb.setProgress(0);
        } else {
            viewHolder.testb.setProgress(Integer.parseInt(curLocalInfo.sectionBRecord));
        }
        if (curLocalInfo.sectionCRecord == null) {
            viewHolder.testc.setProgress(0);
        } else {
            viewHolder.testc.setProgress(Integer.parseInt(curLocalInfo.sectionCRecord));
        }

        // For example, a year string 2016 gives the base URL followed by 2016.zip.
        final String address = audioUrl + testYear.get(position) + ".zip";
        // 设置显示
        if (AdvanceDownloadManager.getInstance().mDownloadMap.containsKey(testY)) {
            DownloadFile downLoadFile = AdvanceDownloadManager.getInstance().mDownloadMap.get(testY);
            if (downLoadFile.downloadState.equals("5")) {
                // 下载成功
                localInfoOP.updatedownload(downLoadFile.id, 1);
                localInfos = localInfoOP.findDataByTestYear(testYear);
                viewHolder.iv_download.setVisibility(View.INVISIBLE);
                viewHolder.iv_load_end.setVisibility(View.VISIBLE);
                viewHolder.cpb.setVisibility(View.VISIBLE);
            } else {
                // 正在下载
                viewHolder.iv_download.setVisibility(View.INVISIBLE);
                viewHolder.cpb.setVisibility(View.VISIBLE);
                viewHolder.iv_load_end.setVisibility(View.INVISIBLE);
                // The bar is registered under the year so the handler can find it, and the message
                // starts the handler's polling loop for this download.
                progressBars.put(testY, viewHolder.cpb);
                Message message = new Message();
                message.obj = downLoadFile;
                message.what = 1;
                handler.sendMessage(message);
            }
        } else if (curLocalInfo.isdownload != null && curLocalInfo.isdownload.equals("1")) {// 是否下载完成
            // 下载成功
            viewHolder.cpb.setVisibility(View.INVISIBLE);
            viewHolder.iv_download.setVisibility(View.INVISIBLE);
            viewHolder.iv_load_end.setVisibility(View.VISIBLE);
        } else {
            // 未下载
            viewHolder.cpb.setVisibility(View.INVISIBLE);
            viewHolder.iv_download.setVisibility(View.VISIBLE);
            viewHolder.iv_download.setBackgroundResource(R.drawable.iv_download);
            viewHolder.iv_load_end.setVisibility(View.INVISIBLE);
        }
        // Listeners are recreated on each bind so they capture this row's position, year and
        // address rather than those of a recycled row.
        viewHolder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(position, testY, address);
            }
        });

        // Each section ring opens only when localInfos marks the year downloaded; otherwise a
        // toast asks the user to download first.
        viewHolder.testa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (localInfos.get(position).isdownload != null
                        && localInfos.get(position).isdownload.equals("1")) {
                    String year = testYear.get(position);
                    openSection(0, year);
                } else {
                    Toast.makeText(mContext, "您还未下载听力,点击右边的按钮开始下载吧！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.testb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (localInfos.get(position).isdownload != null
                        && localInfos.get(position).isdownload.equals("1")) {
                    String year = testYear.get(position);
                    openSection(1, year);
                } else {
                    Toast.makeText(mContext, "您还未下载听力,点击右边的按钮开始下载吧！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.testc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (localInfos.get(position).isdownload != null
                        && localInfos.get(position).isdownload.equals("1")) {
                    String year = testYear.get(position);
                    openSection(2, year);
                } else {
                    Toast.makeText(mContext, "您还未下载听力,点击右边的按钮开始下载吧！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so these view
     * updates run on that thread; what 0 refreshes the whole list and what 1 updates one progress
     * bar.
     */
    Handler handler = new Handler() {
        private CircleProgressBar tempBar;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyDataSetChanged();
                    break;
                case 1:
                    DownloadFile file = (DownloadFile) msg.obj;
                    if (file.downloadState.equals("4")
                            || file.downloadState.equals("1")) {
                        // The lookup uses String.valueOf(file.id); download() sets id by parsing
                        // the year, so for a year string such as 2016 it matches the key stored in
                        // getView.
                        tempBar = progressBars.get(String.valueOf(file.id));
                        // A tag that differs from the download's position means the view now shows
                        // another row, so the bar is reset to empty instead of showing this
                        // download's progress.
                        if (file.position == (Integer) tempBar.getTag()) {
                            // Max is the total size and progress the amount received, so the ring
                            // fills in proportion; for example 300 of 1200 fills a quarter.
                            tempBar.setMax(file.fileSize);
                            // 设置进度
                            tempBar.setProgress(file.downloadSize);

                            tempBar.setCricleProgressColor(Color.rgb(249, 138, 19));
                        } else {
                            tempBar.setMax(100);
                            // 设置进度
                            tempBar.setProgress(0);
                            tempBar.setCricleProgressColor(0);
                        }
                        // Re-post to keep polling progress until the download leaves this state
                        Message message = Message.obtain();
                        message.obj = file;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else if (file.downloadState.equals("5")) {
                        progressBars.remove(String.valueOf(file.id));
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(0);
                    }
                    break;
            }
        };
    };

    public void notifyDownloadState(DownloadFile info) {

    }

    public void notifyDownloadProgress(DownloadFile info) {

    }

    /**
     * Keeps the row's child views so a recycled convertView skips findViewById; it is stored as
     * the view's tag.
     */
    static class ViewHolder {
        ImageView iv_year;
        RoundProgressBarWidthNumber testa, testb, testc;
        ImageView iv_download, iv_load_end;
        CircleProgressBar cpb;
    }

    /**
     * Sets one section's data for the year on the DataManager singleton before starting the
     * activity: sec 0 and 1 both fill sectionAnswerA, explains and sectionAtext and open
     * SectionAactivity as section A or B, and sec 2 fills the section C fields and opens
     * SectionCactivity.
     */
    private void openSection(int sec, String year) {
        Cet6DBHelper cet6dbHelper = new Cet6DBHelper(mContext);

        Intent intent = new Intent();
        String section = null;

        switch (sec) {
            case 0:
                DataManager.Instance().sectionAnswerA = cet6dbHelper.getSectionAByYear(year,
                        cet6dbHelper.TABLE_ANSWERA6);
                DataManager.Instance().explains = cet6dbHelper.getExplains(year,
                        cet6dbHelper.TABLE_EXPLAIN6, 1);
                DataManager.Instance().sectionAtext = cet6dbHelper.getTextsByYear(year,
                        cet6dbHelper.TABLE_TEXTA6,
                        0);
                section = "A";
                intent.setClass(mContext, SectionAactivity.class);
                intent.putExtra("examtime", year);
                intent.putExtra("section", section);
                intent.putExtra("testFlag", "test");
                mContext.startActivity(intent);
                break;
            case 1:
                DataManager.Instance().sectionAnswerA = cet6dbHelper.getSectionAByYear(year,
                        cet6dbHelper.TABLE_ANSWERB6);
                DataManager.Instance().explains = cet6dbHelper.getExplains(year,
                        cet6dbHelper.TABLE_EXPLAIN6, 2);
                DataManager.Instance().sectionAtext = cet6dbHelper.getTextsByYear(year,
                        cet6dbHelper.TABLE_TEXTB6,
                        1);
                section = "B";
                intent.setClass(mContext, SectionAactivity.class);
                intent.putExtra("examtime", year);
                intent.putExtra("section", section);
                intent.putExtra("testFlag", "test");
                mContext.startActivity(intent);
                break;
            case 2:
                DataManager.Instance().sectionAnswerC = cet6dbHelper.getSectionCbyYear(year,
                        cet6dbHelper.TABLE_ANSWERC6);
                DataManager.Instance().sectionCtext = cet6dbHelper.getTextCsByYear(year,
                        cet6dbHelper.TABLE_TEXTC6);
                DataManager.Instance().explains = cet6dbHelper.getExplains(year,
                        cet6dbHelper.TABLE_EXPLAIN6, 3);
                // The call is passed sectionCtext and sectionAnswerC, so those two must be loaded
                // first, as the lines above do.
                DataManager.Instance().sectionCQuestion = cet6dbHelper.getQuestionCsByYear(
                        year,
                        cet6dbHelper.TABLE_ANSWERC6,
                        DataManager.Instance().sectionCtext,
                        DataManager.Instance().sectionAnswerC);
                section = "C";
                intent.setClass(mContext, SectionCactivity.class);
                intent.putExtra("examtime", year);
                intent.putExtra("section", section);
                intent.putExtra("testFlag", "test");
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Queues a new DownloadFile for the year in state "1", then sends a what-0 refresh so getView
     * finds the year in the manager's map and starts polling for the row.
     */
    private void download(int position, String testY, String address) {
        currentPosition = position;
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.position = position;
        // The year string must be numeric; the parsed value becomes the id the handler uses as the
        // progress-bar key.
        downloadFile.id = Integer.parseInt(testY);
        downloadFile.downloadState = "1";
        downloadFile.downLoadAddress = address;
        downloadFile.filePath = zipPath;
        AdvanceDownloadManager.getInstance().download(downloadFile);
        handler.sendEmptyMessage(0);
    }
}
