package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The adviser's clients and what hangs on them, kept per user in the Store:
 * "customers" (customerId, userId = plain owner id, the ClientInformation fields as sent, tagIds csv,
 * createTime, LastUpdateTime), "clientTags" (tagId, userId, tagMsg), "familyMembers" (memberId,
 * customerId, the 16 member fields), "clientModels" (customerId + the 8 model inputs), "visits"
 * (subscribeVisitId, customerId, subscribeDate, subscribeTime, subscribeContent, subscribeAlert) and
 * "boughtProducts" (productBuyId, customerId, pName, productType, buyAmount, compensateAmount,
 * firstByDate, lastUpdateDate; no app screen writes them, the seed holds some).
 * Every answer is computed from these: derived texts (tag names, places, education, profession),
 * list filters, sorts and pages, the family view, the model report and the statistics page.
 * Provinces and cities are the seed's read-only "provinces".
 */
public final class ClientHandlers implements HandlerGroup {
    static final String CUSTOMERS = "customers";
    static final String TAGS = "clientTags";
    static final String FAMILY = "familyMembers";
    static final String MODELS = "clientModels";
    static final String VISITS = "visits";
    static final String BOUGHT = "boughtProducts";

    /** Client fields the add/alter calls may set. */
    private static final String[] CLIENT_FIELDS = {"customerName", "mobilePhone", "sex", "age", "remark", "birthday",
            "isMarry", "childrenStatus", "dwellProvinceId", "dwellCityId", "sbProvinceId", "sbCityId", "hkProvinceId",
            "hkCityId", "eduBackground", "professionType", "sbType", "email"};
    private static final String[] MEMBER_FIELDS = {"memberName", "relation", "age", "birthday", "remark", "sex",
            "mobilePhone", "dwellProvinceId", "dwellCityId", "sbProvinceId", "sbCityId", "eduBackground",
            "professionType", "hkProvinceId", "hkCityId", "sbType"};
    private static final String[] MODEL_FIELDS = {"professionType", "familyStructures", "familyPeriod", "investAsset",
            "investRisk", "cashFlowType", "cashFlowPercent"};
    private static final String[] VISIT_FIELDS = {"subscribeDate", "subscribeTime", "subscribeContent", "subscribeAlert"};

    static final String[] PROFESSIONS = {"企业职工", "企业主", "公务员", "专业人士", "自由职业", "家庭主妇", "其他"};
    static final String[] STRUCTURES = {"单身贵族", "二人世界", "单亲家庭", "标准家庭A型", "标准家庭B型", "三代同堂A型", "三代同堂B型"};
    static final String[] PERIODS = {"形成期", "成长期", "成熟期", "衰退期"};
    static final String[] ASSETS = {"50万以下", "50-200万", "200-1000万", "1000万以上"};
    static final String[] EDUCATIONS = {"研究生及以上", "大学", "高中及以下"};

    private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
    private static final Pattern TIME = Pattern.compile("^\\d{2}:\\d{2}$");

    @Override
    public void register(Registry r) {
        r.asmx("GetPFPS_Customer_InfoListByConditionByApp", this::list);
        r.asmx("GetPhonesPFPS_Customer_InfoByApp", this::phones);
        r.asmx("BatchAddPFPS_Customer_InfoByApp", this::batchAdd);
        r.asmx("AddPFPS_Customer_InfoByApp", this::add);
        r.asmx("GetPFPS_Customer_InfoEasyByApp", this::detail);
        r.asmx("AlterPFPS_Customer_InfoByApp", this::alter);
        r.asmx("DeletePFPS_Customer_InfoByApp", this::delete);
        r.asmx("GetPFPS_Customer_TagListByApp", this::tags);
        r.asmx("AddPFPS_Customer_TagByApp", this::addTag);
        r.asmx("DeletePFPS_Customer_TagByApp", this::deleteTag);
        r.asmx("GetPFPS_Customer_FamilyAllInfoByApp", this::family);
        r.asmx("AddPFPS_FamalilyMemberByApp", c -> saveMember(c, false));
        r.asmx("AlterPFPS_FamalilyMemberByApp", c -> saveMember(c, true));
        r.asmx("DeletePFPS_FamalilyMemberByApp", this::deleteMember);
        r.asmx("AddPFPS_Customer_ModelByApp", this::saveModel);
        r.asmx("GetPFPS_Customer_ModelByApp", this::report);
        r.asmx("GetPFPS_Customer_SubscribeVisitListByApp", this::visits);
        r.asmx("GetPFPS_Customer_SubscribeVisitByApp", this::visit);
        r.asmx("AddPFPS_Customer_SubscribeVisitByApp", c -> saveVisit(c, false));
        r.asmx("AlterPFPS_Customer_SubscribeVisitByApp", c -> saveVisit(c, true));
        r.asmx("DeletePFPS_Customer_SubscribeVisitByApp", this::deleteVisit);
        r.asmx("GetPFPS_Customer_BuyProductListByApp", this::bought);
        r.asmx("GetCityList", this::cities);
        r.route("app_wap/statistics_directory.html", this::statistics);
    }

    // ---- clients ---------------------------------------------------------------------------

    /** The caller's client, or null when it is unknown or another adviser's. */
    private static JsonObject client(Call call) {
        JsonObject c = call.store().get(CUSTOMERS, "customerId", call.str("customerId"));
        String owner = call.plainId("userId");
        return c == null || (!owner.isEmpty() && !owner.equals(Data.str(c, "userId"))) ? null : c;
    }

    /**
     * jsonStr userId, investAsset, investRisk, familyStructures, familyPeriod, professionType, tags (csv),
     * age (csv range codes 1 under 18, 2 18-55, 3 55 and over), searchKeyword (name or phone), isBargain,
     * isPlan ("1" = has bought products / has targets or plans), sortType (1 name, 2 visits, 3 latest
     * contact), pageIndex, pageSize -> ClientListData with totalCount (all matches) and the page.
     */
    Reply list(Call call) {
        String owner = call.plainId("userId");
        String keyword = call.str("searchKeyword").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store().where(CUSTOMERS, "userId", owner)) {
            JsonObject v = view(call, c);
            if (!keyword.isEmpty() && !Data.str(v, "customerName").contains(keyword)
                    && !Data.str(v, "mobilePhone").contains(keyword)) continue;
            if (!inCsv(call.str("investAsset"), Data.str(v, "investAsset"))) continue;
            if (!inCsv(call.str("investRisk"), Data.str(v, "investRisk"))) continue;
            if (!inCsv(call.str("familyStructures"), Data.str(v, "familyStructures"))) continue;
            if (!inCsv(call.str("familyPeriod"), Data.str(v, "familyPeriod"))) continue;
            if (!inCsv(call.str("professionType"), Data.str(v, "professionType"))) continue;
            if (!call.str("tags").trim().isEmpty() && !overlaps(csv(call.str("tags")), csv(Data.str(v, "tagIds")))) continue;
            if (!call.str("age").trim().isEmpty() && !csv(call.str("age")).contains(ageRange(Data.num(v, "age", -1)))) continue;
            if ("1".equals(call.str("isBargain")) && Data.num(v, "buyProduct", 0) == 0) continue;
            if ("1".equals(call.str("isPlan")) && Data.num(v, "planCount", 0) == 0) continue;
            rows.add(v);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        Comparator<JsonObject> byName = (a, b) -> collator.compare(Data.str(a, "customerName"), Data.str(b, "customerName"));
        String sort = call.str("sortType", "1");
        if ("2".equals(sort)) {
            rows.sort(Data.by("subscribeVisitNum").reversed().thenComparing(byName));
        } else if ("3".equals(sort)) {
            rows.sort(Data.by("LastUpdateTime").reversed().thenComparing(byName));
        } else {
            rows.sort(byName.thenComparing(Data.by("customerId")));
        }
        int size = call.num("pageSize", 10);
        return Reply.ok(Data.array(Data.page(rows, call.num("pageIndex", 1), size)))
                .with("totalCount", String.valueOf(rows.size()));
    }

    /** jsonStr userId -> the numbers already among the adviser's clients (ClientListData). */
    Reply phones(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : call.store().where(CUSTOMERS, "userId", call.plainId("userId"))) {
            if (!Data.str(c, "mobilePhone").isEmpty()) {
                rows.add(Data.pick(c, "customerId", "customerName", "mobilePhone"));
            }
        }
        return Reply.ok(Data.array(rows)).with("totalCount", String.valueOf(rows.size()));
    }

    /** One imported contact (userId, customerName, mobilePhone); age 25 and male as the app tells. */
    Reply batchAdd(Call call) {
        JsonObject fields = new JsonObject();
        fields.addProperty("customerName", call.str("customerName"));
        fields.addProperty("mobilePhone", call.str("mobilePhone"));
        fields.addProperty("age", "25");
        fields.addProperty("sex", "1");
        return create(call, fields);
    }

    /** AddClientActivity: userId, customerName, mobilePhone, sex, age, tags (csv tagIds), remark -> customerId. */
    Reply add(Call call) {
        JsonObject fields = new JsonObject();
        for (String f : CLIENT_FIELDS) {
            if (call.params.has(f)) fields.addProperty(f, call.str(f).trim());
        }
        fields.addProperty("tagIds", ownTags(call, call.str("tags")));
        return create(call, fields);
    }

    private Reply create(Call call, JsonObject fields) {
        String owner = call.plainId("userId");
        if (call.store().user(owner) == null) {
            return Reply.fail("请先登录");
        }
        String refused = check(fields);
        if (refused != null) {
            return Reply.fail(refused);
        }
        String mobile = Data.str(fields, "mobilePhone");
        synchronized (call.store()) {
            if (!mobile.isEmpty()) {
                for (JsonObject c : call.store().where(CUSTOMERS, "userId", owner)) {
                    if (mobile.equals(Data.str(c, "mobilePhone"))) {
                        return Reply.fail("手机号为" + mobile + "的客户已存在");
                    }
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", owner);
            for (String f : CLIENT_FIELDS) c.addProperty(f, Data.str(fields, f));
            c.addProperty("tagIds", Data.str(fields, "tagIds"));
            c.addProperty("createTime", StartHandlers.now());
            c.addProperty("LastUpdateTime", StartHandlers.now());
            c = call.store().insert(CUSTOMERS, "customerId", c);
            JsonObject data = new JsonObject();
            data.addProperty("customerId", Data.str(c, "customerId"));
            return Reply.ok(data).with("customerId", Data.str(c, "customerId"));
        }
    }

    /** Null when the client fields are acceptable, else the refusal text. */
    private static String check(JsonObject f) {
        if (Data.str(f, "customerName").trim().isEmpty()) return "请输入客户姓名";
        String mobile = Data.str(f, "mobilePhone").trim();
        if (!mobile.isEmpty() && !MOBILE.matcher(mobile).matches()) return "手机号格式不正确";
        String age = Data.str(f, "age").trim();
        if (!age.isEmpty() && (Data.num(f, "age", -1) < 0 || Data.num(f, "age", -1) > 120)) return "年龄不合法";
        return null;
    }

    Reply detail(Call call) {
        JsonObject c = client(call);
        return c == null ? Reply.fail("该客户不存在") : Reply.ok(view(call, c));
    }

    /** Every sent client field replaces the stored one; tags "-1" (or absent) keeps the client's tags. */
    Reply alter(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        JsonObject changes = new JsonObject();
        for (String f : CLIENT_FIELDS) {
            if (call.params.has(f)) changes.addProperty(f, call.str(f).trim());
        }
        JsonObject merged = Data.copy(c);
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) merged.add(e.getKey(), e.getValue());
        String refused = check(merged);
        if (refused != null) {
            return Reply.fail(refused);
        }
        String tags = call.str("tags").trim();
        if (call.params.has("tags") && !"-1".equals(tags)) {
            changes.addProperty("tagIds", ownTags(call, tags));
        }
        changes.addProperty("LastUpdateTime", StartHandlers.now());
        call.store().update(CUSTOMERS, "customerId", Data.str(c, "customerId"), changes);
        return Reply.ok(view(call, call.store().get(CUSTOMERS, "customerId", Data.str(c, "customerId"))));
    }

    /** Removes the client and everything kept for it. */
    Reply delete(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        String id = Data.str(c, "customerId");
        call.store().delete(CUSTOMERS, "customerId", id);
        for (String coll : new String[]{FAMILY, MODELS, VISITS, BOUGHT}) call.store().delete(coll, "customerId", id);
        return Reply.ok(null);
    }

    /** A client as the app reads it: ClientInformation and ClientContacts fields, all non-null. */
    private static JsonObject view(Call call, JsonObject c) {
        JsonObject v = Data.pick(c, "customerId", "customerName", "mobilePhone", "sex", "age", "remark", "birthday",
                "isMarry", "childrenStatus", "dwellProvinceId", "dwellCityId", "sbProvinceId", "sbCityId",
                "hkProvinceId", "hkCityId", "eduBackground", "professionType", "sbType", "email", "tagIds",
                "LastUpdateTime");
        String id = Data.str(c, "customerId");
        places(call, v, "dwell");
        places(call, v, "sb");
        places(call, v, "hk");
        v.addProperty("eduBackgroundText", label(EDUCATIONS, Data.str(c, "eduBackground")));
        v.addProperty("profession", label(PROFESSIONS, Data.str(c, "professionType")));
        v.addProperty("sbTypeText", sbTypeText(Data.str(c, "sbType")));
        List<String> names = new ArrayList<>();
        for (String tagId : csv(Data.str(c, "tagIds"))) {
            JsonObject t = call.store().get(TAGS, "tagId", tagId);
            if (t != null) names.add(Data.str(t, "tagMsg"));
        }
        v.addProperty("tags", String.join(",", names));
        JsonObject model = call.store().get(MODELS, "customerId", id);
        v.addProperty("isModel", model == null ? "0" : "1");
        for (String f : new String[]{"investAsset", "familyStructures", "familyPeriod", "investRisk"}) {
            v.addProperty(f, Data.str(model, f));
        }
        v.addProperty("assetStatus", label(ASSETS, Data.str(model, "investAsset")));
        v.addProperty("isProperty", call.store().get("assets", "customerId", id) == null ? "0" : "1");
        List<JsonObject> visits = sortedVisits(call, id);
        v.addProperty("subscribeVisitNum", String.valueOf(visits.size()));
        v.addProperty("recentlyContent", visits.isEmpty() ? "" : Data.str(visits.get(0), "subscribeContent"));
        if (!visits.isEmpty()) {
            String last = Data.str(visits.get(0), "subscribeDate") + " " + Data.str(visits.get(0), "subscribeTime");
            if (last.compareTo(Data.str(v, "LastUpdateTime")) > 0) v.addProperty("LastUpdateTime", last);
        }
        // financial targets (AssetHandlers) and quick plans (PlanHandlers) made for the client
        v.addProperty("planCount", String.valueOf(call.store().where("targets", "customerId", id).size()
                + call.store().where("plans", "clientId", id).size()));
        List<JsonObject> bought = call.store().where(BOUGHT, "customerId", id);
        double total = 0;
        for (JsonObject b : bought) total += num(Data.str(b, "buyAmount"));
        v.addProperty("buyProduct", String.valueOf(bought.size()));
        v.addProperty("totalMoney", money(total));
        return v;
    }

    // ---- tags ------------------------------------------------------------------------------

    Reply tags(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Data.sort(call.store().where(TAGS, "userId", call.plainId("userId")), "tagId", false)) {
            rows.add(Data.pick(t, "tagId", "tagMsg"));
        }
        return Reply.ok(Data.array(rows));
    }

    /** userId, tagMsg -> top-level tagId (a JSON string). */
    Reply addTag(Call call) {
        String owner = call.plainId("userId");
        String msg = call.str("tagMsg").trim();
        if (msg.isEmpty()) {
            return Reply.fail("请输入标签内容");
        }
        synchronized (call.store()) {
            for (JsonObject t : call.store().where(TAGS, "userId", owner)) {
                if (msg.equals(Data.str(t, "tagMsg"))) return Reply.fail("标签“" + msg + "”已存在");
            }
            JsonObject t = new JsonObject();
            t.addProperty("userId", owner);
            t.addProperty("tagMsg", msg);
            t = call.store().insert(TAGS, "tagId", t);
            return Reply.ok(Data.pick(t, "tagId", "tagMsg")).with("tagId", Data.str(t, "tagId"));
        }
    }

    /** tagId -> removed, and taken off every client that had it. */
    Reply deleteTag(Call call) {
        String tagId = call.str("tagId");
        JsonObject t = call.store().get(TAGS, "tagId", tagId);
        if (t == null) {
            return Reply.fail("该标签不存在");
        }
        call.store().delete(TAGS, "tagId", tagId);
        for (JsonObject c : call.store().where(CUSTOMERS, "userId", Data.str(t, "userId"))) {
            Set<String> ids = csv(Data.str(c, "tagIds"));
            if (ids.remove(tagId)) {
                JsonObject ch = new JsonObject();
                ch.addProperty("tagIds", String.join(",", ids));
                call.store().update(CUSTOMERS, "customerId", Data.str(c, "customerId"), ch);
            }
        }
        return Reply.ok(null);
    }

    /** The csv of the given tag ids that are the caller's own, in the given order. */
    private static String ownTags(Call call, String tags) {
        List<String> out = new ArrayList<>();
        String owner = call.plainId("userId");
        for (String id : csv(tags)) {
            JsonObject t = call.store().get(TAGS, "tagId", id);
            if (t != null && owner.equals(Data.str(t, "userId"))) out.add(id);
        }
        return String.join(",", out);
    }

    // ---- family ----------------------------------------------------------------------------

    /** {customerData: the client, spouseData: relation "1" or {}, familyData: the other members}. */
    Reply family(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        JsonObject customer = view(call, c);
        JsonObject spouse = new JsonObject();
        JsonArray others = new JsonArray();
        List<JsonObject> members = Data.sort(Data.sort(call.store().where(FAMILY, "customerId", Data.str(c, "customerId")),
                "memberId", false), "relation", false);
        for (JsonObject m : members) {
            JsonObject v = Data.pick(m, "memberId", "memberName", "relation", "age", "birthday", "remark", "sex",
                    "mobilePhone", "dwellProvinceId", "dwellCityId", "sbProvinceId", "sbCityId", "eduBackground",
                    "professionType", "hkProvinceId", "hkCityId", "sbType");
            v.addProperty("customerId", Data.str(c, "customerId"));
            v.addProperty("customerName", Data.str(c, "customerName"));
            v.addProperty("isMarry", Data.str(customer, "isMarry"));
            v.addProperty("email", "");
            places(call, v, "dwell");
            places(call, v, "sb");
            places(call, v, "hk");
            v.addProperty("eduBackgroundText", label(EDUCATIONS, Data.str(m, "eduBackground")));
            v.addProperty("profession", label(PROFESSIONS, Data.str(m, "professionType")));
            v.addProperty("sbTypeText", sbTypeText(Data.str(m, "sbType")));
            if ("1".equals(Data.str(m, "relation"))) spouse = v;
            else others.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("customerData", customer);
        data.add("spouseData", spouse);
        data.add("familyData", others);
        return Reply.ok(data);
    }

    /** Add (userId, customerId, member fields -> memberId) or alter (customerId, memberId, fields). */
    Reply saveMember(Call call, boolean alter) {
        JsonObject c = call.store().get(CUSTOMERS, "customerId", call.str("customerId"));
        String owner = call.plainId("userId");
        if (c == null || (!owner.isEmpty() && !owner.equals(Data.str(c, "userId")))) {
            return Reply.fail("该客户不存在");
        }
        String customerId = Data.str(c, "customerId");
        JsonObject old = alter ? call.store().get(FAMILY, "memberId", call.str("memberId")) : null;
        if (alter && (old == null || !customerId.equals(Data.str(old, "customerId")))) {
            return Reply.fail("该家庭成员不存在");
        }
        JsonObject m = new JsonObject();
        for (String f : MEMBER_FIELDS) {
            if (call.params.has(f)) m.addProperty(f, call.str(f).trim());
        }
        String relation = alter && !m.has("relation") ? Data.str(old, "relation") : Data.str(m, "relation");
        if (Data.str(alter && !m.has("memberName") ? old : m, "memberName").isEmpty()) {
            return Reply.fail("请输入姓名");
        }
        if (!relation.matches("[1-7]")) {
            return Reply.fail("请选择与客户的关系");
        }
        if (!Data.str(m, "mobilePhone").isEmpty() && !MOBILE.matcher(Data.str(m, "mobilePhone")).matches()) {
            return Reply.fail("手机号格式不正确");
        }
        synchronized (call.store()) {
            if ("1".equals(relation)) {
                for (JsonObject o : call.store().where(FAMILY, "customerId", customerId)) {
                    if ("1".equals(Data.str(o, "relation")) && (old == null || !Data.str(o, "memberId").equals(Data.str(old, "memberId")))) {
                        return Reply.fail("该客户已有配偶信息");
                    }
                }
                // a spouse makes the client married
                JsonObject married = new JsonObject();
                married.addProperty("isMarry", "1");
                call.store().update(CUSTOMERS, "customerId", customerId, married);
            }
            if (alter) {
                call.store().update(FAMILY, "memberId", Data.str(old, "memberId"), m);
                return Reply.ok(null);
            }
            for (String f : MEMBER_FIELDS) {
                if (!m.has(f)) m.addProperty(f, "");
            }
            m.addProperty("customerId", customerId);
            m = call.store().insert(FAMILY, "memberId", m);
            return Reply.ok(Data.pick(m, "memberId", "memberName", "relation")).with("memberId", Data.str(m, "memberId"));
        }
    }

    Reply deleteMember(Call call) {
        return call.store().delete(FAMILY, "memberId", call.str("memberId")) > 0 ? Reply.ok(null)
                : Reply.fail("该家庭成员不存在");
    }

    // ---- model and report ------------------------------------------------------------------

    /** userId, customerId, professionType, familyStructures, familyPeriod, investAsset, investRisk, cashFlowType, cashFlowPercent. */
    Reply saveModel(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        JsonObject m = new JsonObject();
        for (String f : MODEL_FIELDS) m.addProperty(f, call.str(f).trim());
        if (!Data.str(m, "professionType").matches("[1-7]")) return Reply.fail("请填写职业类型");
        if (!Data.str(m, "familyStructures").matches("[1-7]")) return Reply.fail("请填写家庭结构");
        if (!Data.str(m, "familyPeriod").matches("[1-4]")) return Reply.fail("请填写家庭周期");
        if (!Data.str(m, "investAsset").matches("[1-4]")) return Reply.fail("请填写可投资资产");
        int risk = Data.num(m, "investRisk", -1);
        if (risk < 0 || risk > 100) return Reply.fail("风险偏好应在0-100之间");
        m.addProperty("investRisk", String.valueOf(risk));
        if ("2".equals(Data.str(m, "cashFlowType"))) {
            double pct = num(Data.str(m, "cashFlowPercent"));
            if (Data.str(m, "cashFlowPercent").isEmpty() || pct < 0 || pct > 100) return Reply.fail("流动性比例应在0-100之间");
        } else {
            m.addProperty("cashFlowType", "1");
            m.addProperty("cashFlowPercent", "");
        }
        String id = Data.str(c, "customerId");
        m.addProperty("customerId", id);
        synchronized (call.store()) {
            call.store().delete(MODELS, "customerId", id);
            call.store().insert(MODELS, null, m);
        }
        JsonObject ch = new JsonObject();
        ch.addProperty("professionType", Data.str(m, "professionType"));
        ch.addProperty("LastUpdateTime", StartHandlers.now());
        call.store().update(CUSTOMERS, "customerId", id, ch);
        return Reply.ok(null);
    }

    /** The ClientModelReport computed from the stored model. */
    Reply report(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        JsonObject m = call.store().get(MODELS, "customerId", Data.str(c, "customerId"));
        if (m == null) {
            return Reply.fail("该客户尚未建立客户模型");
        }
        return Reply.ok(modelReport(m));
    }

    /**
     * Allocation: the aggressive share grows with the risk score and the conservative one with its
     * complement (0.1 + 0.6 x share each, the balanced part the rest); each later family period moves
     * 5 points from aggressive to conservative, and a special liquidity need moves a further 30% of
     * its percentage. Expected return and volatility are the weighted means of 3.5/6/10% and
     * 2/8/20%.
     */
    static JsonObject modelReport(JsonObject m) {
        int risk = Data.num(m, "investRisk", 50);
        int asset = Data.num(m, "investAsset", 1);
        int period = Data.num(m, "familyPeriod", 1);
        int structure = Data.num(m, "familyStructures", 1);
        int profession = Data.num(m, "professionType", 7);
        boolean special = "2".equals(Data.str(m, "cashFlowType"));
        double up = 0.1 + 0.6 * risk / 100.0;
        double down = 0.1 + 0.6 * (100 - risk) / 100.0;
        double shift = Math.min(up - 0.05, (period - 1) * 0.05);
        up -= shift;
        down += shift;
        if (special) {
            double extra = Math.min(up - 0.05, num(Data.str(m, "cashFlowPercent")) / 100.0 * 0.3);
            up -= extra;
            down += extra;
        }
        up = Math.round(up * 100) / 100.0;
        down = Math.round(down * 100) / 100.0;
        double middle = Math.round((1 - up - down) * 100) / 100.0;
        double rate = down * 3.5 + middle * 6 + up * 10;
        double stdev = down * 2 + middle * 8 + up * 20;
        String riskLabel = risk >= 80 ? "积极型" : risk >= 60 ? "成长型" : risk >= 40 ? "平衡型" : risk >= 20 ? "稳健型" : "保守型";

        JsonObject r = new JsonObject();
        for (String f : new String[]{"customerId", "professionType", "familyStructures", "familyPeriod", "investAsset",
                "investRisk", "cashFlowType", "cashFlowPercent"}) {
            r.addProperty(f, Data.str(m, f));
        }
        List<String> property = new ArrayList<>(Arrays.asList(riskLabel));
        if (asset >= 3) property.add("高净值");
        if (special) property.add("流动性需求高");
        r.addProperty("investProperty", String.join(",", property));
        r.addProperty("investAssetDes", "可投资资产" + ASSETS[asset - 1]);
        r.addProperty("investRiskValue", riskLabel);
        r.addProperty("investRiskDes", "风险偏好值" + risk + "，属于" + riskLabel + "投资者");
        r.addProperty("familyDes", STRUCTURES[structure - 1] + "，家庭处于" + PERIODS[period - 1]);
        String[][] plans = {{"购房规划,购车规划", "子女教育规划,养老规划"}, {"子女教育规划,购房规划", "养老规划"},
                {"养老规划,财富传承规划", "自由梦想规划"}, {"养老规划", "财富传承规划"}};
        r.addProperty("firstPlan", plans[period - 1][0]);
        r.addProperty("lastPlan", plans[period - 1][1]);
        r.addProperty("planDes", "近期优先" + plans[period - 1][0].replace(",", "、") + "，远期关注"
                + plans[period - 1][1].replace(",", "、"));
        boolean dependents = structure >= 3;
        String[][] insure = {
                {"寿险", dependents && period <= 3 ? "高" : dependents ? "中" : "低"},
                {"重疾险", period <= 3 ? "高" : "中"},
                {"医疗险", period == 4 ? "高" : "中"},
                {"意外险", profession == 2 || profession == 5 ? "高" : "中"},
                {"年金险", period >= 3 ? "高" : "低"},
                {"教育金", period == 2 && structure >= 4 ? "高" : period == 1 && structure >= 2 ? "中" : "低"}};
        JsonArray list = new JsonArray();
        List<String> first = new ArrayList<>();
        for (String[] i : insure) {
            JsonObject o = new JsonObject();
            o.addProperty("insure", i[0]);
            o.addProperty("importance", i[1]);
            list.add(o);
            if ("高".equals(i[1])) first.add(i[0]);
        }
        r.add("insureList", list);
        r.addProperty("insureDes", "建议优先配置" + String.join("、", first));
        r.addProperty("exfectDownRate", String.format(Locale.US, "%.2f", down));
        r.addProperty("exfectMiddleRate", String.format(Locale.US, "%.2f", middle));
        r.addProperty("exfectUpRate", String.format(Locale.US, "%.2f", up));
        r.addProperty("exfectInvestRate", String.format(Locale.US, "%.2f%%", rate));
        r.addProperty("exfectStdev", String.format(Locale.US, "%.2f%%", stdev));
        r.addProperty("investRateDes", String.format(Locale.US, "预期年化收益率%.2f%%，预期波动率%.2f%%", rate, stdev));
        r.addProperty("propertyDes", String.format(Locale.US, "建议配置：保守类%d%%、平衡类%d%%、进取类%d%%",
                Math.round(down * 100), Math.round(middle * 100), Math.round(up * 100)));
        return r;
    }

    // ---- visits ----------------------------------------------------------------------------

    private static List<JsonObject> sortedVisits(Call call, String customerId) {
        List<JsonObject> list = call.store().where(VISITS, "customerId", customerId);
        list.sort(Comparator.comparing((JsonObject v) -> Data.str(v, "subscribeDate") + " " + Data.str(v, "subscribeTime"))
                .reversed().thenComparing(Data.by("subscribeVisitId").reversed()));
        return list;
    }

    /** userId, customerId -> the client's visits, latest first. */
    Reply visits(Call call) {
        JsonObject c = client(call);
        return c == null ? Reply.fail("该客户不存在") : Reply.ok(Data.array(sortedVisits(call, Data.str(c, "customerId"))));
    }

    /** subscribeVisitId (customerId) -> VisitDiaryDetailOutData. */
    Reply visit(Call call) {
        JsonObject v = call.store().get(VISITS, "subscribeVisitId", call.str("subscribeVisitId"));
        return v == null ? Reply.fail("该约访记录不存在") : Reply.ok(v);
    }

    /** Add (userId, customerId) or alter (subscribeVisitId): subscribeDate yyyy-MM-dd, subscribeTime HH:mm, content, alert. */
    Reply saveVisit(Call call, boolean alter) {
        JsonObject old = alter ? call.store().get(VISITS, "subscribeVisitId", call.str("subscribeVisitId")) : null;
        if (alter && old == null) {
            return Reply.fail("该约访记录不存在");
        }
        JsonObject c = alter ? call.store().get(CUSTOMERS, "customerId", Data.str(old, "customerId")) : client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        JsonObject v = new JsonObject();
        for (String f : VISIT_FIELDS) v.addProperty(f, call.str(f).trim());
        if (!DATE.matcher(Data.str(v, "subscribeDate")).matches()) return Reply.fail("请选择约访日期");
        if (!TIME.matcher(Data.str(v, "subscribeTime")).matches()) return Reply.fail("请选择约访时间");
        if (alter) {
            call.store().update(VISITS, "subscribeVisitId", Data.str(old, "subscribeVisitId"), v);
            v = call.store().get(VISITS, "subscribeVisitId", Data.str(old, "subscribeVisitId"));
        } else {
            v.addProperty("customerId", Data.str(c, "customerId"));
            v = call.store().insert(VISITS, "subscribeVisitId", v);
        }
        return Reply.ok(v).with("subscribeVisitId", Data.str(v, "subscribeVisitId"));
    }

    Reply deleteVisit(Call call) {
        JsonObject v = call.store().get(VISITS, "subscribeVisitId", call.str("subscribeVisitId"));
        if (v == null || (!call.str("customerId").isEmpty() && !call.str("customerId").equals(Data.str(v, "customerId")))) {
            return Reply.fail("该约访记录不存在");
        }
        call.store().delete(VISITS, "subscribeVisitId", Data.str(v, "subscribeVisitId"));
        return Reply.ok(null);
    }

    // ---- bought products, places, statistics -----------------------------------------------

    /** userId, customerId, pageIndex, pageSize -> {totalCount, data: [ProductBuyInfo]}, latest first. */
    Reply bought(Call call) {
        JsonObject c = client(call);
        if (c == null) {
            return Reply.fail("该客户不存在");
        }
        List<JsonObject> rows = Data.sort(call.store().where(BOUGHT, "customerId", Data.str(c, "customerId")),
                "lastUpdateDate", true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Data.page(rows, call.num("pageIndex", 1), call.num("pageSize", 10))) {
            out.add(Data.pick(b, "pName", "productType", "buyAmount", "compensateAmount", "firstByDate", "lastUpdateDate"));
        }
        return Reply.ok(Data.array(out)).with("totalCount", String.valueOf(rows.size()));
    }

    Reply cities(Call call) {
        return Reply.ok(Data.array(call.seed().list("provinces")));
    }

    /** The adviser's statistics page (query userid in any form), computed from the stored clients. */
    Reply statistics(Call call) {
        String owner = call.plainId("userid");
        JsonObject user = call.store().user(owner);
        if (user == null) {
            return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>数据统计</title></head>"
                    + "<body><p>请先登录</p></body></html>");
        }
        int clients = 0, married = 0, modelled = 0, visits = 0, products = 0;
        double amount = 0;
        int[] byAsset = new int[4];
        for (JsonObject c : call.store().where(CUSTOMERS, "userId", owner)) {
            clients++;
            String id = Data.str(c, "customerId");
            if ("1".equals(Data.str(c, "isMarry"))) married++;
            JsonObject m = call.store().get(MODELS, "customerId", id);
            if (m != null) {
                modelled++;
                byAsset[Data.num(m, "investAsset", 1) - 1]++;
            }
            visits += call.store().where(VISITS, "customerId", id).size();
            for (JsonObject b : call.store().where(BOUGHT, "customerId", id)) {
                products++;
                amount += num(Data.str(b, "buyAmount"));
            }
        }
        StringBuilder rows = new StringBuilder();
        row(rows, "clients", "客户总数", String.valueOf(clients));
        row(rows, "married", "已婚客户", String.valueOf(married));
        row(rows, "modelled", "已建模型", String.valueOf(modelled));
        row(rows, "visits", "约访记录", String.valueOf(visits));
        row(rows, "products", "购买产品", String.valueOf(products));
        row(rows, "amount", "购买金额（万元）", money(amount));
        for (int i = 0; i < 4; i++) row(rows, "asset" + (i + 1), "可投资资产" + ASSETS[i], String.valueOf(byAsset[i]));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>数据统计</title></head><body>"
                + "<h1>" + Data.str(user, "userName") + "的数据统计</h1><table>" + rows + "</table></body></html>");
    }

    private static void row(StringBuilder sb, String id, String label, String value) {
        sb.append("<tr id=\"").append(id).append("\"><td>").append(label).append("</td><td>").append(value).append("</td></tr>");
    }

    /** Sets PREFIXProvince / PREFIXCity from the seed's provinces for PREFIXProvinceId / PREFIXCityId. */
    private static void places(Call call, JsonObject v, String prefix) {
        String pid = Data.str(v, prefix + "ProvinceId");
        String cid = Data.str(v, prefix + "CityId");
        String province = "", city = "";
        for (JsonObject p : call.seed().list("provinces")) {
            if (!pid.equals(Data.str(p, "provinceId"))) continue;
            province = Data.str(p, "provinceName");
            for (JsonElement e : p.getAsJsonArray("cityList")) {
                if (cid.equals(Data.str(e.getAsJsonObject(), "cityId"))) city = Data.str(e.getAsJsonObject(), "cityName");
            }
        }
        v.addProperty(prefix + "Province", province);
        v.addProperty(prefix + "City", city);
    }

    // ---- small helpers ---------------------------------------------------------------------

    private static String label(String[] names, String code) {
        try {
            int i = Integer.parseInt(code.trim());
            return i >= 1 && i <= names.length ? names[i - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String sbTypeText(String code) {
        return "386".equals(code) ? "企业社保" : "388".equals(code) ? "机关事业单位社保" : "384".equals(code) ? "无社保" : "";
    }

    private static Set<String> csv(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }

    /** True when the condition csv is empty or holds the value. */
    private static boolean inCsv(String condition, String value) {
        return condition.trim().isEmpty() || csv(condition).contains(value);
    }

    private static boolean overlaps(Set<String> a, Set<String> b) {
        Set<String> x = new HashSet<>(a);
        x.retainAll(b);
        return !x.isEmpty();
    }

    private static String ageRange(int age) {
        return age < 0 ? "" : age < 18 ? "1" : age < 55 ? "2" : "3";
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }
}
