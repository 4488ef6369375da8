/*
 * Tells tablets from phones by the screen's smallest width in dp: 600 gives true and 599 gives
 * false.
 */
package kr.pe.kingori.ihatecolor.util;

import android.content.Context;

public class DeviceHelper {
    /**
     * True on tablets: a smallest screen width of 600dp or more.
     */
    public static boolean isWide(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
