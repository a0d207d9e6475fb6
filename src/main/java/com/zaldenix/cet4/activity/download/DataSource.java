/*
 * Eagerly created singleton that builds download item lists from the arrays in Constant. Each call
 * to getData or getNewTypeData makes fresh DownloadFileInfo objects, one per name, and the final
 * flag marks which list an item belongs to. The image getters hand back Constant's arrays
 * directly.
 */
package com.zaldenix.cet4.activity.download;

import com.zaldenix.cet.Constant;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    private static DataSource sDataSource = new DataSource();

    public static DataSource getInstance() {
        return sDataSource;
    }

    public List<DownloadFileInfo> getData() {
        List<DownloadFileInfo> downloadFileInfos = new ArrayList<>();
        for (int i = 0; i < Constant.NAMES.length; i++) {
            // The id is the array index as text and the URL is soundBaseUrl + name + ".zip", so
            // the name at index 2 gets id "2".
            DownloadFileInfo downloadFile = new DownloadFileInfo(String.valueOf(i), Constant.NAMES[i], Constant.soundBaseUrl + Constant.NAMES[i] + ".zip", false);
            downloadFileInfos.add(downloadFile);
        }


        return downloadFileInfos;
    }

    public List<DownloadFileInfo> getNewTypeData(){
        List<DownloadFileInfo> downloadFileInfos = new ArrayList<>();
        for (int i = 0; i < Constant.NEWTYPENAME.length; i++) {
            DownloadFileInfo downloadFile = new DownloadFileInfo(String.valueOf(i), Constant.NEWTYPENAME[i], Constant.soundBaseUrl + Constant.NEWTYPENAME[i] + ".zip", true);
            downloadFileInfos.add(downloadFile);
        }

        return downloadFileInfos;
    }

    public int[] getImages() {
        // The array itself is returned, so a caller that writes into it changes it for every other
        // caller.
        return Constant.images;
    }

    public int[] getNewtypeImage(){return Constant.newTypeImage;}
}
