package com.elrebex.diary.rewards;

import static com.elrebex.diary.shop.ShopTest.clickText;
import static com.elrebex.diary.shop.ShopTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import android.support.v4.content.LocalBroadcastManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.RewardAdActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.activity.pay.PaymentMethodActivity;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    private ApiServer server;
    private long user;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        user = server.addUser("13800000003", "secret", "Su");
    }

    @After
    public void stopServer() {
        TTAdSdk.setStandInRewardVerify(false);
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void aMaterialPaidByWechatIsOwnedOnceTheTestPaysItsOrder() {
        Start.loginAs(server, user);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        NewMaterialDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 102, "stickyGroup");
        Activity detail = Robolectric.buildActivity(NewMaterialDetailActivity.class, Start.waitForNextStarted()).setup().get();
        assertTrue(Start.texts(detail), Start.waitUntil(() -> shows(detail).contains("¥ 6.00"), 10000));
        clickText(detail, "¥ 6.00");
        Activity pay = Robolectric.buildActivity(PaymentMethodActivity.class, Start.waitForNextStarted()).setup().get();
        clickText(pay, "微信支付");
        clickText(pay, "立即支付");

        // WeChat's screen opens; the payment provider's notice is the test's own call; the user comes back
        Intent toWechat = Start.waitForNextStarted();
        assertEquals(WXPayEntryActivity.class, Start.activityClass(toWechat));
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, toWechat).setup();
        server.payLastOrder(user);
        entry.pause().resume();
        assertTrue(entry.get().isFinishing());
        shadowOf(pay).receiveResult(toWechat, Activity.RESULT_OK, shadowOf(entry.get()).getResultIntent());

        assertTrue(Start.waitUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(102L), server.myMaterials(user, "stickyGroup"));
    }

    @Test
    public void aRewardedVideoUnlocksAVipMaterialOnlyWhenItsRewardIsVerified() {
        Start.loginAs(server, user);
        List<Intent> completed = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("ACTION_REWARD_AD_COMPLETE"));
        Intent watch = new Intent(RuntimeEnvironment.getApplication(), RewardAdActivity.class)
                .putExtra("materialId", 103L).putExtra("materialType", "stickyGroup").putExtra("adType", 1);

        Activity unverified = Robolectric.buildActivity(RewardAdActivity.class, watch).setup().get();
        assertTrue(Start.waitUntil(unverified::isFinishing, 10000));
        Start.settle();
        assertTrue(completed.isEmpty());
        assertEquals(0, PrefsHelper.getLong("REWARD_AD_MATERIAL_ID_103", 0));

        TTAdSdk.setStandInRewardVerify(true);
        Activity verified = Robolectric.buildActivity(RewardAdActivity.class, watch).setup().get();
        assertTrue(Start.waitUntil(verified::isFinishing, 10000));
        assertEquals(1, completed.size());
        assertEquals(103L, completed.get(0).getLongExtra("materialId", 0));
        assertTrue(PrefsHelper.getLong("REWARD_AD_MATERIAL_ID_103", 0) > 0);
    }
}
