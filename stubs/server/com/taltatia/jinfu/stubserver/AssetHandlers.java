package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A client's assets (the AddAssetsSendBean last saved, collection "assets"), loans ("loans":
 * loanId, loanType 1 yearly / 2 one-time, loanMoney, annualRepayMent, startYear, endYear) and
 * financial targets ("targets": every field the target screen sent, plus tType, detailId and
 * level). The asset chart is computed from the stored assets and loans (amounts in 万元).
 */
public final class AssetHandlers implements HandlerGroup {
    /** tType -> add/alter method suffix, list name, label, and the fields shown as planPuy/planLowPuy. */
    private static final String[][] TYPES = {
            {"1", "Pension", "pensionPlans", "养老目标", "yearPay", "yearLowPay"},
            {"2", "House", "housePlans", "购房目标", "totalPrice", "acceptTotalPrice"},
            {"3", "Car", "carPlans", "购车目标", "planPuy", "planLowPuy"},
            {"4", "Educate", "educatePlans", "教育目标", "studyPay", "studyLowPay"},
            {"5", "Support", "supportPlans", "赡养目标", "yearPay", "yearLowPay"},
            {"7", "Wealth", "wealthPlans", "财富传承", "wealthPay", "wealthLowPay"},
            {"8", "Free", "freePlans", "自由梦想", "payOfTimes", "payLowOfTimes"},
    };

    @Override
    public void register(Registry r) {
        r.asmx("AlterPFPS_Customer_PropertyByApp", this::saveAssets);
        r.asmx("GetPFPS_Customer_PropertyChartDataByApp", this::chart);
        r.asmx("GetPFPS_Customer_Loan", this::loans);
        r.asmx("AddPFPS_Customer_LoanByApp", c -> saveLoan(c, false));
        r.asmx("AlterPFPS_Customer_LoanByApp", c -> saveLoan(c, true));
        r.asmx("DeletePFPS_Customer_LoanByApp", this::deleteLoan);
        r.asmx("GetListPFPS_IntegratDetialApp", this::targets);
        r.asmx("DeletePFPS_Customer_PlanByApp", this::deleteTarget);
        for (String[] t : TYPES) {
            r.asmx("AddPFPS_Customer_" + t[1] + "ByApp", c -> saveTarget(c, t[0], false));
            r.asmx("AlterPFPS_Customer_" + t[1] + "ByApp", c -> saveTarget(c, t[0], true));
        }
    }

    Reply saveAssets(Call call) {
        String customerId = call.str("customerId");
        JsonElement data = call.raw("data");
        if (customerId.isEmpty() || data == null || !data.isJsonObject()) {
            return Reply.fail("资产信息不完整");
        }
        JsonObject record = data.getAsJsonObject();
        record.addProperty("customerId", customerId);
        call.store().delete("assets", "customerId", customerId);
        call.store().insert("assets", null, record);
        return Reply.ok(null);
    }

    Reply loans(Call call) {
        List<JsonObject> loans = Data.sort(call.store().where("loans", "customerId", call.str("customerId")), "loanId", false);
        return Reply.ok(Data.array(loans));
    }

    Reply saveLoan(Call call, boolean alter) {
        String customerId = call.str("customerId");
        String type = call.str("loanType");
        if (customerId.isEmpty() || !("1".equals(type) || "2".equals(type)) || amount(call.params, "loanMoney") <= 0) {
            return Reply.fail("贷款信息不完整");
        }
        JsonObject loan = Data.pick(call.params, "loanType", "loanMoney", "annualRepayMent", "startYear", "endYear");
        if (alter) {
            String loanId = call.str("loanId");
            JsonObject old = call.store().get("loans", "loanId", loanId);
            if (old == null || !customerId.equals(Data.str(old, "customerId"))) {
                return Reply.fail("贷款不存在");
            }
            call.store().update("loans", "loanId", loanId, loan);
            return Reply.ok(call.store().get("loans", "loanId", loanId));
        }
        loan.addProperty("customerId", customerId);
        return Reply.ok(call.store().insert("loans", "loanId", loan));
    }

    Reply deleteLoan(Call call) {
        JsonObject old = call.store().get("loans", "loanId", call.str("loanId"));
        if (old == null || !call.str("customerId").equals(Data.str(old, "customerId"))) {
            return Reply.fail("贷款不存在");
        }
        call.store().delete("loans", "loanId", call.str("loanId"));
        return Reply.ok(null);
    }

    /** Totals and ratios of the stored assets; loans count while the client says he has loans. */
    Reply chart(Call call) {
        String customerId = call.str("customerId");
        JsonObject a = call.store().get("assets", "customerId", customerId);
        if (a == null) {
            return Reply.fail("尚未录入资产信息");
        }
        double easy = sum(a, "cash", "guardInvestment", "balanceInvestment", "upInvestment");
        double unEasy = sum(a, "notSellHouseValue", "oneselfCarValue", "sellHouseValue", "collectionValue");
        double debt = 0;
        double repay = 0;
        if ("1".equals(Data.str(a, "isHaveLoan"))) {
            for (JsonObject loan : call.store().where("loans", "customerId", customerId)) {
                debt += amount(loan, "loanMoney");
                if ("1".equals(Data.str(loan, "loanType"))) {
                    repay += amount(loan, "annualRepayMent");
                }
            }
        }
        double total = easy + unEasy;
        double salary = sum(a, "annualIncomeOnJob", "spouseAnnualIncomeOnJob");
        double otherIncome = sum(a, "annualOtherIncomeOnJob", "spouseAnnualOtherIncomeOnJob", "annualhouseIncome");
        double income = salary + otherIncome;
        double living = sum(a, "annualExpendOnJob", "annualOtherExpendOnJob");
        double outcome = living + repay;

        JsonObject c = new JsonObject();
        c.addProperty("easyProperty", fmt(easy));
        c.addProperty("unEasyProperty", fmt(unEasy));
        c.addProperty("totalProperty", fmt(total));
        c.addProperty("totalDebt", fmt(debt));
        c.addProperty("netProperty", fmt(total - debt));
        rate(c, "debtRate", ratio(debt, total), debt <= total / 2, "资产负债率", "低于50%，负债水平合理", "高于50%，负债偏高");
        rate(c, "assetStructRate", ratio(easy, total), easy >= total / 2, "易变现资产占比", "不低于50%，资产流动性好", "低于50%，资产多为不易变现资产");
        rate(c, "bearRate", ratio(repay, income), repay <= income * 0.4, "债务负担率", "不高于40%，还款压力可承受", "高于40%，还款压力较大");
        double months = outcome > 0 ? easy / (outcome / 12) : 0;
        rate(c, "flowRate", months, months >= 3, "易变现资产可支付" + fmt(months) + "个月支出，", "应急资金充足", "应急资金不足3个月");
        rate(c, "savingRate", ratio(income - outcome, income), income - outcome >= income * 0.3, "储蓄比率", "不低于30%，积累能力良好", "低于30%，结余偏少");
        rate(c, "financeFree", ratio(otherIncome, outcome), otherIncome >= outcome, "财务自由度", "已达到1，非工资收入可覆盖支出", "未达到1，仍依赖工资收入");
        c.addProperty("incomeTotal", fmt(ratio(income, income + outcome)));
        c.addProperty("outcomeTotal", fmt(ratio(outcome, income + outcome)));
        c.addProperty("incomeSalary", fmt(ratio(salary, income)));
        c.addProperty("incomeOther", fmt(ratio(otherIncome, income)));
        c.addProperty("outcomeLiving", fmt(ratio(living, outcome)));
        c.addProperty("outcomeLoan", fmt(ratio(repay, outcome)));
        c.addProperty("outcomeInsure", fmt(0));
        c.addProperty("totalAmount", Data.str(a, "totalAmount"));
        c.addProperty("annualMaxAddSurplus", Data.str(a, "annualMaxAddSurplus"));
        a.remove("customerId");
        JsonObject data = new JsonObject();
        data.add("chart", c);
        data.add("detail", a);
        return Reply.ok(data);
    }

    /** The client's targets by type plus the summary listData, ordered by priority level. */
    Reply targets(Call call) {
        List<JsonObject> all = Data.sort(Data.sort(call.store().where("targets", "customerId", call.str("customerId")),
                "detailId", false), "level", false);
        JsonObject data = new JsonObject();
        for (String[] t : TYPES) {
            data.add(t[2], Data.array(Data.where(all, "tType", t[0])));
        }
        data.add("tourPlans", new JsonArray());
        JsonArray listData = new JsonArray();
        for (JsonObject p : all) {
            String[] t = type(Data.str(p, "tType"));
            JsonObject item = new JsonObject();
            item.addProperty("tType", t[0]);
            item.addProperty("targetType", t[3]);
            item.addProperty("planPuy", Data.str(p, t[4]));
            item.addProperty("planLowPuy", Data.str(p, t[5]));
            item.addProperty("level", Data.str(p, "level"));
            item.addProperty("targetDes", t[3] + " LV" + Data.str(p, "level"));
            item.addProperty("castDes", "每次花费" + Data.str(p, t[4]) + "万元，最低" + Data.str(p, t[5]) + "万元");
            item.addProperty("detialID", Data.str(p, "detailId"));
            listData.add(item);
        }
        data.add("listData", listData);
        // the app reads the lists at the top level of the body; they are mirrored in data
        Reply reply = Reply.ok(data);
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            reply.with(e.getKey(), e.getValue());
        }
        return reply;
    }

    Reply saveTarget(Call call, String tType, boolean alter) {
        String customerId = call.str("customerId");
        if (customerId.isEmpty() || call.str("planLevel").isEmpty()) {
            return Reply.fail("理财目标信息不完整");
        }
        JsonObject record = Data.copy(call.params);
        for (String k : new String[]{"userId", "userId ", "detailId"}) {
            record.remove(k);
        }
        record.addProperty("tType", tType);
        record.addProperty("level", call.str("planLevel"));
        if (alter) {
            JsonObject old = call.store().get("targets", "detailId", call.str("detailId"));
            if (old == null || !customerId.equals(Data.str(old, "customerId")) || !tType.equals(Data.str(old, "tType"))) {
                return Reply.fail("理财目标不存在");
            }
            call.store().update("targets", "detailId", call.str("detailId"), record);
            return Reply.ok(call.store().get("targets", "detailId", call.str("detailId")));
        }
        return Reply.ok(call.store().insert("targets", "detailId", record));
    }

    Reply deleteTarget(Call call) {
        JsonObject old = call.store().get("targets", "detailId", call.str("detailId"));
        if (old == null || !call.str("customerId").equals(Data.str(old, "customerId"))
                || !call.str("tType").equals(Data.str(old, "tType"))) {
            return Reply.fail("理财目标不存在");
        }
        call.store().delete("targets", "detailId", call.str("detailId"));
        return Reply.ok(null);
    }

    private static String[] type(String tType) {
        for (String[] t : TYPES) {
            if (t[0].equals(tType)) {
                return t;
            }
        }
        throw new IllegalStateException("unknown tType " + tType);
    }

    /** The value, and a text judging it against its reference range. */
    private static void rate(JsonObject c, String key, double value, boolean ok, String name, String good, String bad) {
        c.addProperty(key, String.format(Locale.US, "%.4f", value));
        c.addProperty(key + "Des", name + (ok ? good : bad));
    }

    private static double ratio(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    private static double sum(JsonObject o, String... keys) {
        double s = 0;
        for (String k : keys) {
            s += amount(o, k);
        }
        return s;
    }

    private static double amount(JsonObject o, String key) {
        try {
            return Double.parseDouble(Data.str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
