/*
 * The invite row: a title, the count of invited friends, a banner of those friends and an invite
 * button. loadInviteList fills the shared invited list and the count. A self-reposting Runnable on
 * the main looper reads the same list every three seconds, while startBanner and stopBanner
 * control that loop. The button sends task id 3 to the callback.
 */
package com.elrebex.diary.ui.welfare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.manager.WelfareManager;
import com.elrebex.diary.model.InviteUserInfo;
import com.elrebex.m_model.apiModel.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare centre's invite row: the friends who took the user's invite code, shown one after
 * another as a banner, and a button that asks to do task 3 (share the invite code).
 */
public class WelfareInviteView extends LinearLayout {
    private final TextView countText;
    private final TextView bannerText;
    /**
     * Bound to the main looper, so the banner updates run on the UI thread whichever thread starts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<InviteUserInfo> invited = new ArrayList<>();
    private WelfareManager.TaskCallback listener;
    /**
     * Counts up on every shown entry and is taken modulo the list size.
     */
    private int bannerIndex;
    private final Runnable nextBanner = new Runnable() {
        @Override
        public void run() {
            // With an empty list the banner text is left alone, but the loop still reschedules
            // itself.
            if (!invited.isEmpty()) {
                // With 3 friends, ticks show indexes 0, 1, 2, then 0 again.
                InviteUserInfo user = invited.get(bannerIndex++ % invited.size());
                bannerText.setText(getResources().getString(R.string.welfare_invite_banner, user.username, user.coin));
            }
            // Reposts unconditionally, so the loop runs until stopBanner removes it.
            handler.postDelayed(this, 3000);
        }
    };

    public WelfareInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        TextView title = new TextView(context);
        title.setText(R.string.welfare_invite);
        addView(title);
        countText = new TextView(context);
        addView(countText);
        bannerText = new TextView(context);
        addView(bannerText);
        Button invite = new Button(context);
        invite.setText(R.string.welfare_invite_go);
        invite.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTaskClick(3, false, "");
            }
        });
        addView(invite);
    }

    public void setListener(WelfareManager.TaskCallback listener) {
        this.listener = listener;
    }

    public void loadInviteList() {
        ApiClient.getInstance().getInviteList().subscribe(new ApiSubscriber<BaseResponse<List<InviteUserInfo>>>() {
            @Override
            public void onNext(BaseResponse<List<InviteUserInfo>> response) {
                // The list is replaced, not appended. The running banner picks up the new entries
                // on its next tick.
                invited.clear();
                // Null data leaves the list empty and the count shows 0.
                if (response.getData() != null) {
                    invited.addAll(response.getData());
                }
                countText.setText(getResources().getString(R.string.welfare_invite_count, invited.size()));
            }
        });
    }

    public void startBanner() {
        // Removing first keeps a single loop running even if this is called twice. The first entry
        // shows at once instead of after 3 seconds.
        handler.removeCallbacks(nextBanner);
        handler.post(nextBanner);
    }

    public void stopBanner() {
        // Must be called when the row leaves the screen, because the handler otherwise keeps the
        // loop, and this view, alive.
        handler.removeCallbacks(nextBanner);
    }
}
