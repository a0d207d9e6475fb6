/*
 * Shows the years of the new-type tests in a list, each row built by SelectYearAdapter from the
 * year, its stored LocalInfo record and one of six mode images. The years are read from
 * Cet4DBHelper in the constructor, before onCreate, and stay fixed for the activity's life.
 * onResume rebuilds the record list from LocalInfoOP and sets a fresh adapter, so changes made in
 * other screens appear on return.
 */
package com.zaldenix.cet4.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.adapter.SelectYearAdapter;
import com.zaldenix.cet4.activity.sqlite.db.Cet4DBHelper;
import com.zaldenix.cet4.activity.sqlite.db.LocalInfoOP;
import com.zaldenix.cet4.activity.sqlite.mode.LocalInfo;

import java.util.ArrayList;

public class NewTestTypeActivitity extends Activity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.yearlist)
    ListView yearlist;

    private LocalInfoOP localInfoOP;
    private ArrayList<String> strYear = new ArrayList<String>();
    private ArrayList<String> testYear = new ArrayList<String>();
    private int[] images = {R.drawable.mode0_110_80, R.drawable.mode1_110_80, R.drawable.mode2_110_80,
            R.drawable.mode3_110_80, R.drawable.mode4_110_80, R.drawable.mode5_110_80};

    private ArrayList<LocalInfo> localInfos = new ArrayList<LocalInfo>();

    public NewTestTypeActivitity() {
        Cet4DBHelper cet6DBHelper = new Cet4DBHelper(this);
        testYear = cet6DBHelper.getNewTypeYear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtype);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ic_backspace_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        localInfoOP = new LocalInfoOP(this);
        localInfos = localInfoOP.findNewTypeDataByTestYear(testYear);

        // A null result means no records exist yet for these years; one saveNewTypeData call
        // creates them and the query is repeated.
        if (localInfos == null) {
            localInfoOP.saveNewTypeData(testYear);
            localInfos = localInfoOP.findNewTypeDataByTestYear(testYear);
        }
        setView();
    }

    private void setView(){
        // A new adapter is set on each resume rather than refreshing the old one.
        yearlist.setAdapter(new SelectYearAdapter(this , images , testYear , localInfos , true));
    }
}
