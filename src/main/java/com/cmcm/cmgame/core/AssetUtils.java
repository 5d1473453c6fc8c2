/*
 * Reads a bundled asset as one string, returning null when the context is missing or when opening
 * or reading the asset fails.
 */
package com.cmcm.cmgame.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String readAssetAsString(Context context, String assetPath) {
        if (context == null) {
            return null;
        }
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open(assetPath);
            if (is == null) {
                return null;
            }
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            // Lines are joined without their line breaks, so an asset holding "a\nb" comes back as
            // "ab".
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each stream is closed on every path, including the early returns.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(br);
        }
    }
}
