/*
 * Drives the app's paid and rewarded features end to end against a local ApiServer. These cover
 * material and VIP purchases through the pay screens, rewarded videos, welfare coins, invite codes
 * and the VIP adverts. Each test builds the next screen itself from the intent the previous one
 * started, taken with Start.waitForNextStarted. It then asserts on what the server, PrefsHelper,
 * toasts, dialogs and popups hold. The TTAdSdk reward switch is static, so teardown turns it off
 * again along with stopping the server and logging out. payByWechatPaidByTheTest is the shared
 * last step of both purchase tests and expects a pay screen already open.
 */
package com.elrebex.diary.rewards;

import static com.elrebex.diary.shop.ShopTest.clickText;
import static com.elrebex.diary.shop.ShopTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.CmGameListActivity;
import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.InviteCodeActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.RewardAdActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.activity.WelfareActivity;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.activity.pay.VipPayMethodActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.cache.DiaryBookManager;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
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
        // Tests that turn reward verification on leave it on. Without this reset, every video in
        // the next test would count as verified.
        TTAdSdk.setStandInRewardVerify(false);
        server.stop();
        UserManager.getInstance().logout();
    }

    @Test
    public void aMaterialPaidByWechatIsOwnedOnceTheTestPaysItsOrder() {
        Start.loginAs(server, user);
        installWechat();
        // The plain Activity only serves to call start. The intent start launches is caught and
        // used to build the real detail screen for id 102 of type "stickyGroup".
        NewMaterialDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 102, "stickyGroup");
        Activity detail = Robolectric.buildActivity(NewMaterialDetailActivity.class, Start.waitForNextStarted()).setup().get();
        // Start.texts is the failure message, so a timeout reports what the screen did show.
        assertTrue(Start.texts(detail), Start.waitUntil(() -> shows(detail).contains("¥ 6.00"), 10000));
        clickText(detail, "¥ 6.00");
        Activity pay = Robolectric.buildActivity(PaymentMethodActivity.class, Start.waitForNextStarted()).setup().get();
        payByWechatPaidByTheTest(pay);
        // Ownership is read from the server, not the screen: the id list for that type must hold
        // exactly the one material paid for.
        assertEquals(Arrays.asList(102L), server.myMaterials(user, "stickyGroup"));
    }

    @Test
    public void aVipPackageLeftUnpaidByAlipayAndPaidByWechatMakesTheUserVip() {
        Start.loginAs(server, user);
        installWechat();
        ActivityController<VipPrivilegeDetailActivity> page = Robolectric.buildActivity(VipPrivilegeDetailActivity.class).setup();
        Activity vip = page.get();
        assertTrue(Start.texts(vip), Start.waitUntil(() -> shows(vip).contains("去水印") && shows(vip).contains("12个月"), 10000));
        assertTrue(shows(vip).contains("快去成为会员吧"));

        // the server's VIP colours and filters fill their sections; the colours' 更多 opens the shop's recommend tab at them
        assertTrue(Start.texts(vip), shows(vip).contains("樱花粉"));
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.recyclerViewFilter)).getAdapter().getItemCount());
        View colourMore = vip.findViewById(R.id.tvNewVipColorMore);
        View scroll = vip.findViewById(R.id.scrollView);
        // Sums each view's top from the 更多 button up to, but not including, the scroll view, which
        // gives the button's offset inside the scroll content. For example, tops of 40 and 1200
        // give 1240, so scrollTo puts the button at the top. The button must sit inside
        // scrollView; otherwise the walk passes the view root and the cast to View fails.
        int top = 0;
        for (View v = colourMore; v != scroll; v = (View) v.getParent()) {
            top += v.getTop();
        }
        scroll.scrollTo(0, top);
        // a colour's name shows within its list, which takes its cells' height
        View name = Start.showing(vip.findViewById(R.id.recyclerViewVipColor), "樱花粉");
        Rect shown = new Rect();
        // getLocalVisibleRect must return true and the visible part must be as tall as the view,
        // so the name is not cut off by its list.
        assertTrue(name.getLocalVisibleRect(shown) && shown.height() == name.getHeight());
        Start.tap(colourMore);
        Activity shop = Robolectric.buildActivity(MaterialShopActivity.class, Start.waitForNextStarted()).setup().get();
        assertTrue(Start.texts(shop), Start.waitUntil(() -> shows(shop).contains("樱花粉"), 10000));

        RecyclerView prices = vip.findViewById(R.id.rvVipPrice);
        // a card shows its price over its picture, within the card
        View card = prices.getChildAt(1);
        View price = Start.showing(card, "￥98");
        // The price's bottom is measured in the card's frame by adding its parent's top. This
        // assumes that parent is a direct child of the card.
        assertTrue(((View) price.getParent()).getTop() + price.getBottom() <= card.getHeight());
        // The price list takes its clicks from touches, so the card is tapped with touch events
        // rather than performClick.
        tap(prices, card);
        Intent toPay = Start.waitForNextStarted();
        assertEquals(VipPayMethodActivity.class, Start.activityClass(toPay));
        Activity pay = Robolectric.buildActivity(VipPayMethodActivity.class, toPay).setup().get();
        assertTrue(shows(pay).contains("12个月VIP"));

        // Alipay's stand-in answers unpaid: the order is closed and the user is no VIP
        clickText(pay, "支付宝");
        clickText(pay, "立即支付");
        assertTrue(Start.waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the unpaid answer the pay screen stays open, so the WeChat payment below runs on
        // the same screen.
        assertFalse(pay.isFinishing());

        payByWechatPaidByTheTest(pay);
        // The pay screen's OK result is handed back to the VIP page by hand, because Robolectric
        // does not route results between activities built separately.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(vip).receiveResult(toPay, Activity.RESULT_OK, null);
        assertTrue(vip.isFinishing());
        page.destroy();
        // VIP status is awaited because it arrives from the server after the pay screens close. It
        // is then also expected in PREF_IS_VIP.
        assertTrue(Start.waitUntil(() -> UserManager.getInstance().getUserInfo().isSVip(), 10000));
        assertTrue(PrefsHelper.getBoolean("PREF_IS_VIP", false));
    }

    @Test
    public void aRewardedVideoUnlocksAVipMaterialOnlyWhenItsRewardIsVerified() {
        Start.loginAs(server, user);
        // Completed rewards are announced by a local broadcast, and the receiver gathers them so
        // the test can count them.
        List<Intent> completed = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("ACTION_REWARD_AD_COMPLETE"));
        Intent watch = new Intent(RuntimeEnvironment.getApplication(), RewardAdActivity.class)
                .putExtra("materialId", 103L).putExtra("materialType", "stickyGroup").putExtra("adType", 1);

        // With verification off, the ad screen still finishes, but no broadcast and no
        // REWARD_AD_MATERIAL_ID_103 value may follow. settle runs first so that any late broadcast
        // would arrive before the list is checked.
        Activity unverified = Robolectric.buildActivity(RewardAdActivity.class, watch).setup().get();
        assertTrue(Start.waitUntil(unverified::isFinishing, 10000));
        Start.settle();
        assertTrue(completed.isEmpty());
        assertEquals(0, PrefsHelper.getLong("REWARD_AD_MATERIAL_ID_103", 0));

        TTAdSdk.setStandInRewardVerify(true);
        // The same intent is reused, so the verify switch is the only difference from the run
        // above. That run yields one broadcast carrying the material id and a positive pref value.
        Activity verified = Robolectric.buildActivity(RewardAdActivity.class, watch).setup().get();
        assertTrue(Start.waitUntil(verified::isFinishing, 10000));
        assertEquals(1, completed.size());
        assertEquals(103L, completed.get(0).getLongExtra("materialId", 0));
        assertTrue(PrefsHelper.getLong("REWARD_AD_MATERIAL_ID_103", 0) > 0);
    }

    @Test
    public void aWelfareVideoGivesCoinsOnlyWhenItsRewardIsVerified() {
        Start.loginAs(server, user);
        // The app config load is settled before the welfare screen is built, so the screen opens
        // with it in place.
        AppConfigManager.getInstance().loadAppConfig();
        Start.settle();
        ActivityController<WelfareActivity> screen = Robolectric.buildActivity(WelfareActivity.class).setup();
        Activity welfare = screen.get();
        TextView coins = welfare.findViewById(R.id.tv_gold_coin);
        assertTrue(Start.texts(welfare), Start.waitUntil(() -> shows(welfare).contains("看视频可得20金币"), 10000));

        clickText(welfare, "看视频");
        // An unverified video must leave the coin count at "0"; settle lets any pending reply
        // finish before the check.
        Start.settle();
        assertEquals("0", coins.getText().toString());

        TTAdSdk.setStandInRewardVerify(true);
        clickText(welfare, "看视频");
        // A verified video adds the 20 coins the screen offers, taking the count from 0 to "20"
        // with a "+20" shown.
        assertTrue(Start.waitUntil(() -> "20".equals(coins.getText().toString()), 10000));
        assertTrue(shows(welfare).contains("+20"));
        // the next video waits: the server said when
        assertTrue(Start.texts(welfare), Start.texts(welfare).contains("后可再次观看"));

        clickText(welfare, "去玩");
        assertEquals(CmGameListActivity.class, Start.activityClass(Start.waitForNextStarted()));

        // closed, the screen's countdown stops
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        TextView countdown = welfare.findViewById(R.id.tv_coutdown);
        String left = countdown.getText().toString();
        Start.settle();
        assertEquals(left, countdown.getText().toString());
    }

    @Test
    public void aFriendsInviteCodeIsBoundOnce() {
        long friend = server.addUser("13800000004", "secret", "Lin");
        // The friend's code is "QNSZ_" plus the friend's id in base 36, left-padded with zeros to
        // four characters and upper-cased. Id 2 gives "QNSZ_0002" and id 100 gives "QNSZ_002S";
        // ids of 36^4 or more get no padding.
        String friendCode = "QNSZ_" + String.format("%4s", Long.toString(friend, 36)).replace(' ', '0').toUpperCase();
        Start.loginAs(server, user);
        Activity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertTrue(Start.texts(invite), Start.waitUntil(() -> shows(invite).contains("邀请好友领VIP福利"), 10000));
        EditText code = invite.findViewById(R.id.etFriendInviteCode);
        code.setText("QNSZ_1");
        clickText(invite, "绑定");
        // The toast is checked without waiting, so the short code "QNSZ_1" is refused on the spot,
        // before any server reply.
        assertEquals("请输入邀请码。", ShadowToast.getTextOfLatestToast());

        code.setText(friendCode);
        clickText(invite, "绑定");
        assertTrue(Start.waitUntil(invite::isFinishing, 10000));
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        // A second invite screen loads the bound state afresh, so a single bind shows there as
        // 已绑定.
        Activity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertTrue(Start.waitUntil(() -> shows(again).contains("已绑定"), 10000));
    }

    @Test
    public void aFriendsCodeCopiedToTheClipboardIsClaimedFromTheVipRewardPopup() throws Exception {
        long friend = server.addUser("13800000005", "secret", "Mu");
        Start.loginAs(server, user);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("code", "QNSZ_" + String.format("%4s", Long.toString(friend, 36)).replace(' ', '0').toUpperCase()));
        Robolectric.buildActivity(WelfareActivity.class).setup();
        Start.settle();
        // the popup is a window of its own
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        View receive = null;
        for (View root : ReflectionHelpers.<List<View>>getField(windows, "mViews")) {
            receive = receive != null ? receive : root.findViewById(R.id.btn_receive);
        }
        assertTrue(receive != null && receive.isShown());
        receive.performClick();
        assertTrue(Start.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, PrefsHelper.getInt("PREF_KEY_IS_RECEIVE_VIP", 0));
    }

    @Test
    public void aVipAdPopsUpInTheBookAfterASaveOnceADayAndOpensTheVipPage() {
        long book = server.addDiaryBook(user, "Days");
        Start.loginAs(server, user);
        // The book list is awaited so that DiaryBookActivity finds the book it is opened for.
        Start.waitUntil(() -> !DiaryBookManager.getInstance().getDiaryBooks().isEmpty(), 10000);
        // the user rated the app already: the ad takes the rate prompt's turn
        PrefsHelper.putBoolean("PREF_NEED_RATE", false);
        Intent saved = new Intent(RuntimeEnvironment.getApplication(), DiaryBookActivity.class)
                .putExtra("EXTRA_DIARY_BOOK_ID", book).putExtra("EXTRA_AFTER_EDIT_DIARY", true);
        Robolectric.buildActivity(DiaryBookActivity.class, saved).setup();
        assertTrue(Start.waitUntil(() -> latestPopup() != null && latestPopup().isShowing(), 10000));
        PopupWindow ad = latestPopup();
        ad.getContentView().findViewById(R.id.tvUpgradeVip).performClick();
        assertEquals(VipPrivilegeDetailActivity.class, Start.activityClass(Start.waitForNextStarted()));
        assertFalse(ad.isShowing());

        // This is a second opening after a save on the same day. latestPopup still returns the
        // dismissed popup unless another was shown, so "not showing" means no new ad appeared.
        Robolectric.buildActivity(DiaryBookActivity.class, saved).setup();
        Start.settle();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void theExitAdShowsTheStandInsAdOnBackAndOpensTheVipPageButSparesAVip() {
        Start.loginAs(server, user);
        // Start.last picks the MainActivity out of what Start.boot started for the logged-in user.
        Activity main = Start.last(Start.boot(server), MainActivity.class);
        main.onBackPressed();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ad.findViewById(R.id.img_ad).hasOnClickListeners());
        ad.findViewById(R.id.wc_fuli).performClick();
        assertEquals(VipPrivilegeDetailActivity.class, Start.activityClass(Start.waitForNextStarted()));
        assertFalse(ad.isShowing());

        // The user becomes VIP on the server, and a fresh MainActivity is built. The test waits
        // until the client sees that status before pressing back.
        server.setVip(user, true);
        Activity vip = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Start.waitUntil(() -> UserManager.getInstance().isSVip(), 10000));
        // Counting shown dialogs before and after back proves no exit ad was added. The toast
        // shows that back went straight to the double-press exit prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        vip.onBackPressed();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Robolectric's shadow application keeps the last PopupWindow shown, or null before any.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package entry under WeChat's package name, with a signature, makes the pay screens
        // find WeChat installed.
        wechat.signatures = new Signature[] {new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's screen opens from the pay screen; the payment provider's notice is the test's own call; the user comes back. */
    private void payByWechatPaidByTheTest(Activity pay) {
        clickText(pay, "微信支付");
        clickText(pay, "立即支付");
        Intent toWechat = Start.waitForNextStarted();
        assertEquals(WXPayEntryActivity.class, Start.activityClass(toWechat));
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class, toWechat).setup();
        // The server marks the last order paid before the entry screen resumes. On that resume the
        // screen sees a paid order and finishes, as asserted just after.
        server.payLastOrder(user);
        entry.pause().resume();
        assertTrue(entry.get().isFinishing());
        // The entry screen's result intent is passed back to the pay screen by hand. The pay
        // screen must then finish and show the success toast.
        shadowOf(pay).receiveResult(toWechat, Activity.RESULT_OK, shadowOf(entry.get()).getResultIntent());
        assertTrue(Start.waitUntil(pay::isFinishing, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap on a list row (the lists that take their clicks from touches). */
    static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The touch point is the row's centre in the list's own frame, since getLeft and getTop
        // are relative to the list. A row at left 0 and top 200, 1080 wide and 300 high, is hit at
        // (540, 350).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a short tap
        // rather than a drag. settle then lets the click's work run.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Start.settle();
    }
}
