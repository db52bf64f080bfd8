/*
 * Keeps whatever AMap location was last set in a static cache that expires after ten minutes,
 * checks whether a package is installed, and opens routes in the AMap, Tencent and Baidu map apps
 * through their URI schemes. Locations go in through setAMapLocation and come out through
 * getAMapLocation. All three route methods take the same four coordinates, and the Baidu one first
 * passes them through GPSUtil.gcj02_To_Bd09.
 */
package com.bralanor.look.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {
    /**
     * Shared by all callers; it is null until set, and again once it has been read after expiring.
     */
    private static AMapLocation sAMapLocation;

    public static AMapLocation getAMapLocation() {
        if (sAMapLocation == null) {
            return null;
        }
        // 定位结果超过10分钟则视为过期
        if (System.currentTimeMillis() - sAMapLocation.getTime() > 10 * 60 * 1000) {
            sAMapLocation = null;
            return sAMapLocation;
        }
        return sAMapLocation;
    }

    public static void setAMapLocation(AMapLocation AMapLocation) {
        MapUtil.sAMapLocation = AMapLocation;
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isInstallApk(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //从packinfo中取出包名放入packagenames中
        for (int i = 0; i < pinfo.size(); i++) {
            packageNames.add(pinfo.get(i).packageName);
        }
        //判断packagenames中是否有目标程序的包名，有true，没有false
        return packageNames.contains(packageName);
    }


    /**
     * 调用高德地图客户端导航
     *
     * @param startLat    起点纬度
     * @param startLon    起点经度
     * @param destLat     终点纬度
     * @param destLon     终点经度
     */
    public static void gotoGaoDeMapGuide(Activity activity, double startLat, double startLon,
                                         double destLat, double destLon) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Coordinates are joined in using Double's default string form, such as 39.9, with no URL
        // encoding.
        Uri data = Uri.parse("androidamap://route?sourceApplication=amap"
                + "&slat=" + startLat + "&slon=" + startLon
                + "&dlat=" + destLat + "&dlon=" + destLon
                + "&dev=" + 0
                + "&t=" + 0);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 调用腾讯地图客户端驾车导航
     */
    public static void gotoTengXunMapGuide(Activity activity, double startLat, double startLon,
                                           double destLat, double destLon) {
        Intent intent = new Intent();
        Uri data = Uri.parse("qqmap://map/routeplan?type=drive"
                + "&fromcoord=" + startLat + "," + startLon
                + "&tocoord=" + destLat + "," + destLon
                + "&referer=" + "YOUR_TENCENT_MAP_KEY");
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 调用百度地图客户端驾车导航
     */
    public static void gotoBaiduMapGuide(Activity activity, double startLat, double startLon,
                                         double destLat, double destLon) {
        Intent intent = new Intent();
        double[] startPoint = GPSUtil.gcj02_To_Bd09(startLat, startLon);
        double[] endPoint = GPSUtil.gcj02_To_Bd09(destLat, destLon);
        // Only the first two elements of each converted array are used, as the pair written into
        // origin and destination.
        Uri data = Uri.parse("baidumap://map/direction?"
                + "origin=" + startPoint[0] + "," + startPoint[1]
                + "&destination=" + endPoint[0] + "," + endPoint[1]
                + "&mode=driving");
        intent.setData(data);
        activity.startActivity(intent);
    }
}
