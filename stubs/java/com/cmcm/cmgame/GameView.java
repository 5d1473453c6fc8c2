/*
 * Stand-in for the mini-game SDK's game list view (not served by any registry). inflate(activity)
 * asks the host that the SDK's init was given (com.cmcm.cmgame.a.l) for the games of the app id
 * given with it ({host}/xyx_sdk/config/get_game_info?app_id=..., data.gameList[].name) and lists
 * their names; before the init, or when the host answers none, the list stays empty (its empty
 * view shows). The games themselves (the SDK's game player) are not here: a row opens nothing.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends ListView {
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(final Activity activity) {
        final String url = a.gameInfoUrl();
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> names = new ArrayList<>();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    JSONArray games = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("gameList");
                    for (int i = 0; i < games.length(); i++) {
                        names.add(games.getJSONObject(i).getString("name"));
                    }
                } catch (Exception e) {
                    // no answer from the host: no games
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                    }
                });
            }
        }).start();
    }
}
