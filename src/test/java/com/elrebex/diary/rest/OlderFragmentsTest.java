/*
 * Hosts the older HomeFragment and LoginFragment in a bare FragmentActivity and drives them
 * against a local ApiServer. Setup starts a server and points the app at it without logging in.
 * Teardown stops whichever server the field holds at that point and logs out. The home tests wait
 * on the fragment's own fields and views until its network loads land, then follow the clicks to
 * the intents they start. The login test checks the toast and the user that the two sign-in
 * buttons leave behind.
 */
package com.elrebex.diary.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryDetailActivity;
import com.elrebex.diary.activity.MaterialShopActivity;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.fragment.HomeFragment;
import com.elrebex.diary.fragment.LoginFragment;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.diary.start.Start;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The older home and login fragments, which nothing in the running app opens, hosted directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderFragmentsTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Start.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.getInstance().logout();
    }

    /**
     * commitNow adds the fragment synchronously, so its views can be looked up as soon as this
     * returns. android.R.id.content is used because a bare FragmentActivity has no layout of its
     * own.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void homeShowsTheServersBannersAndDiariesAndOpensOne() {
        long author = server.addUser("13800000006", "secret", "Mei");
        long id = server.addDiary(author, server.addDiaryBook(author, "Spring"), "Blossom", true);
        HomeFragment home = new HomeFragment();
        FragmentActivity host = host(home);
        MaterialRecyclerView list = host.findViewById(R.id.rv_home);
        List<IModel> items = ((HeaderFooterSelectableAdapter) list.getAdapter()).getItems();
        // The list and the banners load separately, so both must have arrived before either is
        // checked.
        Start.waitUntil(() -> !items.isEmpty() && ReflectionHelpers.getField(home, "bannerModels") != null, 5000);
        Start.show(host, "HomeFragment");

        assertEquals(ReflectionHelpers.<List<?>>getField(server, "banners").size(),
                ReflectionHelpers.<List<?>>getField(home, "bannerModels").size());
        // The first item is the server's diary, yet the click goes to adapter position 1. The test
        // counts on one row ahead of the items, so position 1 shows items.get(0).
        assertEquals(id, ((DiaryModel) items.get(0)).getDiaryId());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = Start.waitForNextStarted();
        assertEquals(id, ((DiaryModel) detail.getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL")).getDiaryId());

        // the first banner is a diary's: a tap opens it in DiaryDetailActivity
        Start.tap(host.findViewById(R.id.banner));
        Intent fromBanner = Start.waitForNextStarted();
        assertEquals(DiaryDetailActivity.class, Start.activityClass(fromBanner));
        assertEquals("樱花开了", ((DiaryModel) fromBanner.getSerializableExtra("EXTRA_DIARY_DETAIL_MODEL")).getDiaryTitle());

        // 素材 opens the material shop for a logged-in user
        Start.loginAs(server, author);
        Start.tap(host.findViewById(R.id.ll_item_material));
        assertEquals(MaterialShopActivity.class.getName(), Start.waitForNextStarted().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheNetworkErrorAndItsRefreshButtonLoadsAgain() throws Exception {
        // Stopping the server before the fragment is hosted makes its first load fail, and that
        // failure is what shows the error view.
        server.stop();
        FragmentActivity host = host(new HomeFragment());
        View error = host.findViewById(R.id.network_error_view);
        assertTrue(Start.waitUntil(() -> error.getVisibility() == View.VISIBLE, 5000));

        // The new server replaces the field, so teardown stops this one rather than the dead one.
        // The app is pointed at it again before refresh because it is a separate instance.
        server = ApiServer.start();
        Start.pointAt(server);
        host.findViewById(R.id.tv_refresh).performClick();

        assertTrue(Start.waitUntil(() -> error.getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rv_home).getVisibility());
    }

    @Test
    public void loginAsksForQqAndSignsInThroughWeibo() {
        FragmentActivity host = host(new LoginFragment());
        Start.show(host, "LoginFragment");
        host.findViewById(R.id.item_qq_login).performClick();
        // No QQ package is installed under Robolectric, so the QQ button stops at a toast instead
        // of signing in.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.item_weibo_login).performClick();
        // The result of waitUntil is not asserted here. The assertions below check the signed-in
        // user's name first and then isFinishing itself.
        Start.waitUntil(host::isFinishing, 5000);

        assertTrue(UserManager.getInstance().getUserInfo().getName().startsWith("微博用户"));
        assertTrue(host.isFinishing());
    }
}
