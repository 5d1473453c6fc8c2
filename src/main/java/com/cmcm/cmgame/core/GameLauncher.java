/*
 * Starts a game in the web game activity after stopping the running session timer, and throttles
 * repeated taps with a shared timestamp.
 */
package com.cmcm.cmgame.core;

import android.content.Context;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.remote.GameSessionTimer;
import com.cmcm.cmgame.report.GameReport;

/**
 * 游戏启动控制类
 */
public class GameLauncher {

    private static long lastClickTime;

    public static void launch(GameInfo gameInfo, GameReport.LaunchCallback callback) {
        GameSessionTimer.getInstance().stop();

        Context context = GameConfig.getContext();
        H5GameActivity.start(context, gameInfo, callback);
    }

    /**
     * Every call records its own time, so taps at t, t+900 and t+1800 ms return false, true, true.
     * A tap counts as fast when it comes within 1000 ms of the previous tap, not of the last
     * accepted one.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean isFastClick = currentClickTime - lastClickTime <= 1000;
        lastClickTime = currentClickTime;
        return isFastClick;
    }
}
