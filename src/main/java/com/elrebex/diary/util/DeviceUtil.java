/*
 * Reads the device brand and manufacturer from Build and uses them to tell whether the device
 * belongs to one vendor family.
 */
package com.elrebex.diary.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * 获取当前手机品牌
     * @return 手机品牌
     */
    public static String getBrand() {
        // If reading the Build field throws, "Unknown" is returned instead.
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
            brand = "Unknown";
        }
        return brand;
    }

    /**
     * 获取当前手机制造商
     * @return 手机制造商
     */
    public static String getManufacturer() {
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            manufacturer = "Unknown";
        }
        return manufacturer;
    }

    public static boolean isHuaweiDevice() {
        // Both values are lowercased so the substring checks ignore case; a match in either the
        // manufacturer or the brand is enough.
        String manufacturer = getManufacturer().toLowerCase();
        String brand = getBrand().toLowerCase();
        boolean isTrue = false;
        if(manufacturer.contains("huawei") || manufacturer.contains("honor") || brand.contains("huawei") || brand.contains("honor")) {
            isTrue = true;
        }
        return isTrue;
    }
}
