/*
 * Parses server replies into DataBean through Gson and checks how noError, noErrorData and
 * getUnderstoodMsg read the code, msg and data fields.
 */
package com.app.wantoutiao.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.wantoutiao.base.bean.DataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBeanTest {
    /**
     * The TypeToken keeps the List<String> argument that a plain class literal would lose, so data
     * parses to a list of strings.
     */
    private static final Type LIST = new TypeToken<DataBean<List<String>>>() {}.getType();

    private static DataBean<List<String>> parse(String json) {
        return new Gson().fromJson(json, LIST);
    }

    @Test
    public void codeZeroWithDataHasNoError() {
        DataBean<List<String>> bean = parse("{\"code\":\"0\",\"msg\":\"\",\"data\":[\"a\"]}");
        assertTrue(bean.noError());
        assertTrue(bean.noErrorData());
        assertEquals("a", bean.getData().get(0));
    }

    @Test
    public void codeZeroWithoutDataIsNoErrorButNoData() {
        // Code "0" without data counts as no error but fails noErrorData, so callers that need
        // data must check the latter.
        DataBean<List<String>> bean = parse("{\"code\":\"0\",\"msg\":\"\"}");
        assertTrue(bean.noError());
        assertFalse(bean.noErrorData());
        // 没有消息时给通用提示
        assertEquals(DataBean.getErrorMsg(), bean.getUnderstoodMsg());
        assertFalse(DataBean.getErrorMsg().isEmpty());
    }

    @Test
    public void otherCodeCarriesTheServerMessage() {
        // Any code other than "0" fails both checks even with a data array present, and the
        // server's msg is passed through as is.
        DataBean<List<String>> bean = parse("{\"code\":\"2\",\"msg\":\"请先登录\",\"data\":[]}");
        assertFalse(bean.noError());
        assertFalse(bean.noErrorData());
        assertEquals("请先登录", bean.getUnderstoodMsg());
    }
}
