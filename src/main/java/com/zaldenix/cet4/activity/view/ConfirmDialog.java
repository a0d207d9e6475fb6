package com.zaldenix.cet4.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.util.SimplePlayer;

/**
 * Shows a looked-up word with its pronunciation and definition. The play button reads the word's
 * audio with the given player; save and cancel report to the listener and close the dialog.
 */
public class ConfirmDialog extends Dialog {

	public interface OnConfirmDialogClickListener {
		void onSave();

		void onCancel();
	}

	private String key;
	private String def;
	private String pron;
	private String audioUrl;
	private SimplePlayer player;
	private OnConfirmDialogClickListener listener;

	public ConfirmDialog(Context context, String key, String def, String pron, String audioUrl,
			SimplePlayer player, OnConfirmDialogClickListener listener) {
		super(context, R.style.FullHeightDialog);
		this.key = key;
		this.def = def;
		this.pron = pron;
		this.audioUrl = audioUrl;
		this.player = player;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_word);
		((TextView) findViewById(R.id.confirm_word_key)).setText(key);
		if (pron != null && pron.length() != 0) {
			((TextView) findViewById(R.id.confirm_word_pron)).setText("[" + pron + "]");
		}
		((TextView) findViewById(R.id.confirm_word_def)).setText(def);

		View play = findViewById(R.id.confirm_word_play);
		// A word without audio has nothing to play.
		play.setVisibility(audioUrl != null && audioUrl.length() != 0 ? View.VISIBLE : View.GONE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.playUrl(audioUrl);
				}
			}
		});
		findViewById(R.id.confirm_word_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSave();
				dismiss();
			}
		});
		findViewById(R.id.confirm_word_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
		// The player is shared, so it is only paused, not released, when the dialog goes away.
		if (player.isPlaying()) {
			player.pause();
		}
		super.onStop();
	}
}
