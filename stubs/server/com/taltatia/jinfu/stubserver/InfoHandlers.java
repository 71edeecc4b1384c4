/*
 * Maps ASMX method names and page paths to handlers that read the shared Store and the seed data,
 * and answer with Reply.ok JSON, Reply.fail messages or generated HTML. Handlers that need a user
 * look it up through plainId("userId") and stop with the same failure text when it is missing.
 * Points flow through award, which checks done against the user's integralLogs and then raises
 * totalIntegral, so sign-in, task completion and invitations apply the same once-per-rule test.
 * Steps that check and then write, such as seeding messages, awarding points, setting an inviter
 * and opening VIP, lock the Store so that two concurrent calls cannot both pass the check. The
 * HTML pages are built by page, with esc escaping text for HTML and jsq escaping it inside
 * single-quoted JavaScript strings.
 */
package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Information, messages and the user centre: article pages and share log, per-user push messages
 * with read state, points (福) and tasks, invitations, VIP opening.
 * <p>
 * Store collections: "messages" {msgId, userId, title, description, contents, date, isRead} (a
 * user's copies of seed "messageTemplates", made on the user's first message call, marked in
 * "messageSeeds"); "integralLogs" {userId, taskTag, taskData, integral, date} (every award; the
 * user's totalIntegral is raised with it); "articleShares"; "vipOrders"; "activationCodes"
 * {code, used} (none seeded, so every code is refused). Seed "tasks": taskType "1" daily (done
 * today), "0" once (done ever), "2" per occurrence (never done); "merchandise".
 */
public final class InfoHandlers implements HandlerGroup {
    static final String MESSAGES = "messages";
    static final String LOGS = "integralLogs";

    @Override
    public void register(Registry r) {
        r.asmx("GetPushMessagePageList", this::messagePage);
        r.asmx("GetPushMessageInfo", this::messageInfo);
        r.asmx("DeletePushMessageInfo", this::deleteMessage);
        r.asmx("MarkReadPushMessage", this::markAllRead);
        r.asmx("GetIntegralStatisticInfo", this::integralInfo);
        r.asmx("GetUserTaskList", this::taskList);
        r.asmx("GetMerchandiseList", c -> Reply.ok(Data.sort(c.seed().list("merchandise"), "merchandisId", false)));
        r.asmx("FinishUserDailyTask", this::finishTask);
        r.asmx("GetUserInvitedInfo", this::invitedInfo);
        r.asmx("UpdateUserInfoByRecommended", this::setInviter);
        r.asmx("GetUserInfo", this::inviterInfo);
        r.asmx("OpeningVip", this::openVip);
        r.route("App_Wap/pay/pay.html", c -> payPage());
        r.asmx("TransWechatArticle", this::shareArticle);
        r.route("App_Wap/information/information.html", c -> articleList(c, null));
        r.route("app_wap/financial_1.8/financial.html", c -> articleList(c, null));
        r.route("App_Wap/original/original.html", c -> articleList(c, "android.sendToDetailActivity"));
        r.route("App_Wap/article/detail.html", this::articlePage);
        r.route("WAP/signin.html", this::signinPage);
    }

    // ---- messages

    /** jsonStr userId, pageIndex, pageSize -> {pageCount, msgList} newest first. */
    Reply messagePage(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        List<JsonObject> all = userMessages(call, Data.str(user, "userId"));
        int pageSize = call.num("pageSize", 30);
        JsonArray list = new JsonArray();
        for (JsonObject m : Data.page(all, call.num("pageIndex", 1), pageSize)) {
            list.add(message(m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Data.pageCount(all.size(), pageSize));
        data.add("msgList", list);
        return Reply.ok(data);
    }

    /** jsonStr msgId -> the message, now marked read. */
    Reply messageInfo(Call call) {
        String id = String.valueOf(call.num("msgId", 0));
        JsonObject change = new JsonObject();
        change.addProperty("isRead", 1);
        if (call.store().update(MESSAGES, "msgId", id, change) == 0) {
            return Reply.fail("消息不存在或已删除");
        }
        return Reply.ok(message(call.store().get(MESSAGES, "msgId", id)));
    }

    Reply deleteMessage(Call call) {
        if (call.store().delete(MESSAGES, "msgId", String.valueOf(call.num("msgId", 0))) == 0) {
            return Reply.fail("消息不存在或已删除");
        }
        return Reply.ok(new JsonObject());
    }

    /** jsonStr userId -> every message of the user read; data.count = how many were unread. */
    Reply markAllRead(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        String id = Data.str(user, "userId");
        int unread = Data.where(userMessages(call, id), "isRead", "0").size();
        JsonObject change = new JsonObject();
        change.addProperty("isRead", 1);
        call.store().update(MESSAGES, "userId", id, change);
        JsonObject data = new JsonObject();
        data.addProperty("count", unread);
        return Reply.ok(data);
    }

    /** The user's messages, newest first; the first call gives the user copies of the templates. */
    private static List<JsonObject> userMessages(Call call, String userId) {
        Store s = call.store();
        synchronized (s) {
            if (s.get("messageSeeds", "userId", userId) == null) {
                for (JsonObject t : call.seed().list("messageTemplates")) {
                    JsonObject m = Data.pick(t, "title", "description", "contents", "date");
                    m.addProperty("userId", userId);
                    m.addProperty("isRead", 0);
                    s.insert(MESSAGES, "msgId", m);
                }
                JsonObject mark = new JsonObject();
                mark.addProperty("userId", userId);
                s.insert("messageSeeds", null, mark);
            }
        }
        List<JsonObject> list = s.where(MESSAGES, "userId", userId);
        list.sort(Data.by("date").thenComparing(Data.by("msgId")).reversed());
        return list;
    }

    private static JsonObject message(JsonObject m) {
        JsonObject o = Data.pick(m, "title", "description", "contents", "date");
        o.addProperty("msgId", Data.num(m, "msgId", 0));
        o.addProperty("isRead", Data.num(m, "isRead", 0));
        return o;
    }

    // ---- points and tasks

    /** jsonStr userId -> points summary and the invitation figures (IntegralBean). */
    Reply integralInfo(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        String id = Data.str(user, "userId");
        String code = Data.str(user, "recommendCode");
        int inviteIntegral = 0;
        for (JsonObject log : call.store().where(LOGS, "userId", id)) {
            if ("invitefriend".equals(Data.str(log, "taskTag"))) {
                inviteIntegral += Data.num(log, "integral", 0);
            }
        }
        JsonObject task = task(call, "invitefriend");
        JsonObject data = new JsonObject();
        data.addProperty("userId", Data.num(user, "userId", 0));
        data.addProperty("totalIntegral", Data.num(user, "totalIntegral", 0));
        data.addProperty("inviteIntegral", inviteIntegral);
        data.addProperty("recommendCode", code);
        data.addProperty("wapRegistUrl", call.url("/App_Wap/regist/regist.html?recommendCode=" + code));
        data.addProperty("inviteCount", call.store().where("users", "recommended", code).size());
        data.addProperty("taskPrice", task == null ? 0 : Data.num(task, "integral", 0));
        return Reply.ok(data);
    }

    /** jsonStr userId -> the task catalogue with the user's status ("1" done). */
    Reply taskList(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : Data.sort(call.seed().list("tasks"), "taskId", false)) {
            JsonObject o = Data.pick(t, "taskId", "taskName", "taskTag", "integral", "remark", "taskType");
            o.addProperty("status", done(call, Data.str(user, "userId"), t) ? "1" : "0");
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** jsonStr userId, taskTag, taskData -> the task's points, once per its rule (0 when done). */
    Reply finishTask(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        JsonObject task = task(call, call.str("taskTag").trim());
        if (task == null) {
            return Reply.fail("未知任务：" + call.str("taskTag"));
        }
        return Reply.ok(award(call, Data.str(user, "userId"), task, call.str("taskData")));
    }

    /** Adds the task's points unless done; data {integral gained, totalIntegral}. */
    private static JsonObject award(Call call, String userId, JsonObject task, String taskData) {
        Store s = call.store();
        int gained = 0;
        synchronized (s) {
            if (!done(call, userId, task)) {
                gained = Data.num(task, "integral", 0);
                JsonObject log = new JsonObject();
                log.addProperty("userId", userId);
                log.addProperty("taskTag", Data.str(task, "taskTag"));
                log.addProperty("taskData", taskData);
                log.addProperty("integral", gained);
                log.addProperty("date", StartHandlers.now());
                s.insert(LOGS, null, log);
                JsonObject change = new JsonObject();
                change.addProperty("totalIntegral", Data.num(s.user(userId), "totalIntegral", 0) + gained);
                s.update("users", "userId", userId, change);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("integral", gained);
        data.addProperty("totalIntegral", Data.num(s.user(userId), "totalIntegral", 0));
        return data;
    }

    private static boolean done(Call call, String userId, JsonObject task) {
        String type = Data.str(task, "taskType");
        if ("2".equals(type)) {
            return false;
        }
        String today = StartHandlers.now().substring(0, 10);
        for (JsonObject log : call.store().where(LOGS, "userId", userId)) {
            if (Data.str(log, "taskTag").equals(Data.str(task, "taskTag"))
                    && (!"1".equals(type) || Data.str(log, "date").startsWith(today))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject task(Call call, String tag) {
        List<JsonObject> found = Data.where(call.seed().list("tasks"), "taskTag", tag);
        return found.isEmpty() ? null : found.get(0);
    }

    /** GET ?userId= : today's sign-in (task "signin") and a page telling the result. */
    Reply signinPage(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        JsonObject task = task(call, "signin");
        if (user == null || task == null) {
            return page("签到", "<p>请先登录</p>");
        }
        JsonObject r = award(call, Data.str(user, "userId"), task, "");
        String text = Data.num(r, "integral", 0) > 0 ? "签到成功，+" + Data.str(r, "integral") + "福" : "今日已签到";
        return page("签到", "<p>" + text + "</p><p>我的余额 " + Data.str(r, "totalIntegral") + " 福</p>");
    }

    // ---- invitations

    /** jsonStr userId, searchPara -> my direct (level 1) and their (level 2) invitees. */
    Reply invitedInfo(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        List<JsonObject> direct = call.store().where("users", "recommended", Data.str(user, "recommendCode"));
        List<JsonObject> indirect = new ArrayList<>();
        for (JsonObject d : direct) {
            indirect.addAll(call.store().where("users", "recommended", Data.str(d, "recommendCode")));
        }
        String key = call.str("searchPara").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (int level = 1; level <= 2; level++) {
            for (JsonObject u : level == 1 ? direct : indirect) {
                if (key.isEmpty() || Data.str(u, "userName").contains(key) || Data.str(u, "mobile").contains(key)) {
                    JsonObject o = Data.pick(u, "userName", "mobile", "recommended", "recommendCode", "createDate");
                    o.addProperty("userId", Data.num(u, "userId", 0));
                    String name = Data.str(u, "userName");
                    String mobile = Data.str(u, "mobile");
                    o.addProperty("userNameStr", !name.isEmpty() ? name
                            : mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                    o.addProperty("createDateStr", day(Data.str(u, "createDate")));
                    o.addProperty("inviteCount", call.store().where("users", "recommended", Data.str(u, "recommendCode")).size());
                    o.addProperty("inviteLevel", level);
                    rows.add(o);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Data.num(o, "inviteLevel", 1))
                .thenComparing(Data.by("createDate").reversed()));
        JsonObject data = new JsonObject();
        data.addProperty("invitedDirect", direct.size());
        data.addProperty("invitedIndirect", indirect.size());
        data.add("dataArr", Data.array(rows));
        return Reply.ok(data);
    }

    /**
     * jsonStr userId, recommended (the inviter's recommendCode): kept once; the inviter earns the
     * "invitefriend" points. Refused: already set, own code, unknown code, a code that would make
     * a loop.
     */
    Reply setInviter(Call call) {
        Store s = call.store();
        synchronized (s) {
            JsonObject user = s.user(call.plainId("userId"));
            if (user == null) {
                return Reply.fail("用户不存在，请重新登录");
            }
            String code = call.str("recommended").trim();
            if (!Data.str(user, "recommended").isEmpty()) {
                return Reply.fail("您已填写过邀请人，不能修改");
            }
            if (code.equalsIgnoreCase(Data.str(user, "recommendCode"))) {
                return Reply.fail("不能填写自己的邀请码");
            }
            JsonObject inviter = null;
            for (JsonObject u : s.all("users")) {
                if (code.equalsIgnoreCase(Data.str(u, "recommendCode"))) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                return Reply.fail("邀请码不存在，请核对后重新输入");
            }
            Set<String> seen = new HashSet<>();
            for (JsonObject up = inviter; up != null && seen.add(Data.str(up, "userId")); ) {
                if (Data.str(up, "userId").equals(Data.str(user, "userId"))) {
                    return Reply.fail("不能填写您邀请的好友的邀请码");
                }
                String above = Data.str(up, "recommended");
                up = above.isEmpty() ? null : s.get("users", "recommendCode", above);
            }
            JsonObject change = new JsonObject();
            change.addProperty("recommended", Data.str(inviter, "recommendCode"));
            s.update("users", "userId", Data.str(user, "userId"), change);
            JsonObject task = task(call, "invitefriend");
            if (task != null) {
                award(call, Data.str(inviter, "userId"), task, Data.str(user, "userId"));
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** jsonStr userId -> {userId, recommendCode, recommended (null until kept), isWrite (not yet kept)}. */
    Reply inviterInfo(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        String inviter = Data.str(user, "recommended");
        JsonObject data = Data.pick(user, "recommendCode");
        data.addProperty("userId", Data.num(user, "userId", 0));
        data.addProperty("recommended", inviter.isEmpty() ? null : inviter);
        data.addProperty("isWrite", inviter.isEmpty());
        return Reply.ok(data);
    }

    // ---- VIP

    /** BeeCloudActivity's pay page: the membership offer; its button hands title and fee (yuan) to android.openUpVip. */
    static Reply payPage() {
        return page("开通VIP", "<h2>VIP会员</h2><p>产品库全部数据、产品对比与筛选</p><p>VIP会员一年 98元</p>"
                + "<p><button onclick=\"openUpVip()\">立即开通</button></p>"
                + "<script>function openUpVip(){if(window.android){android.openUpVip('VIP会员一年','98');}}</script>");
    }

    /**
     * jsonStr userId, price, orderAndCard, pSource ("1" Alipay / "2" WeChat order number, "3" an
     * activation code from "activationCodes", used once) -> the user is VIP.
     */
    Reply openVip(Call call) {
        Store s = call.store();
        synchronized (s) {
            JsonObject user = s.user(call.plainId("userId"));
            if (user == null) {
                return Reply.fail("用户不存在，请重新登录");
            }
            String source = call.str("pSource").trim();
            String order = call.str("orderAndCard").trim();
            if (order.isEmpty() || !(source.equals("1") || source.equals("2") || source.equals("3"))) {
                return Reply.fail("开通信息不完整");
            }
            if (source.equals("3")) {
                JsonObject code = s.get("activationCodes", "code", order);
                if (code == null || Data.bool(code, "used")) {
                    return Reply.fail("激活码无效或已使用，请重新输入");
                }
                JsonObject used = new JsonObject();
                used.addProperty("used", true);
                s.update("activationCodes", "code", order, used);
            } else if (s.get("vipOrders", "orderAndCard", order) != null) {
                return Reply.fail("该订单已使用");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", Data.str(user, "userId"));
            rec.addProperty("price", call.str("price"));
            rec.addProperty("orderAndCard", order);
            rec.addProperty("pSource", source);
            rec.addProperty("date", StartHandlers.now());
            s.insert("vipOrders", null, rec);
            JsonObject change = new JsonObject();
            change.addProperty("isVip", true);
            s.update("users", "userId", Data.str(user, "userId"), change);
        }
        return Reply.ok(new JsonObject());
    }

    // ---- articles

    /** jsonStr userId, articleId: logs a share; data.shareCount = the article's shares so far. */
    Reply shareArticle(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        JsonObject article = article(call, call.str("articleId").trim());
        if (article == null) {
            return Reply.fail("文章不存在");
        }
        String articleId = Data.str(article, "articleId");
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", Data.str(user, "userId"));
        rec.addProperty("articleId", articleId);
        rec.addProperty("date", StartHandlers.now());
        call.store().insert("articleShares", null, rec);
        JsonObject data = new JsonObject();
        data.addProperty("shareCount", call.store().where("articleShares", "articleId", articleId).size());
        return Reply.ok(data);
    }

    private static JsonObject article(Call call, String id) {
        for (JsonObject a : call.seed().list("articles")) {
            if (Data.str(a, "articleId").equals(id) && !Data.bool(a, "isDeleted")) {
                return a;
            }
        }
        return null;
    }

    /** The live articles, top first then newest; a link opens the page, or the bridge (JS name) when given. */
    Reply articleList(Call call, String bridge) {
        List<JsonObject> list = Data.filter(call.seed().list("articles"), a -> !Data.bool(a, "isDeleted"));
        list.sort(Data.by("isTop").reversed().thenComparing(Data.by("releaseDate").reversed()));
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject a : list) {
            String url = Data.str(a, "articleDetailUrl");
            b.append("<li><a href=\"").append(esc(url)).append('"');
            if (bridge != null) {
                b.append(" onclick=\"if(window.android&&").append(bridge).append("){").append(bridge).append("('")
                        .append(esc(jsq(url))).append("');return false;}\"");
            }
            b.append('>')
                    .append(esc(Data.str(a, "articleTitle"))).append("</a> <small>")
                    .append(esc(Data.str(a, "articleSource"))).append(' ')
                    .append(esc(day(Data.str(a, "releaseDate")))).append("</small></li>");
        }
        return page("资讯", b.append("</ul><script>function startPage(){window.scrollTo(0,0);}</script>").toString());
    }

    /** ?articleId= : the article with shareFinancialInfo() for the screens' share buttons. */
    Reply articlePage(Call call) {
        JsonObject a = article(call, call.str("articleId").trim());
        if (a == null) {
            return page("文章不存在", "<p>文章不存在或已下线</p>");
        }
        String title = Data.str(a, "articleTitle");
        String source = Data.str(a, "articleSource");
        String url = Data.str(a, "articleDetailUrl");
        String img = Data.str(a, "articleImage");
        String js = "function shareFinancialInfo(){var t='" + jsq(title) + "',s='" + jsq(source) + "',u='"
                + jsq(url) + "',i='" + jsq(img) + "';"
                + "if(window.android&&android.jsInterface){android.jsInterface(t,s,u,i,'" + jsq(Data.str(a, "articleId")) + "');}"
                + "else if(window.returnApp){returnApp.jsInterface(t,s,u+'&userId=',i);}}";
        return page(title, "<h2>" + esc(title) + "</h2><p><small>" + esc(source) + " "
                + esc(Data.str(a, "releaseDate")) + "</small></p><img src=\"" + esc(img) + "\" width=\"100%\">"
                + "<p><a href=\"javascript:shareFinancialInfo()\">分享</a></p><script>" + js + "</script>");
    }

    private static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>" + body
                + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String day(String date) {
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    private static String jsq(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
