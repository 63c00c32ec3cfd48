package me.welretor.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;

import me.welretor.R;
import me.welretor.cloudconfig.CloudConfigSetting;

/**
 * Reads the cloud config: the downloaded file in the app's files, where there is one, else the
 * one that ships with the app (res/raw/cloud_config.json).
 */
public class CloudConfigFileManager {

    public static final String CLOUD_CONFIG_FILE = "cloud_config.json";

    public static boolean isSettingEnabled(Context context, CloudConfigSetting setting) {
        return isSettingEnabled(context, setting, false);
    }

    public static boolean isSettingEnabled(Context context, CloudConfigSetting setting, boolean defaultValue) {
        File downloaded = new File(context.getFilesDir(), CLOUD_CONFIG_FILE);
        try (InputStream in = downloaded.exists() ? new FileInputStream(downloaded) : context.getResources().openRawResource(R.raw.cloud_config)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optBoolean(setting.name(), defaultValue);
        } catch (Exception e) {
            DDLog.e("CloudConfigFileManager", "Unreadable cloud config", e);
            return defaultValue;
        }
    }
}
