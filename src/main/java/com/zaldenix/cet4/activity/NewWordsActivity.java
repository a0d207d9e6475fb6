/*
 * Loads all saved words from WordOp into words and shows each key, with its pronunciation when
 * present, over its definition. A confirmed long press deletes that word by its _id and reloads,
 * so words is rebuilt together with the adapter and positions keep matching.
 */
package com.zaldenix.cet4.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.mode.Word;
import com.zaldenix.cet4.activity.sqlite.op.WordOp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生词本: the words saved through WordOp, newest first. A long press deletes a word.
 */
public class NewWordsActivity extends BaseActivity {
	private ListView listView;
	private List<Word> words = new ArrayList<Word>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_words);
		initTitleBar("生词本");
		listView = (ListView) findViewById(R.id.new_words_list);
		listView.setEmptyView(findViewById(R.id.new_words_empty));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured before the dialog opens so the confirmed delete targets this word.
				final Word word = words.get(position);
				showAlertAndCancel("从生词本删除 " + word.key + " 吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes by the row id as text, so two entries with the same key are told
						// apart.
						new WordOp(mContext).deleteItemWord(String.valueOf(word._id));
						showWords();
					}
				});
				// Returning true consumes the long press so no ordinary click follows.
				return true;
			}
		});
		showWords();
	}

	private void showWords() {
		words = new WordOp(mContext).findDataByAll();
		// A null result becomes an empty list, so the loop and position lookups still work and the
		// empty view shows.
		if (words == null) {
			words = new ArrayList<Word>();
		}
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (Word word : words) {
			HashMap<String, String> row = new HashMap<String, String>();
			// Key "abandon" with pron "ab" shows "abandon  [ab]"; a null or empty pron shows the
			// key alone.
			row.put("key", word.pron == null || word.pron.length() == 0 ? word.key : word.key + "  [" + word.pron + "]");
			row.put("def", word.def);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "key", "def" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
