package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's insurance policies (collection "insures": insureId, customerId and the InsuranceItem
 * fields), the policy classes (seed "insureClasses"), the policies an insurance plan works with
 * (the plan's "insures", else the client's) and the insurance plan (type 7): what cover the family
 * needs from its income, expenses, debts and ages, against the cover its policies give.
 */
public final class InsurancePlanHandlers implements HandlerGroup {
    static final String INSURES = "insures";
    static final String[] FIELDS = {"insureName", "insureType", "insureChildType", "typeCode", "payType", "payDuring",
            "paymentYear", "yearPayment", "insureLimit", "insureDuring", "isLifelong", "expireDate", "benefit", "protect",
            "dieInsureDuring", "dieMoney", "liveInsureDuring", "liveMoney", "startGetAge", "endGetAge", "yearGetMoney",
            "renturnInsureMoney"};
    /** Age by which the earlier of the couple retires. */
    static final int RETIRE_AGE = 60;

    @Override
    public void register(Registry r) {
        r.asmx("GetPFPS_Plan_InsureListByApp", this::list);
        r.asmx("DeletePFPS_Plan_InsureByApp", this::delete);
        r.asmx("SaveCustomer_Insure", this::saveForClient);
        r.asmx("GetPFPS_InsureClassByApp", c -> Reply.ok(Data.array(c.seed().list("insureClasses"))));
        r.asmx("GetFinsurancePlan_Insure", this::planPolicies);
        r.asmx("SaveFinsurancePlan_Insure", this::savePlanPolicies);
        r.asmx("UpdateQuickFinsurancePlan", this::plan);
        r.asmx("UpdateQuickFinsurancePlanAllocation", PlanRecordHandlers::report);
    }

    /** userId, customerId, pageIndex, pageSize: the client's policies, newest first. */
    Reply list(Call call) {
        JsonObject c = call.store().get(PlanHandlers.CUSTOMERS, "customerId", call.str("customerId"));
        if (c == null || !Data.str(c, "userId").equals(call.plainId("userId"))) {
            return Reply.fail("客户不存在");
        }
        List<JsonObject> all = Data.sort(call.store().where(INSURES, "customerId", call.str("customerId")), "insureId", true);
        return Reply.ok(Data.array(Data.page(all, call.num("pageIndex", 1), call.num("pageSize", 20))))
                .with("totalCount", String.valueOf(all.size()));
    }

    /** customerId, insureId. */
    Reply delete(Call call) {
        JsonObject p = call.store().get(INSURES, "insureId", call.str("insureId"));
        if (p == null || !call.str("customerId").equals(Data.str(p, "customerId"))) {
            return Reply.fail("保险状况不存在");
        }
        call.store().delete(INSURES, "insureId", call.str("insureId"));
        return Reply.ok(null);
    }

    /** customerId, data [InsuranceItem]: a policy of the client with its insureId is updated, any other added. */
    Reply saveForClient(Call call) {
        String customerId = call.str("customerId");
        if (call.store().get(PlanHandlers.CUSTOMERS, "customerId", customerId) == null) {
            return Reply.fail("客户不存在");
        }
        List<JsonObject> items = items(call.raw("data"));
        for (JsonObject item : items) {
            if (Data.str(item, "insureName").trim().isEmpty() || Data.num(item, "typeCode", 0) < 1 || Data.num(item, "typeCode", 0) > 4) {
                return Reply.fail("请选择险种");
            }
        }
        JsonArray saved = new JsonArray();
        for (JsonObject item : items) {
            JsonObject policy = Data.pick(item, FIELDS);
            policy.addProperty("customerId", customerId);
            JsonObject old = call.store().get(INSURES, "insureId", Data.str(item, "insureId"));
            if (old != null && customerId.equals(Data.str(old, "customerId"))) {
                call.store().update(INSURES, "insureId", Data.str(old, "insureId"), policy);
                saved.add(call.store().get(INSURES, "insureId", Data.str(old, "insureId")));
            } else {
                saved.add(call.store().insert(INSURES, "insureId", policy));
            }
        }
        return Reply.ok(saved);
    }

    /** planId: the plan's own policy list once saved, else the client's policies. */
    Reply planPolicies(Call call) {
        JsonObject plan = PlanRecordHandlers.plan(call, call.str("planId"), "7");
        if (plan == null) {
            return Reply.fail("规划不存在");
        }
        List<JsonObject> list = policies(call, plan);
        return Reply.ok(Data.array(list)).with("totalCount", String.valueOf(list.size()));
    }

    /** planId, data: the plan's policy list, replaced; new items get a plan-local id. */
    Reply savePlanPolicies(Call call) {
        JsonObject plan = PlanRecordHandlers.plan(call, call.str("planId"), "7");
        if (plan == null) {
            return Reply.fail("规划不存在");
        }
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonObject item : items(call.raw("data"))) {
            JsonObject policy = Data.pick(item, FIELDS);
            String id = Data.str(item, "insureId");
            policy.addProperty("insureId", id.isEmpty() || "0".equals(id) ? "P" + Data.str(plan, "planId") + "-" + (++n) : id);
            policy.addProperty("finsuranceId", Data.str(plan, "planId"));
            policy.addProperty("customerId", Data.str(plan, "clientId"));
            list.add(policy);
        }
        JsonObject changes = new JsonObject();
        changes.add("insures", list);
        call.store().update(PlanRecordHandlers.PLANS, "planId", Data.str(plan, "planId"), changes);
        return Reply.ok(null);
    }

    /** The chart step: needs and cover from the inputs and the plan's policies. */
    Reply plan(Call call) {
        JsonObject plan = PlanRecordHandlers.plan(call, call.str("planId"), "7");
        if (plan == null) {
            return Reply.fail("规划不存在");
        }
        try {
            JsonObject out = insurance(call.params, policies(call, plan));
            PlanRecordHandlers.save(call, plan, call.params, out.getAsJsonObject("figures"));
            return Reply.ok(out.get("chart"));
        } catch (IllegalArgumentException e) {
            return Reply.fail(e.getMessage());
        }
    }

    static List<JsonObject> policies(Call call, JsonObject plan) {
        JsonElement own = plan.get("insures");
        return own != null && own.isJsonArray() ? items(own)
                : Data.sort(call.store().where(INSURES, "customerId", Data.str(plan, "clientId")), "insureId", true);
    }

    /**
     * Life cover needed: the family's yearly expenses until the earlier retirement, the debts, and
     * 30 for a child under 18. Accident cover: that plus a year's income. Critical illness: 30 with
     * social security (50 without) plus three years' income. Cover held: death benefits of life,
     * death and endowment policies (also paying on accidents); the living benefit of health policies.
     * The line is the retirement fund's running gap (expenses over pension) from 60 to 85.
     */
    static JsonObject insurance(JsonObject in, List<JsonObject> policies) {
        double age = PlanRecordHandlers.num(in, "clientAge", "年龄");
        double income = PlanRecordHandlers.num(in, "incomeByYear", "家庭年收入");
        double pay = PlanRecordHandlers.num(in, "familyPay", "家庭年生活基本支出");
        double loan = PlanRecordHandlers.num(in, "loanMoney", "家庭目前总负债金额");
        double early = PlanRecordHandlers.num(in, "retireAge", "夫妻中较早退休者现年龄");
        double pension = PlanRecordHandlers.num(in, "fRetireMoney", "家庭年退休金收入");
        PlanRecordHandlers.need(income >= 0 && pay >= 0 && loan >= 0 && pension >= 0, "金额不能小于0");
        PlanRecordHandlers.need(age > 0 && age <= 100 && early > 0 && early <= 100, "年龄必须为0-100之间的数字！");
        boolean married = "1".equals(Data.str(in, "maritalStatus"));
        String child = Data.str(in, "childAge");
        boolean social = "1".equals(Data.str(in, "isInsurance"));
        double life = pay * Math.max(0, RETIRE_AGE - early) + loan + ("1".equals(child) ? 30 : 0);
        double accident = life + income;
        double disease = (social ? 30 : 50) + income * 3;
        double nowLife = 0;
        double nowDisease = 0;
        for (JsonObject p : policies) {
            String type = Data.str(p, "typeCode").trim();
            nowLife += "2".equals(type) ? amount(p, "dieMoney") : "4".equals(type) ? 0 : amount(p, "insureLimit");
            if ("健康险".equals(Data.str(p, "insureType"))) {
                nowDisease += amount(p, "liveMoney");
            }
        }
        double[] need = {life, accident, disease};
        double[] held = {nowLife, nowLife, nowDisease};
        String[] names = {"寿险", "意外险", "重疾险"};
        JsonArray table = new JsonArray();
        double total = 0;
        for (int i = 0; i < 3; i++) {
            double gap = Math.max(0, need[i] - held[i]);
            total += gap;
            JsonObject row = new JsonObject();
            row.addProperty("key", names[i]);
            row.addProperty("value", "应有" + fmt(need[i]) + "万元，现有" + fmt(held[i]) + "万元，缺口" + fmt(gap) + "万元");
            row.addProperty("applicable", gap > 0 ? "建议补充" : "已足额");
            table.add(row);
        }
        String flag = total > 0 ? "家庭保障缺口共" + fmt(total) + "万元" : "现有保障已覆盖家庭所需";
        JsonArray years = new JsonArray();
        List<Double> line = new ArrayList<>();
        for (int a = (int) Math.max(RETIRE_AGE, early); a <= PlanHandlers.LIFE_END_AGE; a += 5) {
            years.add(String.valueOf(a));
            line.add(-Math.max(0, pay - pension) * (a - RETIRE_AGE));
        }
        JsonArray rmb = new JsonArray();
        double lineMin = 0;
        for (double v : line) {
            rmb.add(fmt(v));
            lineMin = Math.min(lineMin, v);
        }
        String cycle = "1".equals(child) ? "3" : "2".equals(child) || early >= 55 ? "4" : married ? "2" : "1";

        JsonObject figures = new JsonObject();
        figures.addProperty("lifeSpan", fmt(life));
        figures.addProperty("unexpected", fmt(accident));
        figures.addProperty("disease", fmt(disease));
        figures.addProperty("nowLifeSpan", fmt(nowLife));
        figures.addProperty("nowDisease", fmt(nowDisease));
        figures.addProperty("policyCount", String.valueOf(policies.size()));
        figures.addProperty("conclusion", flag);
        JsonObject chart = new JsonObject();
        chart.addProperty("flag", flag);
        chart.add("tableDate", table);
        chart.addProperty("lifeCycle", cycle);
        chart.add("yearList", years);
        chart.add("rmbList", rmb);
        chart.addProperty("maxY", "0");
        chart.addProperty("minY", fmt(lineMin));
        for (String k : new String[]{"lifeSpan", "unexpected", "disease", "nowLifeSpan", "nowDisease"}) {
            chart.add(k, figures.get(k));
        }
        chart.addProperty("nowUnexpected", fmt(nowLife));
        chart.addProperty("postMax", fmt(Math.max(Math.max(life, accident), Math.max(disease, Math.max(nowLife, nowDisease)))));
        chart.addProperty("postMin", "0");
        return PlanRecordHandlers.result(figures, chart);
    }

    private static double amount(JsonObject o, String key) {
        try {
            return Double.parseDouble(Data.str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> items(JsonElement data) {
        List<JsonObject> out = new ArrayList<>();
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    out.add(Data.copy(e.getAsJsonObject()));
                }
            }
        }
        return out;
    }

    private static String fmt(double d) {
        return PlanHandlers.fmt(d);
    }
}
