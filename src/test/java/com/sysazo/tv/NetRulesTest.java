/*
 * Checks the network layer against BackEnd. One test sends a timestamp request and a heartbeat
 * through ServiceFactory services and checks that the heartbeat is understood only under its own
 * key. The other tests feed made-up replies and errors to a ResponseObserver that records each
 * callback in outcomes in arrival order. Assertions read outcomes by index, so the order of
 * emissions in each test matters.
 */
package com.sysazo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sysazo.tv.base.net.base.BaseResponse;
import com.sysazo.tv.net.response.HeartInfo;
import com.sysazo.tv.net.response.TimeStampInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import app.base.rx.ResponseObserver;
import app.net.CacheLoader;
import app.net.ServiceFactory;
import app.net.api.ApiService;
import app.net.sign.RequestParams;
import backend.BackEnd;
import host.Host;
import io.reactivex.Observable;

/**
 * The rules the start and sign-in rest on: the wire format agrees with the back end, and
 * ResponseObserver routes each kind of outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest extends AppTestSupport {

    /**
     * A fresh list for each test, since JUnit makes a new instance for every test method.
     */
    private final List<String> outcomes = new ArrayList<>();

    /**
     * Records onSuccess as "success" and onServerError as "error " plus the status, so one list
     * shows both the path taken and the code.
     */
    private <T> ResponseObserver<T> recorder() {
        return new ResponseObserver<T>() {
            @Override
            public void onSuccess(T t) {
                outcomes.add("success");
            }

            @Override
            public void onServerError(int status, String errorMessage) {
                outcomes.add("error " + status);
            }
        };
    }

    @Test
    public void requestsAndRepliesUseTheBackEndsEncoding() {
        BackEnd.start();
        ApiService service = ServiceFactory.getInstance().getService("http://gateway.backend-one.example/s/v4/");
        BaseResponse<TimeStampInfo> time = service.getTimestamp(new RequestParams().encode()).blockingFirst();
        assertEquals(BaseResponse.SUCCESS, time.status);
        // The reply's program field, in seconds, must be within a minute of the local clock.
        assertTrue(Math.abs(time.data.program - System.currentTimeMillis() / 1000) < 60);

        ApiService stats = ServiceFactory.getInstance().getService("http://stats.backend-two.example:39088/");
        RequestParams params = new RequestParams().addParam("code", "ABCDEFGHIJKL").addParam("ip", "127.0.0.1");
        BaseResponse<HeartInfo> heart = stats.sendHeartBeat(params.encodeWithKey("AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER")).blockingFirst();
        assertEquals(BaseResponse.SUCCESS, heart.status);
        // The transport reply is 200, while the heartbeat's own data status is 10005, which
        // getErrorMessage maps to an invalid session, since the back end accepts no code.
        assertEquals(10005, heart.data.status);
        // the heartbeat's key is not the request key: the back end can't read it under the other
        BaseResponse<HeartInfo> unreadable = stats.sendHeartBeat(params.encode()).blockingFirst();
        assertTrue(unreadable.status != BaseResponse.SUCCESS);
    }

    @Test
    public void observerRoutesSuccessServerStatusAndTransportError() {
        BaseResponse<String> ok = new BaseResponse<>();
        ok.status = BaseResponse.SUCCESS;
        BaseResponse<String> refused = new BaseResponse<>();
        refused.status = 4001;
        // just emits ok and then refused into one observer, so they land at outcomes 0 and 1 in
        // that order.
        Observable.just(ok, refused).subscribe(recorder());
        // A ConnectException never reaches the server; the observer must still report it through
        // onServerError, with a status below 2000.
        Observable.<BaseResponse<String>>error(new ConnectException()).subscribe(recorder());

        assertEquals("success", outcomes.get(0));
        assertEquals("error 4001", outcomes.get(1));
        assertTrue(outcomes.get(2).startsWith("error ") && Integer.parseInt(outcomes.get(2).substring(6)) < 2000);
    }

    @Test
    public void cacheMissIsNoSuccess() {
        // A URL that was never cached gives a default BaseResponse with status 0, which must be
        // routed to onServerError as "error 0", not to success.
        new CacheLoader<TimeStampInfo>().loadFromCache("http://nothing.cached.example/",
                new TypeToken<BaseResponse<TimeStampInfo>>() {
                }.getType()).subscribe(recorder());
        // Waits because the result arrives asynchronously rather than during subscribe.
        assertTrue(Host.waitFor(() -> !outcomes.isEmpty(), 5000));
        assertEquals("error 0", outcomes.get(0));
    }
}
