package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Year;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Free-dream (type 6) and wealth-inheritance (type 8) quick plans, the plan records (the user's
 * history, searched by client name, and one client's records) and the web-plan pages: the plan
 * page WebPlanActivity hosts, its parameter page, the confirm page and the save that recomputes the
 * plan. Plans live in PlanHandlers' collection "plans" (planId, userId, clientId, clientName,
 * planType, inputs, figures, investhobby, planUrl, reportUrl, quickPlanStatus, createTime); the
 * report is PlanHandlers' page. Amounts in 万元, rates in percent.
 */
public final class PlanRecordHandlers implements HandlerGroup {
    static final String PLANS = PlanHandlers.PLANS;
    /** Yearly price rise applied to a dream's cost. */
    static final double INFLATION = 3;
    /** Inheritance tools by the catalogue's inheritType. */
    static final String[] TOOLS = {"", "遗嘱继承", "保险传承", "信托传承"};
    /** Inputs the parameter page edits, per plan type. */
    static final Map<String, String[][]> PARAMS = new LinkedHashMap<>();

    static {
        PARAMS.put("6", new String[][]{{"dreamName", "梦想名称"}, {"readyTMoney", "现有梦想资金(万元)"},
                {"expectYear", "预计梦想实现年份"}, {"dreamPay", "梦想总支出(万元)"}, {"investIncome", "平均年投资收益率(%)"},
                {"depositByYear", "年梦想资金储备(万元)"}});
        PARAMS.put("7", new String[][]{{"incomeByYear", "家庭年收入(万元)"}, {"familyPay", "家庭年生活基本支出(万元)"},
                {"loanMoney", "家庭目前总负债(万元)"}, {"retireAge", "较早退休者现年龄"}, {"fRetireMoney", "家庭年退休金收入(万元)"},
                {"isInsurance", "是否有社保(1是/0否)"}});
    }

    @Override
    public void register(Registry r) {
        r.asmx("UpdateQuickFDreamPlanInfo", c -> update(c, "6"));
        r.asmx("UpdateQuickFDreamPlanAllocation", PlanRecordHandlers::report);
        r.asmx("GetQuickPropertyInheritPropertyTypes", c -> Reply.ok(c.seed().object("inheritPropertyTypes")));
        r.asmx("UpdateQuickPropertyInheritPlanInfo", c -> update(c, "8"));
        r.asmx("UpdateQuickPropertyInheritPlanAllocation", PlanRecordHandlers::report);
        r.asmx("GetQuickPlanHistoryRecordPageList", this::history);
        r.asmx("DeleteQuickPlanHistoryRecord", this::delete);
        r.asmx("GetPFPS_Customer_PlanRecordListByApp", this::clientRecords);
        r.route("QuickPlan/webplan.html", this::webPlan);
        r.route("QuickPlan/params.html", this::paramsPage);
        r.route("QuickPlan/params_confirm.html", this::confirmPage);
        r.route("QuickPlan/params_save.html", this::saveParams);
    }

    // ------------------------------------------------------------------ dream and inheritance plans

    /** The chart step: figures from the inputs sent, stored with them; the chart goes back. */
    Reply update(Call call, String type) {
        JsonObject plan = plan(call, call.str("planId"), type);
        if (plan == null) {
            return Reply.fail("规划不存在");
        }
        try {
            JsonObject out = compute(call, plan, call.params);
            save(call, plan, call.params, out.getAsJsonObject("figures"));
            return Reply.ok(out.get("chart"));
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
    }

    /** {figures, chart} of a plan of type 6, 7 or 8 for the given inputs. */
    static JsonObject compute(Call call, JsonObject plan, JsonObject in) {
        switch (Data.str(plan, "planType")) {
            case "6":
                return dream(in);
            case "7":
                return InsurancePlanHandlers.insurance(in, InsurancePlanHandlers.policies(call, plan));
            default:
                return inheritance(call, in);
        }
    }

    /**
     * The dream's cost grows with prices until the dream year; the fund grows with the yearly
     * saving at the return rate. Figures: cost then, fund then, gap, the yearly saving that closes
     * it. Chart: one bar pair (fund, gap) for the dream year.
     */
    static JsonObject dream(JsonObject in) {
        int year = (int) num(in, "expectYear", "预计梦想实现年份");
        int now = Year.now().getValue();
        need(year >= now && year <= now + 60, "预计梦想实现年份：请输入" + now + "~" + (now + 60) + "之间的年份");
        double cost = num(in, "dreamPay", "梦想总支出金额");
        need(cost > 0, "当前物价梦想总支出金额：请输入>0的值");
        double rate = num(in, "investIncome", "平均年投资收益率");
        need(rate >= 0 && rate <= 50, "平均年投资收益率：请输入0~50之间的数字");
        double ready = num(in, "readyTMoney", "现有梦想资金");
        double deposit = num(in, "depositByYear", "年梦想资金储备金额");
        need(ready >= 0 && deposit >= 0, "梦想资金：请输入>=0的值");
        int n = year - now;
        double r = rate / 100;
        double costThen = cost * Math.pow(1 + INFLATION / 100, n);
        double fund = r == 0 ? ready + deposit * n : ready * Math.pow(1 + r, n) + deposit * (Math.pow(1 + r, n) - 1) / r;
        double gap = Math.max(0, costThen - fund);
        double rest = costThen - ready * Math.pow(1 + r, n);
        double saving = n == 0 ? gap : Math.max(0, r == 0 ? rest / n : rest * r / (Math.pow(1 + r, n) - 1));
        String name = Data.str(in, "dreamName");
        String conclusion = gap > 0
                ? year + "年实现“" + name + "”需" + fmt(costThen) + "万元，届时可储备" + fmt(fund) + "万元，资金缺口"
                + fmt(gap) + "万元，建议每年储蓄" + fmt(saving) + "万元"
                : year + "年可储备" + fmt(fund) + "万元，足以实现“" + name + "”（需" + fmt(costThen) + "万元）";
        JsonObject figures = new JsonObject();
        figures.addProperty("dreamCost", fmt(costThen));
        figures.addProperty("fundAtDream", fmt(fund));
        figures.addProperty("gap", fmt(gap));
        figures.addProperty("yearlySaving", fmt(saving));
        figures.addProperty("conclusion", conclusion);
        JsonObject chart = new JsonObject();
        chart.addProperty("conclusion", conclusion);
        chart.addProperty("lineCount", "1");
        chart.addProperty("maxY", fmt(Math.max(fund, gap)));
        chart.addProperty("minY", "0");
        chart.add("yearList", strings(String.valueOf(year)));
        chart.add("yearLoanPayList", strings(fmt(fund)));
        chart.add("readyDepositList", strings(fmt(gap)));
        return result(figures, chart);
    }

    /**
     * The chosen properties (propertyTypeIDs, catalogue ids) grouped by the tool that passes them
     * on, and the advice for each chosen purpose (isPropertyAllocate, isTaxEvasion, isDebtEvasion).
     */
    static JsonObject inheritance(Call call, JsonObject in) {
        Map<String, JsonObject> catalogue = new LinkedHashMap<>();
        JsonObject types = call.seed().object("inheritPropertyTypes");
        for (Map.Entry<String, JsonElement> group : types.entrySet()) {
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                catalogue.put(Data.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }
        List<List<String>> byTool = new ArrayList<>();
        for (int i = 0; i < TOOLS.length; i++) {
            byTool.add(new ArrayList<>());
        }
        int count = 0;
        for (String id : Data.str(in, "propertyTypeIDs").split(",")) {
            JsonObject p = catalogue.get(id.trim());
            if (p != null) {
                byTool.get(Math.max(0, Math.min(3, Data.num(p, "inheritType", 0)))).add(Data.str(p, "remark"));
                count++;
            }
        }
        need(count > 0, "请选择需要传承的资产");
        List<String> purposes = new ArrayList<>();
        List<String> advice = new ArrayList<>();
        if ("1".equals(Data.str(in, "isPropertyAllocate"))) {
            purposes.add("财产分配");
            advice.add("订立遗嘱明确各项财产的继承人与份额");
        }
        if ("1".equals(Data.str(in, "isTaxEvasion"))) {
            purposes.add("税务筹划");
            advice.add("以人寿保险金指定受益人传承，保险金不计入遗产");
        }
        if ("1".equals(Data.str(in, "isDebtEvasion"))) {
            purposes.add("债务隔离");
            advice.add("设立家族信托，信托财产独立于委托人的债务");
        }
        need(!purposes.isEmpty(), "请选择您的传承目的！");
        JsonObject figures = new JsonObject();
        StringBuilder conclusion = new StringBuilder("共传承" + count + "项资产");
        for (int t = 1; t < TOOLS.length; t++) {
            figures.addProperty(TOOLS[t], String.join("、", byTool.get(t)));
            conclusion.append("，").append(TOOLS[t]).append(byTool.get(t).size()).append("项");
        }
        figures.addProperty("propertyCount", String.valueOf(count));
        figures.addProperty("purposes", String.join("、", purposes));
        figures.addProperty("advice", String.join("；", advice));
        figures.addProperty("conclusion", conclusion.append("。").append(String.join("；", advice)).toString());
        return result(figures, new JsonObject());
    }

    /** The report step of types 6, 7, 8: marks the plan done (with the risk mix when sent). */
    static Reply report(Call call) {
        JsonObject plan = call.store().get(PLANS, "planId", call.str("planId"));
        if (plan == null || plan.getAsJsonObject("figures").size() == 0) {
            return Reply.fail("请先完成规划分析");
        }
        JsonObject changes = new JsonObject();
        if (!call.str("investhobby").trim().isEmpty()) {
            int hobby = call.num("investhobby", 0);
            JsonObject figures = plan.getAsJsonObject("figures");
            figures.add("allocation", PlanHandlers.mix(hobby));
            changes.add("figures", figures);
            changes.addProperty("investhobby", hobby);
        }
        changes.addProperty("quickPlanStatus", true);
        changes.addProperty("updateTime", StartHandlers.now());
        call.store().update(PLANS, "planId", Data.str(plan, "planId"), changes);
        return Reply.ok(new JsonObject()).with("reportUrl", Data.str(plan, "reportUrl"));
    }

    // ------------------------------------------------------------------ records

    /** userId (plain), clientName ("" = all, else part of the name), pageIndex, pageSize; newest first. */
    Reply history(Call call) {
        String name = call.str("clientName").trim();
        List<JsonObject> rows = Data.filter(call.store().where(PLANS, "userId", call.plainId("userId")),
                p -> Data.str(p, "clientName").contains(name));
        rows.sort(Data.by("createTime").thenComparing(Data.by("planId")).reversed());
        int size = call.num("pageSize", 50);
        JsonArray list = new JsonArray();
        for (JsonObject p : Data.page(rows, call.num("pageIndex", 1), size)) {
            JsonObject o = new JsonObject();
            o.addProperty("planId", Data.num(p, "planId", 0));
            o.addProperty("createTime", Data.str(p, "createTime"));
            o.addProperty("planType", Data.str(p, "planType"));
            o.addProperty("planTypeName", Data.str(p, "planTypeName"));
            o.addProperty("planIcon", call.url("/QuickPlan/icon/plan" + Data.str(p, "planType") + ".png"));
            o.addProperty("planUrl", planUrl(call, p));
            o.addProperty("reportUrl", Data.str(p, "reportUrl"));
            o.addProperty("quickPlanStatus", Data.bool(p, "quickPlanStatus"));
            o.addProperty("clientName", Data.str(p, "clientName"));
            int hobby = Data.num(p, "investhobby", 0);
            o.addProperty("investhobby", hobby);
            o.addProperty("investhobbyStr", riskLevel(hobby));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Data.pageCount(rows.size(), size));
        data.addProperty("totalCount", rows.size());
        data.add("recordList", list);
        return Reply.ok(data);
    }

    /** planType, planId: both must match a stored plan. */
    Reply delete(Call call) {
        JsonObject plan = plan(call, call.str("planId"), call.str("planType").trim());
        if (plan == null) {
            return Reply.fail("规划记录不存在");
        }
        call.store().delete(PLANS, "planId", Data.str(plan, "planId"));
        return Reply.ok(null);
    }

    /** customerId, pageIndex, pageSize: the client's plans, newest first; the report once made. */
    Reply clientRecords(Call call) {
        List<JsonObject> rows = call.store().where(PLANS, "clientId", call.str("customerId"));
        rows.sort(Data.by("createTime").thenComparing(Data.by("planId")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : Data.page(rows, call.num("pageIndex", 1), call.num("pageSize", 10))) {
            String time = Data.str(p, "createTime");
            JsonObject o = new JsonObject();
            o.addProperty("planName", Data.str(p, "planTypeName"));
            o.addProperty("planType", Data.str(p, "planType"));
            o.addProperty("planDate", time.length() >= 10 ? time.substring(0, 10) : time);
            o.addProperty("planTime", time.length() >= 16 ? time.substring(11, 16) : "");
            o.addProperty("planUrl", Data.str(p, Data.bool(p, "quickPlanStatus") ? "reportUrl" : "planUrl"));
            list.add(o);
        }
        return Reply.ok(list).with("totalCount", String.valueOf(rows.size()));
    }

    /** Types WebPlanActivity hosts (3, 6, 7) open on the web-plan page, the others as stored. */
    static String planUrl(Call call, JsonObject p) {
        String type = Data.str(p, "planType");
        return "3".equals(type) || "6".equals(type) || "7".equals(type)
                ? call.url("/QuickPlan/webplan.html?planId=" + Data.str(p, "planId")) : Data.str(p, "planUrl");
    }

    // ------------------------------------------------------------------ web-plan pages

    /** The plan with its inputs and figures; the bridge gets "参数设置" pointing at the parameter page. */
    Reply webPlan(Call call) {
        JsonObject p = call.store().get(PLANS, "planId", call.str("planId"));
        if (p == null) {
            return page("规划不存在", "", "");
        }
        String params = call.url("/QuickPlan/params.html?planId=" + Data.str(p, "planId"));
        String icon = call.url("/QuickPlan/icon/plan" + Data.str(p, "planType") + ".png");
        return page(Data.str(p, "clientName") + "的" + Data.str(p, "planTypeName"),
                "<p id=\"conclusion\">" + esc(Data.str(p.getAsJsonObject("figures"), "conclusion")) + "</p>" + rows(p.getAsJsonObject("inputs"))
                        + rows(p.getAsJsonObject("figures"))
                        // WebPlanActivity's back (goBack) and "more" (showMoreMenu): close the screen, share the plan
                        + "<script>function goBack(){android.finishPage('2');}function showMoreMenu(){android.showSharerPlan("
                        + "document.title,document.getElementById('conclusion').innerText,location.href,'" + icon + "');}</script>",
                "android.setLeftAndRightItemTitle('1','2','" + params + "','2');");
    }

    /** A form of the plan's parameters, sent to the confirm page. */
    Reply paramsPage(Call call) {
        JsonObject p = call.store().get(PLANS, "planId", call.str("planId"));
        String[][] keys = p == null ? null : PARAMS.get(Data.str(p, "planType"));
        if (keys == null) {
            return page("参数设置", "<p>该规划暂不支持参数设置</p>", "");
        }
        StringBuilder form = new StringBuilder("<form action=\"" + call.url("/QuickPlan/params_confirm.html") + "\">"
                + "<input type=\"hidden\" name=\"planId\" value=\"" + Data.str(p, "planId") + "\">");
        for (String[] k : keys) {
            form.append("<p>").append(k[1]).append("<input name=\"").append(k[0]).append("\" value=\"")
                    .append(esc(Data.str(p.getAsJsonObject("inputs"), k[0]))).append("\"></p>");
        }
        // PlanWebParamSettingActivity's 取消 (goBack) closes the screen; its 说明 (showParamsDocuments) shows the notes
        form.append("<input type=\"submit\" value=\"下一步\"></form><div id=\"docs\" style=\"display:none\"><h2>参数说明</h2>"
                + "<p>金额以万元计，收益率以百分比计；改好后点下一步，确认后规划按新参数重新计算。</p></div>"
                + "<script>function goBack(){android.finishPage('3');}"
                + "function showParamsDocuments(){document.getElementById('docs').style.display='block';}</script>");
        return page("参数设置", form.toString(),
                "android.setLeftAndRightItemTitle('3','3','参数设置','3');");
    }

    /** The parameters sent and what they give; "确认" saves them. */
    Reply confirmPage(Call call) {
        JsonObject p = call.store().get(PLANS, "planId", call.str("planId"));
        if (p == null || !PARAMS.containsKey(Data.str(p, "planType"))) {
            return page("参数确认", "<p>规划不存在</p>", "");
        }
        try {
            JsonObject in = merged(p, call);
            String figures = compute(call, p, in).getAsJsonObject("figures").get("conclusion").getAsString();
            StringBuilder query = new StringBuilder("planId=" + Data.str(p, "planId"));
            for (String[] k : PARAMS.get(Data.str(p, "planType"))) {
                query.append('&').append(k[0]).append('=').append(java.net.URLEncoder.encode(Data.str(in, k[0]), "UTF-8"));
            }
            return page("参数确认", rows(in) + "<p>" + esc(figures) + "</p><a href=\""
                    + call.url("/QuickPlan/params_save.html?" + query) + "\">确认</a>", "");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return page("参数确认", "<p>" + esc(e.getMessage()) + "</p>", "");
        }
    }

    /** Stores the confirmed parameters, recomputes the plan and closes the confirm screen. */
    Reply saveParams(Call call) {
        JsonObject p = call.store().get(PLANS, "planId", call.str("planId"));
        if (p == null || !PARAMS.containsKey(Data.str(p, "planType"))) {
            return page("参数确认", "<p>规划不存在</p>", "");
        }
        try {
            JsonObject in = merged(p, call);
            save(call, p, in, compute(call, p, in).getAsJsonObject("figures"));
            return page("参数已保存", "<p>参数已保存</p>", "android.finishPage('4');");
        } catch (IllegalArgumentException e) {
            return page("参数确认", "<p>" + esc(e.getMessage()) + "</p>", "");
        }
    }

    /** The stored inputs with the page's parameters over them. */
    private static JsonObject merged(JsonObject p, Call call) {
        JsonObject in = Data.copy(p.getAsJsonObject("inputs"));
        for (String[] k : PARAMS.get(Data.str(p, "planType"))) {
            if (call.params.has(k[0])) {
                in.addProperty(k[0], call.str(k[0]).trim());
            }
        }
        return in;
    }

    private static Reply page(String title, String body, String script) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + (script.isEmpty() ? "" : "<script>if(window.android){" + script + "}</script>")
                + "</body></html>");
    }

    private static String rows(JsonObject o) {
        StringBuilder sb = new StringBuilder("<table>");
        if (o != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !"planId".equals(e.getKey())) {
                    sb.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(Data.str(o, e.getKey())))
                            .append("</td></tr>");
                }
            }
        }
        return sb.append("</table>").toString();
    }

    // ------------------------------------------------------------------ helpers

    /** The stored plan with this id and type, or null. */
    static JsonObject plan(Call call, String planId, String type) {
        JsonObject p = call.store().get(PLANS, "planId", planId);
        return p != null && type.equals(Data.str(p, "planType")) ? p : null;
    }

    /** Stores the inputs (the user id left out) and the figures. */
    static void save(Call call, JsonObject plan, JsonObject in, JsonObject figures) {
        JsonObject inputs = Data.copy(in);
        inputs.remove("userId");
        JsonObject changes = new JsonObject();
        changes.add("inputs", inputs);
        changes.add("figures", figures);
        changes.addProperty("updateTime", StartHandlers.now());
        call.store().update(PLANS, "planId", Data.str(plan, "planId"), changes);
    }

    /** A number input; label names it in the refusal. */
    static double num(JsonObject in, String key, String label) {
        try {
            return Double.parseDouble(Data.str(in, key).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(label + "：请输入数字");
        }
    }

    static void need(boolean ok, String refusal) {
        if (!ok) {
            throw new IllegalArgumentException(refusal);
        }
    }

    /** The risk level the app's risk step shows for a score. */
    static String riskLevel(int score) {
        int[] bounds = {20, 40, 49, 57, 66, 76, 86, 94};
        String[] names = {"极低", "低", "较低", "中低", "中", "中高", "较高", "高", "极高"};
        int i = 0;
        while (i < bounds.length && score > bounds[i]) {
            i++;
        }
        return names[i];
    }

    static JsonObject result(JsonObject figures, JsonObject chart) {
        JsonObject out = new JsonObject();
        out.add("figures", figures);
        out.add("chart", chart);
        return out;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    static String fmt(double d) {
        return PlanHandlers.fmt(d);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
