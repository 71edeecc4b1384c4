package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Calls of the app's start (splash, home tab, product library tab).
 */
public final class StartHandlers implements HandlerGroup {

    @Override
    public void register(Registry r) {
        r.asmx("GetCurrentAppStartupInfo", this::startupInfo);
        r.route("apiproxy/User/GetUserInfo", this::home);
        r.route("apiproxy/News/GetPlayImgAndArticle", this::home);
        r.route("apiproxy/product/GetProductType", this::productTypes);
        r.asmx("GetProductType", this::productTypes);
    }

    /** The splash ad in effect now: not deleted, effectiveTime passed, the latest of those. */
    Reply startupInfo(Call call) {
        String now = now();
        List<JsonObject> live = Data.filter(call.seed().list("startupInfos"),
                o -> !Data.bool(o, "isDeleted") && Data.str(o, "effectiveTime").compareTo(now) <= 0);
        if (live.isEmpty()) {
            return Reply.fail("暂无启动页配置");
        }
        return Reply.ok(Data.sort(live, "effectiveTime", true).get(0));
    }

    /**
     * Home data (HomeBean): banners by sort, articles top first then newest, paged (pageIndex,
     * pageSize; default 1, 10). With a known userId (plain or encoded) data also carries the
     * account fields the invite screens read (MyInviterCodeBean).
     */
    Reply home(Call call) {
        List<JsonObject> banners = Data.filter(call.seed().list("banners"), o -> !Data.bool(o, "isDeleted"));
        Data.sort(banners, "sort", false);
        JsonArray dataArr = new JsonArray();
        for (JsonObject b : banners) {
            dataArr.add(Data.pick(b, "bannerId", "title", "displayImage", "targetUrl"));
        }

        List<JsonObject> articles = Data.filter(call.seed().list("articles"), o -> !Data.bool(o, "isDeleted"));
        Comparator<JsonObject> order = Data.by("isTop").reversed().thenComparing(Data.by("releaseDate").reversed());
        articles.sort(order);
        int pageSize = call.num("pageSize", 10);
        List<JsonObject> page = Data.page(articles, call.num("pageIndex", 1), pageSize);
        JsonArray dataArticle = new JsonArray();
        for (JsonObject a : page) {
            JsonObject item = Data.pick(a, "articleId", "articleTitle", "articleSource", "articleImage",
                    "articleDetailUrl");
            item.addProperty("isTop", Data.num(a, "isTop", 0));
            item.addProperty("isRecommend", Data.num(a, "isRecommend", 0));
            String date = Data.str(a, "releaseDate");
            item.addProperty("releaseDateStr", date.length() >= 10 ? date.substring(0, 10) : date);
            dataArticle.add(item);
        }

        JsonObject data = new JsonObject();
        data.add("dataArr", dataArr);
        data.add("dataArticle", dataArticle);
        data.addProperty("pageCount", Data.pageCount(articles.size(), pageSize));
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user != null) {
            addAccount(data, user, call.str("deviceId"));
        }
        return Reply.ok(data).with("totalCount", String.valueOf(articles.size()));
    }

    private static void addAccount(JsonObject data, JsonObject user, String deviceId) {
        int id = Data.num(user, "userId", 0);
        String recommended = Data.str(user, "recommended");
        data.addProperty("userId", id);
        data.addProperty("uiId", id);
        data.addProperty("clientId", deviceId);
        data.addProperty("mobile", Data.str(user, "mobile"));
        data.addProperty("userName", Data.str(user, "userName"));
        data.addProperty("recommendCode", Data.str(user, "recommendCode"));
        // no inviter yet: recommended null and isWrite true (the code may still be written once)
        data.add("recommended", recommended.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(recommended));
        data.addProperty("isWrite", recommended.isEmpty());
        data.addProperty("totalIntegral", Data.num(user, "totalIntegral", 0));
        data.addProperty("activation", 1);
        data.addProperty("status", 1);
        data.addProperty("registerChannel", 2);
        data.addProperty("createDate", Data.str(user, "createDate"));
        data.addProperty("lastDateTime", now());
    }

    /**
     * Product kinds (ProductDataBean) from dictionary kindValue (default "ProductType"), by sort;
     * itemCount = the seed products of that kind.
     */
    Reply productTypes(Call call) {
        String kind = call.str("kindValue", "ProductType");
        List<JsonObject> items = call.seed().dictionary(kind);
        if (items == null) {
            return Reply.fail("未找到产品分类：" + kind);
        }
        Data.sort(items, "sort", false);
        List<JsonObject> products = call.seed().list("products");
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = Data.pick(item, "itemText", "itemValue");
            o.addProperty("itemCount", String.valueOf(Data.where(products, "bigType", Data.str(item, "itemValue")).size()));
            out.add(o);
        }
        return Reply.ok(out);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
