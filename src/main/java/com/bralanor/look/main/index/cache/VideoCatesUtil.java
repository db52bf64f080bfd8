/*
 * Keeps the video category list in a static field backed by PaperUtil storage and answers lookups
 * over it. save replaces both the memory copy and the stored copy. getVideoCateList loads the
 * stored copy lazily while the field is null, and the lookups go through it; getHomeTopVideoCate
 * also reads the field directly. Each lookup is a linear scan that returns the first match by
 * name, id or parentId. The named getters resolve fixed category names through getVideoCateByName.
 */
package com.bralanor.look.main.index.cache;

import android.text.TextUtils;

import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.utils.PaperUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCatesUtil {


    /**
     * 快乐学习 VR视界
     */
    public static final String HOME_1_VR_SIGHT = "快乐学习";

    /**
     * 轻松一刻 VIP专区
     */
    public static final String HOME_2_VIP_ZONE = "轻松一刻";


    /**
     * 免费视训 露可视频学校
     */
    public static final String HOME_3_LUKE_SCHOOL = "免费视训";


    /**
     * 公益广场
     */
    public static final String HOME_4_PUBLIC_GOOD = "公益广场";


    /**
     * 牛津英语
     */
    public static final String OXFORD_ENGLISH = "牛津英语";


    /**
     * 体验须知
     */
    public static final String EXPERIENCE_NOTIFY = "体验须知";

    /**
     * 最强大脑
     */
    public static final String BRAIN = "最强大脑";

    /**
     * 魔方世界
     */
    public static final String CUBE_WORLD = "魔方世界";

    // 分类保存在内存中 同时保存到文件中
    public static List<VideoCateData> sVideoCateList;

    /**
     * Returned by getVideoCateIdByName when a non-empty name has no match, so it differs from the
     * -1 returned for empty input.
     */
    private static final int NO_FIND_CATE_ID = -1000;

    /**
     * Replaces the memory copy and writes the same list to storage, so later reads in this process
     * use the field instead of storage.
     */
    public static void save(List<VideoCateData> list) {
        sVideoCateList = list;
        PaperUtil.saveVideoCates(list);
    }


    public static List<VideoCateData> getVideoCateList() {
        // Loads from storage only while the field is null; after a save or a non-null load, the
        // field is reused.
        if (sVideoCateList == null) {
            sVideoCateList = PaperUtil.getVideoCates();
        }
        return sVideoCateList;
    }


    public static int getVideoCateIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        List<VideoCateData> list = getVideoCateList();
        for (VideoCateData cate : list) {
            if (name.equals(cate.name)) {
                return cate.id;
            }
        }
        return NO_FIND_CATE_ID;
    }

    public static VideoCateData getVideoCateByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<VideoCateData> list = getVideoCateList();

        // A null list gives null here instead of being scanned.
        if (list == null) {
            return null;
        }
        for (VideoCateData cate : list) {
            if (name.equals(cate.name)) {
                return cate;
            }
        }
        return null;
    }


    // 快乐学习的分类
    public static VideoCateData getVRSight() {
        return getVideoCateByName(HOME_1_VR_SIGHT);
    }

    // 露可课程的分类
    public static VideoCateData getLukeSchool() {
        return getVideoCateByName(HOME_3_LUKE_SCHOOL);
    }

    // vip专区的分类
    public static VideoCateData getVipZone() {
        return getVideoCateByName(HOME_2_VIP_ZONE);
    }

    // 公益广场的分类
    public static VideoCateData getPublicGood() {
        return getVideoCateByName(HOME_4_PUBLIC_GOOD);
    }


    /**
     * 根据父类 id 来从 数据中 找到 小分类信息
     *
     * @param parentId 父类的 Id
     * @return 小分类信息
     */
    public static List<VideoCateData> getSubCateById(int parentId) {
        // Collects every entry whose parentId equals the argument, in list order. For example, 0
        // yields the same entries as getHomeTopVideoCate, and no match yields an empty list.
        List<VideoCateData> list = getVideoCateList();
        List<VideoCateData> cateList = new ArrayList<>();
        for (VideoCateData item : list) {
            if (item.parentId == parentId) {
                cateList.add(item);
            }
        }
        return cateList;
    }


    // 得到首页的 顶部分类
    public static List<VideoCateData> getHomeTopVideoCate() {
        List<VideoCateData> homeList = new ArrayList<>();

        if (sVideoCateList == null) {
            sVideoCateList = getVideoCateList();
        }

        for (VideoCateData item : sVideoCateList) {

            // parentId 0 marks a top-level category.
            if (item.parentId == 0) {
                homeList.add(item);
            }
        }
        return homeList;
    }


    public static String getVideoCateNameById(int id) {

        // Negative ids return null without a scan; 0 is still searched.
        if (id < 0) {
            return null;
        }

        List<VideoCateData> list = getVideoCateList();

        for (VideoCateData cate : list) {

            if (id == cate.id) {
                return cate.name;
            }
        }
        return null;
    }


    /**
     * 获取首页 四大模块的 图片地址
     *
     * @param name 模块的名字
     * @return 图 url
     */
    public static String getChosen4CateImageUrl(String name) {
        List<VideoCateData> list = getVideoCateList();
        for (VideoCateData item : list) {
            // Only children of parent 1 are checked. A match with an empty img is passed over, so
            // the scan continues to later entries.
            if (item.parentId == 1 && item.name.equals(name)) {
                if (!TextUtils.isEmpty(item.img)) {
                    return item.img;
                }
            }
        }
        return null;
    }


}
