/*
 * Routes each studio request to a handler that takes its parameters from the Call, checks that the
 * owner exists in the store and answers with a Reply. Certification requests store a pending
 * record and set the user's status field to "0", then return the rebuilt card. Ideas and products
 * share the views collection, keyed by viewId. Their images are served back one by one through the
 * image route, addressed by viewId and index. Praise toggles and shortcut saves delete and
 * reinsert a user's rows inside a lock on the store, so other callers never see those rows half
 * rewritten.
 */
package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The adviser's card and studio: the card's look-up lists (good-at domains, certificates), the
 * name and ChFP certification requests, the studio's ideas and products ("studioViews": viewType 0
 * idea, 1 link idea, 2 product; images kept as the uploaded Base64), praise of a studio, the home
 * shortcuts ("operationSelections") and the studio's WAP pages.
 * <p>
 * AlterPFPS_User_FinancerInfoByApp is registered again here (HandlerGroups lists this group after
 * AccountHandlers): the names of the sent keys (domains, certificates, province, city) are filled
 * from the catalogues, then AccountHandlers.alterCard stores the card.
 */
public final class StudioHandlers implements HandlerGroup {
    static final String VIEWS = "studioViews";
    static final String CERTS = "certifications";
    static final String SHORTCUTS = "operationSelections";
    static final int TYPE_IDEA = 0;
    static final int TYPE_PRODUCT = 2;

    private static final Pattern PERSONAL_ID = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
    private static final Pattern CERT_NUM = Pattern.compile("^\\d{16}$");

    @Override
    public void register(Registry r) {
        r.asmx("AlterPFPS_User_FinancerInfoByApp", this::alterCard);
        r.asmx("GetGoodAtdomainListByApp", c -> Reply.ok(Data.array(c.seed().list("goodAtDomains"))));
        r.asmx("GetJobCertificateListByApp", c -> Reply.ok(Data.array(c.seed().list("jobCertificates"))));
        r.asmx("AddPFPS_User_NameCertificationByApp", this::nameCertification);
        r.asmx("AddPFPS_User_ChFPCertificationByApp", this::chfpCertification);
        r.asmx("GetViewList", this::viewList);
        r.asmx("GetViewCount", this::viewCount);
        r.asmx("InsertView", this::insertView);
        r.asmx("DeleteView", c -> delete(c, "viewId", "观点不存在或已删除"));
        r.asmx("InsertProduct", c -> saveProduct(c, false));
        r.asmx("UpdateProduct", c -> saveProduct(c, true));
        r.asmx("DeleteProduct", c -> delete(c, "productId", "产品不存在或已删除"));
        r.asmx("UpdatePFPS_User_ApproveByPraise", this::praise);
        r.asmx("GetOperationItemListByApp", this::operationItems);
        r.asmx("AddPFPS_User_OperationItemByApp", this::saveOperationItems);
        r.route("upload/studio/image.jpg", this::image);
        r.route("app_wap/studio_1.8/studio.html", c -> page(c, "工作室", -1, ""));
        r.route("App_Wap/studio/studio_product.html", c -> page(c, "我的产品", TYPE_PRODUCT, ""));
        r.route("App_Wap/studio/studio_pointDetails.html", c -> page(c, "观点详情", TYPE_IDEA, c.str("viewId")));
        r.route("App_Wap/studio/studio_productDetails.html", c -> page(c, "产品详情", TYPE_PRODUCT, c.str("viewId")));
    }

    // ---- card ----------------------------------------------------------------------------

    /** Fills goodAtdomainName, jobCertificateName, provinceName, cityName from the sent keys. */
    Reply alterCard(Call call) {
        if (call.raw("goodAtdomain") != null) {
            call.params.addProperty("goodAtdomainName", names(call.seed().list("goodAtDomains"), call.str("goodAtdomain")));
        }
        if (call.raw("jobCertificate") != null) {
            call.params.addProperty("jobCertificateName", names(call.seed().list("jobCertificates"), call.str("jobCertificate")));
        }
        List<JsonObject> provinces = call.seed().list("provinces");
        if (call.raw("provinceId") != null) {
            JsonObject p = Data.filter(provinces, o -> Data.str(o, "provinceId").equals(call.str("provinceId")))
                    .stream().findFirst().orElse(null);
            call.params.addProperty("provinceName", Data.str(p, "provinceName"));
        }
        if (call.raw("cityId") != null) {
            String city = "";
            for (JsonObject p : provinces) {
                for (JsonElement c : p.getAsJsonArray("cityList")) {
                    if (Data.str(c.getAsJsonObject(), "cityId").equals(call.str("cityId"))) {
                        city = Data.str(c.getAsJsonObject(), "cityName");
                    }
                }
            }
            call.params.addProperty("cityName", city);
        }
        return new AccountHandlers().alterCard(call);
    }

    /** The values of the comma-separated keys found in a {key, value} list, comma-joined. */
    private static String names(List<JsonObject> list, String keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys.split(",")) {
            for (JsonObject o : list) {
                if (Data.str(o, "key").equals(k.trim())) {
                    out.add(Data.str(o, "value"));
                }
            }
        }
        return String.join(",", out);
    }

    /**
     * jsonStr userId, realName, personalId (15/18 characters), frontImage, backImage, handImage
     * (Base64) -> a pending request; the card's idCardStatus becomes "0" (审核中). Refused while one
     * is pending or once certified.
     */
    Reply nameCertification(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        String status = Data.str(user, "idCardStatus");
        if ("0".equals(status)) {
            return Reply.fail("实名认证审核中，请耐心等待");
        }
        if ("2".equals(status)) {
            return Reply.fail("您已完成实名认证");
        }
        if (call.str("realName").trim().isEmpty()) {
            return Reply.fail("请填写真实姓名");
        }
        if (!PERSONAL_ID.matcher(call.str("personalId").trim()).matches()) {
            return Reply.fail("请输入正确的身份证号码");
        }
        for (String key : new String[]{"frontImage", "backImage", "handImage"}) {
            if (call.str(key).trim().isEmpty()) {
                return Reply.fail("请上传身份证正面、反面及手持身份证照片");
            }
        }
        return certify(call, user, "name", "idCardStatus",
                "realName", "personalId", "frontImage", "backImage", "handImage");
    }

    /**
     * jsonStr userId, certificateNum (16 digits), cardImage (Base64) -> a pending request; the
     * card's certificateStatus becomes "0". Needs the name certification first.
     */
    Reply chfpCertification(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        if (!"2".equals(Data.str(user, "idCardStatus"))) {
            return Reply.fail("请先完成实名认证");
        }
        if ("0".equals(Data.str(user, "certificateStatus"))) {
            return Reply.fail("ChFP认证审核中，请耐心等待");
        }
        if (!CERT_NUM.matcher(call.str("certificateNum").trim()).matches()) {
            return Reply.fail("请输入正确的16位证书编号");
        }
        if (call.str("cardImage").trim().isEmpty()) {
            return Reply.fail("请上传证书照片");
        }
        return certify(call, user, "chfp", "certificateStatus", "certificateNum", "cardImage");
    }

    private static Reply certify(Call call, JsonObject user, String kind, String statusField, String... fields) {
        String id = Data.str(user, "userId");
        JsonObject record = Data.pick(call.params, fields);
        record.addProperty("userId", id);
        record.addProperty("kind", kind);
        record.addProperty("status", "0");
        record.addProperty("createTime", StartHandlers.now());
        call.store().insert(CERTS, "certId", record);
        JsonObject change = new JsonObject();
        change.addProperty(statusField, "0");
        call.store().update("users", "userId", id, change);
        return Reply.ok(Cards.card(call, call.store().user(id), id));
    }

    // ---- ideas and products --------------------------------------------------------------

    /** jsonStr userId, pageIndex, pageSize -> {pageCount, productList} newest first. */
    Reply viewList(Call call) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        List<JsonObject> views = newestFirst(call.store().where(VIEWS, "userId", owner));
        int pageSize = call.num("pageSize", 15);
        JsonArray list = new JsonArray();
        for (JsonObject v : Data.page(views, call.num("pageIndex", 1), pageSize)) {
            list.add(detail(call, v));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Data.pageCount(views.size(), pageSize));
        data.add("productList", list);
        return Reply.ok(data).with("totalCount", String.valueOf(views.size()));
    }

    /** jsonStr userId -> data = number of the studio's posts. */
    Reply viewCount(Call call) {
        return Reply.ok(call.store().where(VIEWS, "userId", call.plainId("userId")).size());
    }

    /** jsonStr userId, title, content, images (comma-joined Base64) -> a new idea {viewId}. */
    Reply insertView(Call call) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        if (call.str("title").trim().isEmpty() && call.str("content").trim().isEmpty() && call.str("images").isEmpty()) {
            return Reply.fail("请输入观点内容或添加图片");
        }
        JsonObject view = post(call, owner, TYPE_IDEA);
        view.addProperty("productType", "0");
        view.addProperty("typeName", "");
        JsonObject stored = call.store().insert(VIEWS, "viewId", view);
        JsonObject data = new JsonObject();
        data.addProperty("viewId", Data.str(stored, "viewId"));
        return Reply.ok(data);
    }

    /**
     * jsonStr userId, (productId,) title, type (a ProductType itemValue), content, isSynchronize,
     * images (comma-joined Base64; replaces the stored ones) -> {productId}.
     */
    Reply saveProduct(Call call, boolean update) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        if (call.str("title").trim().isEmpty()) {
            return Reply.fail("产品名称不能为空");
        }
        JsonObject type = null;
        for (JsonObject t : call.seed().dictionary("ProductType")) {
            if (Data.str(t, "itemValue").equals(call.str("type").trim())) {
                type = t;
            }
        }
        if (type == null) {
            return Reply.fail("请选择产品类别");
        }
        if (call.str("content").trim().isEmpty() && call.str("images").isEmpty()) {
            return Reply.fail("请添加产品描述或者图片");
        }
        JsonObject product = post(call, owner, TYPE_PRODUCT);
        product.addProperty("productType", Data.str(type, "itemValue"));
        product.addProperty("typeName", Data.str(type, "itemText"));
        String id;
        if (update) {
            id = call.str("productId").trim();
            JsonObject old = call.store().get(VIEWS, "viewId", id);
            if (old == null || !owner.equals(Data.str(old, "userId")) || Data.num(old, "viewType", 0) != TYPE_PRODUCT) {
                return Reply.fail("产品不存在或已删除");
            }
            product.addProperty("createTime", Data.str(old, "createTime"));
            call.store().update(VIEWS, "viewId", id, product);
        } else {
            id = Data.str(call.store().insert(VIEWS, "viewId", product), "viewId");
        }
        JsonObject data = new JsonObject();
        data.addProperty("productId", id);
        return Reply.ok(data);
    }

    private static JsonObject post(Call call, String owner, int viewType) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", owner);
        o.addProperty("viewType", String.valueOf(viewType));
        o.addProperty("title", call.str("title").trim());
        o.addProperty("content", call.str("content").trim());
        JsonArray images = new JsonArray();
        for (String b64 : call.str("images").split(",")) {
            if (!b64.trim().isEmpty()) {
                images.add(b64.trim());
            }
        }
        o.add("images", images);
        o.addProperty("linkPath", "");
        o.addProperty("smallImage", "");
        o.addProperty("createTime", StartHandlers.now());
        return o;
    }

    /** jsonStr viewId | productId -> the post removed. */
    Reply delete(Call call, String key, String missing) {
        String id = call.str(key).trim();
        return id.isEmpty() || call.store().delete(VIEWS, "viewId", id) == 0 ? Reply.fail(missing) : Reply.ok(new JsonObject());
    }

    /** A stored post as the app's DetailIdeaBean (image URLs instead of the Base64). */
    private static JsonObject detail(Call call, JsonObject v) {
        JsonObject o = new JsonObject();
        String id = Data.str(v, "viewId");
        o.addProperty("viewId", Data.num(v, "viewId", 0));
        o.addProperty("userId", Data.num(v, "userId", 0));
        o.addProperty("title", Data.str(v, "title"));
        o.addProperty("viewType", Data.num(v, "viewType", 0));
        o.addProperty("productType", Data.num(v, "productType", 0));
        o.addProperty("typeName", Data.str(v, "typeName"));
        JsonArray images = new JsonArray();
        JsonArray stored = v.has("images") ? v.getAsJsonArray("images") : new JsonArray();
        for (int i = 0; i < stored.size(); i++) {
            images.add(call.url("/upload/studio/image.jpg?viewId=" + id + "&index=" + i));
        }
        o.addProperty("smallImage", images.size() > 0 && Data.str(v, "smallImage").isEmpty()
                ? images.get(0).getAsString() : Data.str(v, "smallImage"));
        o.addProperty("linkPath", Data.str(v, "linkPath"));
        o.addProperty("createName", "");
        o.addProperty("createTime", Data.str(v, "createTime"));
        o.addProperty("modifyName", "");
        o.addProperty("modifyTime", Data.str(v, "createTime"));
        o.addProperty("isDeleted", false);
        o.addProperty("content", Data.str(v, "content"));
        o.add("images", images);
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> views) {
        views.sort(Data.by("createTime").thenComparing(Data.by("viewId")).reversed());
        return views;
    }

    /** GET ?viewId=&index= -> the uploaded image bytes. */
    Reply image(Call call) {
        JsonObject v = call.store().get(VIEWS, "viewId", call.str("viewId"));
        int index = call.num("index", 0);
        if (v == null || !v.has("images") || index < 0 || index >= v.getAsJsonArray("images").size()) {
            return Reply.fail("图片不存在");
        }
        try {
            return Reply.bytes("image/jpeg", Base64.getDecoder().decode(v.getAsJsonArray("images").get(index).getAsString()));
        } catch (IllegalArgumentException e) {
            return Reply.fail("图片已损坏");
        }
    }

    /** The studio's WAP pages: the owner's posts of a type (-1 all), or the one viewId. */
    Reply page(Call call, String title, int viewType, String viewId) {
        String owner = call.plainId("userId");
        StringBuilder body = new StringBuilder();
        for (JsonObject v : newestFirst(call.store().where(VIEWS, "userId", owner))) {
            boolean typeOk = viewType < 0 || (viewType == TYPE_PRODUCT) == (Data.num(v, "viewType", 0) == TYPE_PRODUCT);
            if (typeOk && (viewId.isEmpty() || viewId.equals(Data.str(v, "viewId")))) {
                body.append("<li id=\"").append(Data.str(v, "viewId")).append("\"><h3>").append(escape(Data.str(v, "title")))
                        .append("</h3><p>").append(escape(Data.str(v, "typeName"))).append(' ')
                        .append(escape(Data.str(v, "content"))).append("</p></li>");
            }
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><ul>"
                + (body.length() == 0 ? "<p>暂无内容</p>" : body) + "</ul></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- praise --------------------------------------------------------------------------

    /**
     * jsonStr userId (the studio's owner), clientId (who praises; plain) -> toggles the praise;
     * data {praise, isPraised}, errorMsg the text the app toasts.
     */
    Reply praise(Call call) {
        String owner = call.plainId("userId");
        String viewer = call.plainId("clientId");
        if (call.store().user(owner) == null || viewer.isEmpty()) {
            return Reply.fail("用户不存在，请重新登录");
        }
        boolean praised;
        synchronized (call.store()) {
            List<JsonObject> own = call.store().where("praises", "userId", owner);
            praised = own.removeIf(p -> viewer.equals(Data.str(p, "clientId")));
            call.store().delete("praises", "userId", owner);
            if (!praised) {
                JsonObject p = new JsonObject();
                p.addProperty("userId", owner);
                p.addProperty("clientId", viewer);
                own.add(p);
            }
            for (JsonObject p : own) {
                call.store().insert("praises", null, p);
            }
        }
        JsonObject card = Cards.card(call, call.store().user(owner), viewer);
        JsonObject data = new JsonObject();
        data.add("praise", card.get("praise"));
        data.add("isPraised", card.get("isPraised"));
        return Reply.ok(data).with("errorMsg", praised ? "取消成功" : "点赞成功");
    }

    // ---- home shortcuts ------------------------------------------------------------------

    /** jsonStr userId -> top-level {customer, plan, my} (also in data) with isSelect "1"/"0". */
    Reply operationItems(Call call) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        List<String> selected = selection(call, owner);
        JsonObject data = new JsonObject();
        for (String group : new String[]{"customer", "plan", "my"}) {
            JsonArray items = new JsonArray();
            for (JsonObject item : Data.where(call.seed().list("operationItems"), "group", group)) {
                JsonObject o = Data.pick(item, "operationItemId", "operationItemName");
                o.addProperty("isSelect", selected.contains(Data.str(item, "operationItemId")) ? "1" : "0");
                items.add(o);
            }
            data.add(group, items);
        }
        return Reply.ok(data).with("customer", data.get("customer")).with("plan", data.get("plan")).with("my", data.get("my"));
    }

    /** The user's chosen item ids in their order; the catalogue's defaults until first saved. */
    static List<String> selection(Call call, String owner) {
        JsonObject saved = call.store().get(SHORTCUTS, "userId", owner);
        List<String> ids = new ArrayList<>();
        if (saved != null) {
            for (String id : Data.str(saved, "operationItemIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        } else {
            for (JsonObject item : call.seed().list("operationItems")) {
                if (Data.bool(item, "isDefault")) {
                    ids.add(Data.str(item, "operationItemId"));
                }
            }
        }
        return ids;
    }

    /** jsonStr userId, operationItemIds (comma-joined, in order) -> stored; unknown ids refused. */
    Reply saveOperationItems(Call call) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (String id : call.str("operationItemIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        List<String> known = new ArrayList<>();
        for (JsonObject item : call.seed().list("operationItems")) {
            known.add(Data.str(item, "operationItemId"));
        }
        if (!known.containsAll(ids)) {
            return Reply.fail("包含未知的功能项");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", owner);
        record.addProperty("operationItemIds", String.join(",", ids));
        synchronized (call.store()) {
            call.store().delete(SHORTCUTS, "userId", owner);
            call.store().insert(SHORTCUTS, null, record);
        }
        return Reply.ok(new JsonObject());
    }
}
