package com.bralanor.look.utils;

import com.bralanor.library.app.Latte;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.sign.entity.PersonalInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's local data as Java-serialized files, one per key, in the app's private storage.
 */
public class PaperUtil {
    private static final String KEY_PERSON = "person";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_VIDEO_CATES = "video_cates";
    private static final String KEY_HOST_FLAG = "host_flag";
    /** 1000 is the production host, 1001 the test host. */
    private static final int HOST_PRODUCTION = 1000;

    private static File file(String key) {
        final File dir = new File(Latte.getApplicationContext().getFilesDir(), "paper");
        dir.mkdirs();
        return new File(dir, key);
    }

    private static synchronized void write(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T read(String key, T defaultValue) {
        final File file = file(key);
        if (!file.exists()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    private static synchronized void delete(String key) {
        file(key).delete();
    }

    public static void savePerson(PersonalInfo info) {
        write(KEY_PERSON, info);
    }

    public static PersonalInfo getPersonInfo() {
        return read(KEY_PERSON, null);
    }

    public static void removePersonInfo() {
        delete(KEY_PERSON);
    }

    public static void removeToken() {
        delete(KEY_TOKEN);
    }

    public static void clearFirstLogin() {
        delete(KEY_FIRST_LOGIN);
    }

    public static int getHostFlag() {
        return read(KEY_HOST_FLAG, HOST_PRODUCTION);
    }

    public static void saveHostFlag(int flag) {
        write(KEY_HOST_FLAG, flag);
    }

    public static void saveVideoCates(List<VideoCateData> list) {
        write(KEY_VIDEO_CATES, new ArrayList<>(list));
    }

    public static List<VideoCateData> getVideoCates() {
        return read(KEY_VIDEO_CATES, new ArrayList<>());
    }

    public static List<String> getHistory() {
        return read(KEY_HISTORY, new ArrayList<>());
    }

    public static void saveHistory(List<String> list) {
        write(KEY_HISTORY, new ArrayList<>(list));
    }

    public static void clearHistory() {
        delete(KEY_HISTORY);
    }
}
