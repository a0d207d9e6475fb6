package com.zaldenix.cet4.activity.sqlite.mode;

/**
 * One audio zip being downloaded: id is the exam year, position its row in the year list.
 * downloadState holds one of AdvanceDownloadManager's STATE_ strings.
 */
public class DownloadFile
{
	public int id;
	public int position;
	public int fileSize;
	public int downloadSize;
	public String downloadState = "0";
	public String filePath;
	public String downLoadAddress;

	public int getDownloadSize()
	{
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize)
	{
		this.downloadSize = downloadSize;
	}

	public String getDownloadState()
	{
		return downloadState;
	}

	public void setDownloadState(String downloadState)
	{
		this.downloadState = downloadState;
	}

	public String getFilePath()
	{
		return filePath;
	}
}
