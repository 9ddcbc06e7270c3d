package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.garteno.xcf.entity.VersionInfoListBean;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void replyBeanGetsItsOwnAndItsSuperclassFields() throws Exception {
        VersionInfoListBean bean = JsonUtils.fromJsonWithSuper(
                "{\"Result\":\"1\",\"Msg\":\"ok\",\"version\":[{\"VersionNo\":7,\"UrlAndroid\":\"u\"}]}",
                VersionInfoListBean.class);
        assertEquals("1", bean.getResult());
        assertEquals("ok", bean.getMsg());
        assertEquals(7, bean.getVersion().get(0).getVersionNo());
        assertEquals("u", bean.getVersion().get(0).getUrlAndroid());
    }

    @Test
    public void missingKeysLeaveFieldsUnset() throws Exception {
        VersionInfoListBean bean = JsonUtils.fromJsonWithSuper("{\"Result\":\"0\"}", VersionInfoListBean.class);
        assertEquals("0", bean.getResult());
        assertNull(bean.getMsg());
        assertNull(bean.getVersion());
    }

    @Test
    public void signQueryIsSortedIgnoringCaseAndEncoded() throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("b", "x y");
        map.put("A", "1&2");
        map.put("c", "中");
        assertEquals("A=1%262&b=x+y&c=%E4%B8%AD", ReflectionSerializer.sortedEncodedQuery(map));
        assertEquals("", ReflectionSerializer.sortedEncodedQuery(new LinkedHashMap<String, String>()));
    }
}
