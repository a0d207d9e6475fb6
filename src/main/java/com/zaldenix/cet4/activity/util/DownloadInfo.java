/*
 * One file to fetch: the source url, plus the folder and file name used to save it.
 */
package com.zaldenix.cet4.activity.util;

public class DownloadInfo{
    public String url;
    public String localName;
    public String dir;
}
