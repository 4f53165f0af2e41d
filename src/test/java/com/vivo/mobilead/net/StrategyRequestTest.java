/*
 * Runs RequestTaskUtil.StrategyRequest three times against a local server, changing the answer
 * between runs: a success, an error code, then no server at all. The listener records every answer
 * in order, and the test checks what FPSetting keeps after each one.
 */
package com.vivo.mobilead.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.StrategyModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrategyRequestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> answers = new ArrayList<>();
    /**
     * Records onGet as the strategy's JSON and onFail as the code and message joined by a space.
     */
    private final RequestTaskUtil.ADStrategyListener listener = new RequestTaskUtil.ADStrategyListener() {
        @Override
        public void onGet(StrategyModel strategyModel) {
            answers.add(strategyModel.json);
        }

        @Override
        public void onFail(int errorCode, String msg) {
            answers.add(errorCode + " " + msg);
        }
    };

    @Test
    public void storesTheStrategyAndItsNextQueryTimeOrFails() throws Exception {
        SdkTestSupport support = new SdkTestSupport(folder.getRoot(),
                "{\"strategy\":{\"code\":0,\"queryIntervalSeconds\":600,\"bannerRefreshSeconds\":45,\"video\":{\"k\":7}}}");
        SdkTestSupport.initSdk();
        long before = System.currentTimeMillis();
        // run() is called directly on the test thread, so the listener has answered and FPSetting
        // has been updated by the time it returns.
        new RequestTaskUtil.StrategyRequest("app-1", listener).run();

        assertEquals(FPSetting.getInstance().getStrategy(), answers.get(0));
        // queryIntervalSeconds of 600 puts the next query at least 600 * 1000 = 600000 ms after
        // the request began.
        assertTrue(FPSetting.getInstance().getNextQueryTimestamp() >= before + 600000);
        assertEquals(45, FPSetting.getInstance().getBannerRefreshSeconds());
        // getVideoIntConfigValue reads keys of the strategy's video object and returns the given
        // default, 80, for a key that is absent.
        assertEquals(7, FPSetting.getInstance().getVideoIntConfigValue("k", 80));
        assertEquals(80, FPSetting.getInstance().getVideoIntConfigValue("other", 80));
        assertTrue(support.find("/strategy?appId=app-1") != null);

        support.writeAds("{\"strategy\":{\"code\":3,\"msg\":\"unknown app\"}}");
        // A nonzero code reaches onFail with that code and the strategy's msg.
        new RequestTaskUtil.StrategyRequest("app-1", listener).run();
        assertEquals("3 unknown app", answers.get(1));

        support.server.stop();
        // With the server stopped the listener gets REQUEST_FAILED, and the banner refresh time
        // stored by the earlier success stays at 45.
        new RequestTaskUtil.StrategyRequest("app-1", listener).run();
        assertTrue(answers.get(2).startsWith(RequestTaskUtil.REQUEST_FAILED + " "));
        assertEquals(45, FPSetting.getInstance().getBannerRefreshSeconds());
    }
}
