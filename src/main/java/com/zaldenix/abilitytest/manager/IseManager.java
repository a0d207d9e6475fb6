package com.zaldenix.abilitytest.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.zaldenix.abilitytest.utils.LogUtils;

/**
 * Read-aloud evaluation through the speech service's evaluator. It tells the handler: what 2
 * with arg1 the input volume, what 3 when speech ends (reset the ring), what 6 when the
 * evaluation is over, with arg1 the score, arg2 the question index and obj Boolean.TRUE when the
 * recording was rejected.
 */
public class IseManager {

	private static IseManager instance;
	private final SpeechEvaluator evaluator;
	private Handler handler;

	private IseManager(Context context) {
		evaluator = SpeechEvaluator.createEvaluator(context, null);
		evaluator.setParameter("language", "en_us");
		evaluator.setParameter("category", "read_word");
	}

	/** The handler given last receives the messages. */
	public static synchronized IseManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new IseManager(context.getApplicationContext());
		}
		instance.handler = handler;
		return instance;
	}

	public void startEvaluate(String text, final int idx) {
		evaluator.startEvaluating(text, null, new EvaluatorListener() {
			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onEndOfSpeech() {
				handler.sendEmptyMessage(3);
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				handler.obtainMessage(2, volume, 0).sendToTarget();
			}

			// The evaluator in this build gives no score, so a finished evaluation is reported
			// as a rejected recording, which the screen asks the user to record again.
			@Override
			public void onResult(EvaluatorResult result, boolean isLast) {
				if (isLast)
					rejected(idx);
			}

			@Override
			public void onError(SpeechError error) {
				LogUtils.e("评测失败: " + error);
				rejected(idx);
			}
		});
	}

	private void rejected(int idx) {
		handler.obtainMessage(6, 0, idx, Boolean.TRUE).sendToTarget();
	}
}
