/*
 * Lists a passage's sentences as gray TextPage rows and turns a text selection in any row into a
 * dictionary lookup. A selection reaches selectTextEvent through the callback each holder
 * registers, and getNetworkInterpretation sends a DictRequest through ClientSession. The response
 * stores the word in selectCurrWordTemp and posts message 0 or 1 to the handler. The handler then
 * shows a ConfirmDialog with the definition, or a toast saying none was found. The dialog's save
 * action sends a logged-out user to LoginActivity and otherwise writes the word through WordOp.
 */
package com.zaldenix.cet4.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.DictRequest;
import com.zaldenix.cet4.activity.protocol.DictResponse;
import com.zaldenix.cet4.activity.sqlite.mode.SubTextAB;
import com.zaldenix.cet4.activity.util.SimplePlayer;
import com.zaldenix.cet4.activity.view.ConfirmDialog;
import com.zaldenix.cet4.activity.widget.subtitle.TextPage;
import com.zaldenix.cet4.activity.widget.subtitle.TextPageSelectTextCallBack;
import com.zaldenix.cet4.frame.network.ClientSession;
import com.zaldenix.cet4.frame.network.IResponseReceiver;
import com.zaldenix.cet4.frame.protocol.BaseHttpRequest;
import com.zaldenix.cet4.frame.protocol.BaseHttpResponse;
import com.zaldenix.cet4.activity.LoginActivity;
import com.zaldenix.cet4.activity.manager.AccountManager;
import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;

import java.util.ArrayList;
import java.util.List;

public class OriginalAdapter extends RecyclerView.Adapter<OriginalAdapter.MyHolder> implements TextPageSelectTextCallBack {

    private List<SubTextAB> subTextABs = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, so lookups, toasts and dialogs need at least
     * one holder to have been created first.
     */
    private Context mContext;
    /**
     * Reused one-element list for WordOp.saveData, cleared before each save.
     */
    private ArrayList<Word> wordsForSave = new ArrayList<>();
    /**
     * Last word returned by a lookup; written by the response callback and read later when the
     * handler runs.
     */
    private Word selectCurrWordTemp;

    /**
     * Keeps a reference to the caller's list itself, so later changes to that list show up in
     * getItemCount and in binds.
     */
    public void setData(List<SubTextAB> mDatas) {
        this.subTextABs = mDatas;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.item_original, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Background and text color are reset on each bind so a recycled TextPage starts
        // transparent and gray.
        holder.item_original_tv.setText(subTextABs.get(position).Sentence);
        holder.item_original_tv.setBackgroundColor(Color.TRANSPARENT);
        holder.item_original_tv.setTextColor(Color.GRAY);

    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextPage item_original_tv;

        public MyHolder(View itemView) {
            super(itemView);
            item_original_tv = (TextPage) itemView.findViewById(R.id.item_original_tv);
            // Registers the adapter as the selection callback, which is how selectTextEvent is
            // reached.
            item_original_tv.setTextpageSelectTextCallBack(OriginalAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        return subTextABs.size();
    }

    @Override
    public void selectTextEvent(String selectText) {

        // 通过Handler自定义消息传递所响应的事件操作
        getNetworkInterpretation(selectText);
    }

    public void getNetworkInterpretation(String selectText) {
        // Logged-out lookups are sent with uid "0"; the client value is always "1".
        String uid = "0";
        String client = "1";
        boolean check = AccountManager.Instace(mContext).checkUserLogin();

        if (check) {
            uid = AccountManager.Instace(mContext).userId;
        }

        // A null or empty selection sends no request and only shows the toast.
        if (selectText != null && selectText.length() != 0) {
            BaseHttpRequest request = new DictRequest(selectText, uid, client);
            ClientSession.Instace().asynGetResponse(request, new IResponseReceiver() {

                @Override
                public void onResponse(BaseHttpResponse response, BaseHttpRequest request, int rspCookie) {
                    DictResponse dictResponse = (DictResponse) response;
                    // An unknown word comes back with an empty def. The dialog reads this shared
                    // field when the message is handled, so it shows whichever lookup finished
                    // last.
                    selectCurrWordTemp = dictResponse.word;
                    // A null word posts nothing, so neither toast nor dialog follows; otherwise
                    // message 0 means a non-empty def and 1 an empty or null one.
                    if (selectCurrWordTemp != null) {
                        if (selectCurrWordTemp.def != null && selectCurrWordTemp.def.length() != 0) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }, null, null);
        } else {
            Toast.makeText(mContext, "请选择英文单词", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 自定义handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Created without a Looper argument, the handler runs on the thread that built the
            // adapter, so the dialog and toast are made there whatever thread delivered the
            // response.
            switch (msg.what) {
                case 0:
                    // 词典释义获取成功后回调
                    showTranslationDialog();
                    break;

                case 1:
                    // 词典释义为空
                    Toast.makeText(mContext, "未找到单词释义！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 由handle回调
    protected void showTranslationDialog() {
        if (selectCurrWordTemp != null) {
            // Copied into a final local so onSave stores the word this dialog shows, even if a
            // later lookup replaces selectCurrWordTemp first.
            final Word dialogWord = selectCurrWordTemp;
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, selectCurrWordTemp.key, selectCurrWordTemp.def, selectCurrWordTemp.pron, selectCurrWordTemp.audioUrl,
                    SimplePlayer.getInstance(mContext),
                    new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onSave() {
                            // 未登录则跳转登录，否则保存生词本
                            if (!AccountManager.Instace(mContext).checkUserLogin()) {
                                Toast.makeText(mContext, R.string.play_no_login, Toast.LENGTH_SHORT).show();
                                Intent login_Intent = new Intent();
                                login_Intent.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(login_Intent);
                            } else {
                                // The word takes the logged-in user's id just before it is saved.
                                dialogWord.userid = AccountManager.Instace(mContext).userId;
                                saveNewWords(dialogWord);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            confirmDialog.show();
        }
    }

    public boolean saveNewWords(Word wordTemp) {
        // Returns true and shows the success toast only when saveData returns normally; any
        // exception is printed and gives false with no toast.
        boolean result = false;
        try {
            WordOp wo = new WordOp(mContext);
            wordsForSave.clear();
            wordsForSave.add(wordTemp);
            wo.saveData(wordsForSave);
            Toast.makeText(mContext, R.string.play_ins_new_word_success, Toast.LENGTH_SHORT).show();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
