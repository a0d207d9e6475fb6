/*
 * Drives a RecyclerView for one listening section of a test: a header with the title and
 * sound-file name, one row per AnswerAB question with options A to D, and a footer button. Tapping
 * an option or the volume icon reaches the shared onClick, which finds the question through the
 * index stored in the view's tag, records the choice and its time, and rebinds every row. The
 * first footer tap sets isShowAnswer, so each rebound row reveals its correct answer, and
 * submitTestRecord passes the answered questions to testHandler, which uploads them and shows a
 * toast with any points returned. Later footer taps show explanations from DataManager to VIP
 * users and send other users to the purchase screen or the login screen. setData must supply a
 * non-empty list before the header is bound.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.DataManager;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordRequest;
import com.zaldenix.cet4.activity.protocol.UploadTestRecordResponse;
import com.zaldenix.cet4.activity.sqlite.mode.AnswerAB;
import com.zaldenix.cet4.activity.sqlite.mode.TestRecord;
import com.zaldenix.cet4.activity.util.AudioPlayer;
import com.zaldenix.cet4.activity.util.GetDeviceInfo;
import com.zaldenix.cet4.activity.util.JsonUtil;
import com.zaldenix.cet4.activity.util.SimplePlayer;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.frame.components.ConfigManager;
import com.zaldenix.cet4.activity.LoginActivity;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.core.common.widget.dialog.CustomToast;
import com.zaldenix.cet4.activity.pay.BuyGoldVipActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SubQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Replaced wholesale by setData; every position-to-index mapping below reads from this list.
     */
    public List<AnswerAB> answerABs = new ArrayList<>();
    /**
     * Filled by submitTestRecord and handed to testHandler as the upload payload.
     */
    private List<TestRecord> testRecords = new ArrayList<>();
    //声明类型常量
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Adapter-wide submit flag: false until the first footer tap, and nothing in the adapter sets
     * it back to false.
     */
    private boolean isShowAnswer = false;
    /**
     * Set only by a later footer tap from a VIP user; onBindViewHolder needs it together with a
     * VIP check to show explanations.
     */
    private boolean isShowExplain;
    private String examTime;
    private String section;
    private Context mContext;
    private View view;
    private MyViewHolder myViewHolder;
    private FootViewHolder footViewHolder;
    private HeadViewHolder headViewHolder;
    private String subTitle = "";
    private GetDeviceInfo getDeviceInfo;
    private final String title;//大标题
    private int curClickPosition;
    private SimplePlayer player;

    public SubQuestionAdapter(String examTime,String section,Context context){
        // The title is built once here, so it keeps the examTime and section passed to the
        // constructor.
        title = initTitle(examTime,section);
        mContext = context;
        player = SimplePlayer.getInstance(mContext);
        getDeviceInfo = new GetDeviceInfo(mContext);
    }

    /**
     * Also stores examTime and section in fields, and submitTestRecord sends examTime as LessonId.
     * The title takes the first four characters, the next two and the last one, so examTime needs
     * at least six characters; "2016121" with section "A" gives "2016年12月第1套 section A".
     */
    private String initTitle(String examTime,String section){
        this.examTime = examTime;
        this.section = section;
        StringBuilder sb = new StringBuilder();
        sb.append(examTime.substring(0,4))
                .append("年")
                .append(examTime.substring(4,6))
                .append("月")
                .append("第")
                .append(examTime.substring(examTime.length()-1,examTime.length()))
                .append("套");
        String title = sb.toString()+" section "+section;
        return title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so footer and header rows
        // get MATCH_PARENT by WRAP_CONTENT params set here; question rows do not.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_question,null);
            myViewHolder = new MyViewHolder(view);
            holder = myViewHolder;
        }else if(viewType == TYPE_FOOTER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot,null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footViewHolder = new FootViewHolder(view);
            holder = footViewHolder;
        }else if (viewType == TYPE_HEADER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header,null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headViewHolder = new HeadViewHolder(view);
            holder = headViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolder){
            // Position 0 is the header, so row p shows list index p-1. The same index is set as
            // the tag on each option and on the volume icon, and switchBg reads it back. Every
            // colour is reset to gray first because holders are reused for other questions.
            AnswerAB answerAB = answerABs.get(position-1);
            //设置数据
            ((MyViewHolder) holder).tv_question_number.setText("第"+answerAB.Number+"题");
            ((MyViewHolder) holder).tv_question_number.setTextColor(Color.BLACK);

            ((MyViewHolder) holder).tv_answera.setText("A. "+answerAB.AnswerA);
            ((MyViewHolder) holder).tv_answera.setTag(position-1);
            ((MyViewHolder) holder).tv_answera.setTextColor(Color.GRAY);

            ((MyViewHolder) holder).tv_answerb.setText("B. "+answerAB.AnswerB);
            ((MyViewHolder) holder).tv_answerb.setTag(position-1);
            ((MyViewHolder) holder).tv_answerb.setTextColor(Color.GRAY);

            ((MyViewHolder) holder).tv_answerc.setText("C. "+answerAB.AnswerC);
            ((MyViewHolder) holder).tv_answerc.setTag(position-1);
            ((MyViewHolder) holder).tv_answerc.setTextColor(Color.GRAY);

            ((MyViewHolder) holder).tv_answerd.setText("D. "+answerAB.AnswerD);
            ((MyViewHolder) holder).tv_answerd.setTag(position-1);
            ((MyViewHolder) holder).tv_answerd.setTextColor(Color.GRAY);

            //用户选择的答案变色
            if(answerAB.currAnswer.equals("A")) {
                ((MyViewHolder) holder).tv_answera.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }
            // currAnswer is compared with equals, so it must be non-null here; an empty string
            // leaves all four options gray.
            if(answerAB.currAnswer.equals("B")) {
                ((MyViewHolder) holder).tv_answerb.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }
            if(answerAB.currAnswer.equals("C")) {
                ((MyViewHolder) holder).tv_answerc.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }
            if(answerAB.currAnswer.equals("D")) {
                ((MyViewHolder) holder).tv_answerd.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }


            //提交后每道题都亮出答案
            if(isShowAnswer){
                // The per-question flag is set as each row is bound after submission, and nothing
                // here clears it.
                answerAB.isShowAnswer=true;
            }
            //该题的isShowAnswer为true则显示答案;
            if (answerAB.isShowAnswer) {
                // Runs after the selection tint, so its colours replace it.
                showCorrectAnswer((MyViewHolder) holder,answerAB);
            }

            ((MyViewHolder) holder).tv_explain.setVisibility(View.GONE);
            // The explanation view was hidden just above, so it shows only when explanations were
            // requested, the user is a VIP (the saved "isvip" flag, or a loaded user whose
            // vipStatus is "2"), and a matching explanation exists.
            if (isShowExplain && (ConfigManager.Instance().loadBoolean("isvip") || (AccountManager.Instace(mContext).userInfo != null && AccountManager.Instace(mContext).userInfo.vipStatus.equals("2")))) {
                for (int i = 0; i < DataManager.Instance().explains.size(); i++) {
                    // Linear scan over every explanation; if several share the question number,
                    // the last one's text is shown.
                    if (DataManager.Instance().explains.get(i).Number == answerAB.Number) {
                        ((MyViewHolder) holder).tv_explain.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).tv_explain.setText(
                                "解析:" + DataManager.Instance().explains.get(i).Explain
                        );

                    }
                }
            }
            ((MyViewHolder) holder).iv_volume.setTag(position-1);
        }else if(holder instanceof FootViewHolder){
            // The label follows the submit flag: before submission it reads submit, afterwards it
            // reads view explanations.
            if(!isShowAnswer){
                ((FootViewHolder) holder).submit_answer.setText("提交答案");
            }else{
                ((FootViewHolder) holder).submit_answer.setText("查看解析");
            }
            ((FootViewHolder) holder).submit_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap submits. Later taps check VIP status: VIP users get
                    // explanations, and other users are sent on by buyIyubi with explanations kept
                    // off.
                    if (!isShowAnswer){
                        isShowAnswer = true;
                        //提交答案,上传测试记录
                        submitTestRecord();
                    }else {
                        if (!ConfigManager.Instance().loadBoolean("isvip") && (AccountManager.Instace(mContext).userInfo == null || !AccountManager.Instace(mContext).userInfo.vipStatus.equals("2"))) {
                            buyIyubi();
                            isShowExplain = false;
                        } else {
                            isShowExplain = true;
                        }
                    }
                    // Rebinds every row so the changed flags apply: answers are revealed after the
                    // first tap, and explanations after a later VIP tap.
                    notifyDataSetChanged();
                }
            });

        }else if(holder instanceof HeadViewHolder){
            // The subtitle is the first question's Sound with ".mp3" removed, for example "a.mp3"
            // shows as "(a)". An empty list throws here.
            subTitle = answerABs.get(0).Sound.replace(".mp3","");
            ((HeadViewHolder) holder).tv_title.setText(title);
            ((HeadViewHolder) holder).tv_subTitle.setText("("+subTitle+")");
        }

    }

    /**
     * Colours the correct option with the theme colour. If the user chose a different, non-empty
     * option, that option is painted red: for Answer "B" and currAnswer "D", B turns
     * theme-coloured and D turns red.
     */
    private void showCorrectAnswer(MyViewHolder holder,AnswerAB answerAB){
        isShowAnswer = true;
        if(answerAB.Answer.equals("A")){
            holder.tv_answera.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }
        if(answerAB.Answer.equals("B")){
            holder.tv_answerb.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }
        if(answerAB.Answer.equals("C")){
            holder.tv_answerc.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }
        if(answerAB.Answer.equals("D")){
            holder.tv_answerd.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }

        //用户选了且选错时，所选答案标红
        if (!answerAB.currAnswer.equals("") && !answerAB.currAnswer
                .equals(answerAB.Answer)) {
            if(answerAB.currAnswer.equals("A")){
                holder.tv_answera.setTextColor(Color.RED);
            }
            if(answerAB.currAnswer.equals("B")){
                holder.tv_answerb.setTextColor(Color.RED);
            }
            if(answerAB.currAnswer.equals("C")){
                holder.tv_answerc.setTextColor(Color.RED);
            }
            if(answerAB.currAnswer.equals("D")){
                holder.tv_answerd.setTextColor(Color.RED);
            }
        }
        // Option clicks are turned off once the answer is shown, so the choice can no longer
        // change.
        holder.tv_answera.setClickable(false);
        holder.tv_answerb.setClickable(false);
        holder.tv_answerc.setClickable(false);
        holder.tv_answerd.setClickable(false);
    }

    @Override
    public int getItemCount() {
        // Two extra rows, the header and the footer. With 3 questions the count is 5: position 0
        // is the header, 1 to 3 are questions and 4 is the footer.
        return answerABs.size()+2;
    }

    public void setData(List<AnswerAB> answerABs){
        this.answerABs = answerABs;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so with an empty list (count 2) position 1 is the footer
        // and position 0 the header.
        if(position+1 == getItemCount()){
            return TYPE_FOOTER;
        }else if(position == 0){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onClick(View v) {
        switchBg(v);
    }

    private void switchBg(View v) {
        // The tag holds the list index set in onBindViewHolder, and the view id picks the action.
        curClickPosition = (int) v.getTag();
        switch (v.getId()) {
            case R.id.iv_volume:
                    playAnswerAudio(answerABs.get(curClickPosition));
                break;
            case R.id.tv_answera:
                    // Stores the choice with the current device time, which submitTestRecord later
                    // sends as both BeginTime and TestTime; the full rebind then repaints the
                    // selection colour.
                    answerABs.get(curClickPosition).currAnswer = "A";
                    answerABs.get(curClickPosition).selectTime = getDeviceInfo.getCurrentTime();
                    notifyDataSetChanged();
                break;

            case R.id.tv_answerb:
                    answerABs.get(curClickPosition).currAnswer = "B";
                    answerABs.get(curClickPosition).selectTime = getDeviceInfo.getCurrentTime();
                    notifyDataSetChanged();
                break;

            case R.id.tv_answerc:
                    answerABs.get(curClickPosition).currAnswer = "C";
                    answerABs.get(curClickPosition).selectTime = getDeviceInfo.getCurrentTime();
                    notifyDataSetChanged();
                break;

            case R.id.tv_answerd:
                    answerABs.get(curClickPosition).currAnswer = "D";
                    answerABs.get(curClickPosition).selectTime = getDeviceInfo.getCurrentTime();
                    notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void playAnswerAudio(AnswerAB answerAB) {
        // Pauses the shared AudioPlayer if it is playing, so two players do not sound at once,
        // then plays the question's local file through SimplePlayer.
        if (AudioPlayer.getInstance(mContext).isPlaying()) {
            AudioPlayer.getInstance(mContext).pause();
        }
        player.playUrl(answerAB.localSound);
    }


    /**
     * 跳转会员中心，未登录则跳转登录
     */
    private void buyIyubi() {
        Intent intent = new Intent();
        if (AccountManager.Instace(mContext).checkUserLogin()) {
            intent.setClass(mContext, BuyGoldVipActivity.class);
            // Passes the user id, name and iyubi balance as extras, so userInfo must already be
            // loaded for a logged-in user.
            intent.putExtra("userid", AccountManager.Instace(mContext).userId);
            intent.putExtra("username", AccountManager.Instace(mContext).userName);
            intent.putExtra("iyubi", AccountManager.Instace(mContext).userInfo.iyubi);
            mContext.startActivity(intent);
        } else {
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }

    }

    /**
     * Builds one TestRecord per answered question and skips any with a null or empty currAnswer. A
     * correct answer scores 100 and a wrong one scores 0, and uid is "0" for a user who is not
     * logged in.
     */
    private void submitTestRecord(){
        for (int i = 0; i < answerABs.size(); i++) {

            // 表示没有选择
            if(answerABs.get(i).currAnswer == null || answerABs.get(i).currAnswer.equals("")){

            }else {
                TestRecord testRecord = new TestRecord();
                String uid;
                if (AccountManager.Instace(mContext).checkUserLogin()) {
                    uid = AccountManager.Instace(mContext).userId;
                } else {
                    uid = "0";
                }
                // 答案不对
                if (!answerABs.get(i).Answer.equals(answerABs.get(i).currAnswer)) {
                    testRecord.AnswerResult = 0;
                } else {
                    testRecord.AnswerResult = 100;
                }

                // 记录这套卷子的信息
                testRecord.LessonId = examTime;
                testRecord.BeginTime = answerABs.get(i).selectTime;
                testRecord.RightAnswer = answerABs.get(i).Answer;
                Log.e("SectionActivity", " RightAnswer =" + testRecord.RightAnswer);
                testRecord.TestNumber = answerABs.get(i).Number;
                testRecord.TestTime = answerABs.get(i).selectTime;
                testRecord.uid = uid;

                    testRecord.UserAnswer = answerABs.get(i).currAnswer;


                // testRecords is a field, so records from every call pile up in the same list.
                testRecords.add(testRecord);
            }
        }
        // what=1 tells testHandler to upload, and msg.obj carries the testRecords list itself.
        Message msg=Message.obtain();
        msg.what=1;
        msg.obj=testRecords;
        testHandler.sendMessage(msg);
    }

    /**
     * Message 1 uploads the records and message 2 shows the result. Created with the no-argument
     * constructor, it runs on the looper of the thread that built the adapter, and the network
     * callback sends its response back as message 2 so the toast runs on that thread.
     */
    Handler testHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // uid is worked out again here in the same way as in submitTestRecord.
                    String uid;
                    if (AccountManager.Instace(mContext).checkUserLogin()) {
                        uid = AccountManager.Instace(mContext).userId;
                    } else {
                        uid = "0";
                    }

                    List<TestRecord> studyRecords= (List<TestRecord>) msg.obj;

                    try {
                        // The records become JSON and are URL-encoded as UTF-8, then sent with the
                        // device MAC address, the fixed "207" and the uid.
                        String strJson = URLEncoder.encode(JsonUtil.buildJsonForTestRecord(studyRecords), "UTF-8");

                        ClientSession.Instace().asynGetResponse(
                                new UploadTestRecordRequest(strJson, getDeviceInfo
                                        .getLocalMACAddress(), "207", uid),
                                new IResponseReceiver() {

                                    @Override
                                    public void onResponse(
                                            BaseHttpResponse response,
                                            BaseHttpRequest request, int rspCookie) {
                                        UploadTestRecordResponse res = (UploadTestRecordResponse) response;
                                        Log.e("ssssssss","AAAAAAAAAAAAAAAAAA");
                                        Message msg=Message.obtain();
                                        msg.obj = res;
                                        msg.what = 2;
                                        testHandler.sendMessage(msg);
                                    }
                                });
                    } catch (JSONException e) {
                        // A JSON or encoding failure is only logged; nothing is uploaded and no
                        // toast appears.
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    UploadTestRecordResponse res = (UploadTestRecordResponse) msg.obj;
                    // A null or "0" jiFen shows nothing; otherwise the points are shown, so a
                    // jiFen of "5" gives "做题成功5分".
                    if(res.jiFen!=null&&!res.jiFen.equals("0")){
                        CustomToast.showToast(mContext,"做题成功"+res.jiFen+"分");
                    }
                    break;
            }
        }
    };


    /**
     * Connects the four options and the volume icon to the adapter's own onClick, so one listener
     * serves every row, and the tag set at bind time tells which question was tapped.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_question_number,tv_answera,tv_answerb,tv_answerc,tv_answerd,tv_explain;
        ImageView iv_volume;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_question_number = (TextView) itemView.findViewById(R.id.tv_question_number);
            tv_answera = (TextView) itemView.findViewById(R.id.tv_answera);
            tv_answera.setOnClickListener(SubQuestionAdapter.this);
            tv_answerb = (TextView) itemView.findViewById(R.id.tv_answerb);
            tv_answerb.setOnClickListener(SubQuestionAdapter.this);
            tv_answerc = (TextView) itemView.findViewById(R.id.tv_answerc);
            tv_answerc.setOnClickListener(SubQuestionAdapter.this);
            tv_answerd = (TextView) itemView.findViewById(R.id.tv_answerd);
            tv_answerd.setOnClickListener(SubQuestionAdapter.this);
            tv_explain = (TextView) itemView.findViewById(R.id.tv_explain);
            iv_volume = (ImageView) itemView.findViewById(R.id.iv_volume);
            iv_volume.setOnClickListener(SubQuestionAdapter.this);
        }

    }

    /**
     * Holds the single submit / view-explanations button whose label and click handler are set in
     * onBindViewHolder.
     */
    class FootViewHolder extends RecyclerView.ViewHolder{
        Button submit_answer;
        public FootViewHolder(View itemView) {
            super(itemView);
            submit_answer = (Button) itemView.findViewById(R.id.btn_submit_answer);
        }
    }

    /**
     * Holds the title and sound-name subtitle that onBindViewHolder fills for position 0.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_subTitle;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
