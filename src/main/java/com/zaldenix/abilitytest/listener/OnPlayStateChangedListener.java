package com.zaldenix.abilitytest.listener;

public interface OnPlayStateChangedListener {
	//开始成功
	public void playSuccess();
	//开始失败
	public void playFaild();
	//播放完毕
	public void playCompletion();
	//播放暂停
	public void playPause();
	//播放继续
	public void playResume();
	//播放停止
	public void playStop();
	//播放进度更新
	public void setPlayTime(String playedTime, String totalTime);
}
