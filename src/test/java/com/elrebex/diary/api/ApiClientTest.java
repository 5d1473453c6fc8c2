/*
 * Checks ApiClient's password login against a local ApiServer through the real HTTP stack. Setup
 * writes the server's URL into both URL prefs and clears ApiClient's cached instance, so the next
 * call uses this server. Teardown clears it again so later tests do not keep this server's
 * address. await turns an Observable into a blocking result by idling the main looper until the
 * call ends.
 */
package com.elrebex.diary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.server.ApiServer;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {


    private ApiServer server;

    @Before
    public void pointTheAppAtTheLocalServer() throws Exception {
        server = ApiServer.start();
        PrefsHelper.putString("PREF_BASE_URL", server.baseUrl());
        PrefsHelper.putString("PREF_UPDATE_APP_URL", server.baseUrl());
        // Runs after the pref writes, so the instance built on the next call reads the new URLs.
        ApiClient.getInstance().clearInstance();
    }

    @After
    public void stopServer() {
        ApiClient.getInstance().clearInstance();
        server.stop();
    }

    @Test
    public void passwordLoginAnswersTheUserWithASessionTokenAndRefusesAWrongPassword() throws Exception {
        // Seeded with the plain password, since loginByPassword here is given the same plain
        // string.
        long userId = server.addUser("13800000000", "secret", "Alice");

        BaseResponse<UserInfo> response = await(ApiClient.getInstance().loginByPassword("13800000000", "secret", "android"));
        assertTrue(response.isSucceed());
        assertEquals(userId, response.getData().getId());
        assertEquals("Alice", response.getData().getName());
        // A successful login must carry a non-empty session token.
        assertFalse(response.getData().getAppToken().isEmpty());

        try {
            await(ApiClient.getInstance().loginByPassword("13800000000", "wrong", "android"));
            // Reached only if the wrong password succeeded.
            throw new AssertionError("a wrong password logged in");
        } catch (HttpException e) {
            // The refusal arrives as an HttpException whose HTTP status equals LOGINERROR's value.
            assertEquals(ResponseResult.LOGINERROR.getValue(), e.code());
        }
    }

    /** Subscribes and idles the main looper (where the wrappers deliver) until the call ends. */
    private static <T> T await(Observable<T> call) throws Exception {
        // The callbacks may run on a thread other than the test's, so the three results are kept
        // in atomic references.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        call.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        // Waits 10000 ms at most.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            // Idling runs the tasks posted to the main looper, where results are delivered; the
            // short sleep gives the network threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An Exception is rethrown unchanged so tests can catch HttpException; a Throwable that is
        // not an Exception reaches assertNull and fails there.
        if (error.get() instanceof Exception) {
            throw (Exception) error.get();
        }
        assertTrue("no answer within 10 s", done.get());
        assertNull(error.get());
        // The last value passed to onNext; null if the call completed without one.
        return result.get();
    }
}
