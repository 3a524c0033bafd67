/*
 * Sends requests through HttpUtils to the StubServer and maps each reply with GsonConvertForRx: a
 * good reply parses into the footer tab configuration, and an unknown path surfaces as
 * ServerErrorException carrying 404.
 */
package com.dorronor.common.utils;

import com.dorronor.waimai.model.AppFooterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The gateway envelope (HttpUtilsZhixuan over OkGo) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    @Before
    public void server() {
        // The server is not kept; the tests reach it only through HttpUtils.
        StubServer.start();
    }

    @Test
    public void tabBarConfigComesFromTheServer() {
        // blockingFirst waits on the test thread for the single mapped reply.
        BaseResponse<AppFooterBean> response = HttpUtils.postWithObserver("client/app/info", "")
                .map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {
                }).blockingFirst();
        List<String> titles = new ArrayList<>();
        for (AppFooterBean.ConfigBean.ContentBean item : response.data.getConfig().get(0).getContent()) {
            titles.add(item.getTitle());
        }
        assertEquals(List.of("首页", "智选", "订单", "我的"), titles);
    }

    @Test
    public void anErrorAnswerBecomesAServerError() {
        try {
            HttpUtils.postWithObserver("client/no/such", "").map(new GsonConvertForRx<BaseResponse<Object>>() {
            }).blockingFirst();
            // This is reached only if mapping the error reply did not throw.
            fail();
        } catch (GsonConvertForRx.ServerErrorException e) {
            assertEquals(404, e.error);
        }
    }
}
