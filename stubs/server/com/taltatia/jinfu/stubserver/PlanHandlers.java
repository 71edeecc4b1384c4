package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Quick plans (pension 1, house 2, car 3, education 4): the client-for-plan calls, InsertQuickPlan,
 * the UpdateQuick* calls of the planning wizards and of the newer plan screens, the education
 * stages, and the plan/report pages they link to.
 * <p>
 * Plans are kept in the Store collection "plans": {planId, userId (plain), clientId, clientName,
 * planType, planTypeName, inputs{...as sent}, figures{...computed}, investhobby, planUrl,
 * reportUrl, quickPlanStatus (a report was made), phases[] (education), createTime, updateTime}.
 * Clients are the collection "customers" ({customerId, userId (plain), customerName, age, sex,
 * mobilePhone, isMarry, childrenStatus, ...}). Amounts are in 万元, rates in percent; every
 * figure is computed from the inputs by the per-type calculations below.
 */
public final class PlanHandlers implements HandlerGroup {
    static final String PLANS = "plans";
    static final String CUSTOMERS = "customers";
    static final String[] TYPE_NAMES = {"", "养老规划", "购房规划", "购车规划", "子女教育规划", "", "自由梦想规划", "保险规划", "财富传承规划"};
    /** Yearly loan rates (%): commercial, housing provident fund. */
    static final double LOAN_RATE = 4.9;
    static final double FUND_LOAN_RATE = 3.25;
    static final int LIFE_END_AGE = 85;

    @Override
    public void register(Registry r) {
        r.asmx("GetPFPS_Customer_InfoPlanByApp", this::getClient);
        r.asmx("AddPFPS_Customer_InfoPlanByApp", this::addClient);
        r.asmx("AlterPFPS_Customer_InfoPlanByApp", this::alterClient);
        r.asmx("InsertQuickPlan", this::insertPlan);
        r.asmx("UpdateQuickEndowmentPlan", c -> wizard(c, "1"));
        r.asmx("UpdateQuickBuyHousePlan", c -> wizard(c, "2"));
        r.asmx("UpdateQuickBuyCarPlanInfo", c -> wizard(c, "3"));
        r.asmx("UpdateQuickEducationPlan", c -> wizard(c, "4"));
        for (String m : new String[]{"UpdateQuickEndowmentPlanAllocation", "UpdateQuickBuyHousePlanAllocation",
                "UpdateQuickBuyCarPlanAllocation", "UpdateQuickEducationPlanAllocation"}) {
            r.asmx(m, this::allocation);
        }
        r.asmx("SaveALLPFPS_Quick_Phase", this::savePhases);
        r.asmx("UpdateQuickEndowmentPlanInfo", c -> quick(c, "1"));
        r.asmx("UpdateQuickBuyHousePlanInfo", c -> quick(c, "2"));
        r.asmx("UpdateQuickEducationPlanInfo", c -> quick(c, "4"));
        r.asmx("GetEducationDefaultYearTuition", this::defaultTuition);
        r.asmx("GetQuickEducationPeriodByAge", this::periodsByAge);
        r.route("app_wap/plan/plan.html", c -> choosePage());
        r.route("QuickPlan/plan.html", c -> page(c, false));
        r.route("QuickPlan/report.html", c -> page(c, true));
    }

    /** A refused input; its message is shown by the app. */
    static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    // ------------------------------------------------------------------ clients for a plan

    Reply getClient(Call call) {
        JsonObject c = ownClient(call, call.str("customerId"));
        return c == null ? Reply.fail("客户不存在") : Reply.ok(planClient(call, c));
    }

    Reply addClient(Call call) {
        String user = call.plainId("userId");
        if (call.store().user(user) == null) {
            return Reply.fail("请先登录");
        }
        if (call.str("customerName").trim().isEmpty() || call.str("age").trim().isEmpty()) {
            return Reply.fail("请完善客户信息");
        }
        JsonObject c = clientFields(call);
        c.addProperty("userId", user);
        c.addProperty("createTime", now());
        return Reply.ok(planClient(call, call.store().insert(CUSTOMERS, "customerId", c)));
    }

    Reply alterClient(Call call) {
        String id = call.str("customerId");
        if (ownClient(call, id) == null) {
            return Reply.fail("客户不存在");
        }
        call.store().update(CUSTOMERS, "customerId", id, clientFields(call));
        String planId = call.str("planId");
        if (!planId.isEmpty()) {
            JsonObject names = new JsonObject();
            names.addProperty("clientName", call.str("customerName"));
            call.store().update(PLANS, "planId", planId, names);
        }
        return Reply.ok(planClient(call, call.store().get(CUSTOMERS, "customerId", id)));
    }

    /**
     * PlanningClientInfo of a client, no field null: the stored fields, the retirement age (60 men,
     * 55 women) and year, yearly income and expense from the saved assets, the loans' total.
     */
    private static JsonObject planClient(Call call, JsonObject c) {
        JsonObject out = Data.pick(c, "customerId", "customerName", "mobilePhone", "sex", "age", "isMarry",
                "childrenStatus", "retireIncome", "retireOtherIncome", "incomeRate");
        String retireAge = Data.str(c, "retireYear").isEmpty() ? ("0".equals(Data.str(c, "sex")) ? "55" : "60")
                : Data.str(c, "retireYear");
        out.addProperty("retireYear", retireAge);
        out.addProperty("retireLastYear", String.valueOf(thisYear()
                + Math.max(0, Integer.parseInt(retireAge) - Data.num(c, "age", Integer.parseInt(retireAge)))));
        out.addProperty("isSocial", Data.str(c, "isSocial").isEmpty() ? (Data.str(c, "sbType").isEmpty() ? "0" : "1")
                : Data.str(c, "isSocial"));
        JsonObject assets = call.store().get("assets", "customerId", Data.str(c, "customerId"));
        out.addProperty("yearsIncome", assets == null ? "" : fmt(dbl(assets, "annualIncomeOnJob") + dbl(assets, "annualOtherIncomeOnJob")));
        out.addProperty("yearsPay", assets == null ? "" : fmt(dbl(assets, "annualExpendOnJob") + dbl(assets, "annualOtherExpendOnJob")));
        double loans = 0;
        for (JsonObject loan : call.store().where("loans", "customerId", Data.str(c, "customerId"))) {
            loans += dbl(loan, "loanMoney");
        }
        out.addProperty("totalLoan", fmt(loans));
        return out;
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(Data.str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject clientFields(Call call) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"customerName", "age", "mobilePhone", "sex", "isMarry", "childrenStatus", "investAsset"}) {
            if (call.raw(f) != null) {
                c.addProperty(f, call.str(f).trim());
            }
        }
        return c;
    }

    private static JsonObject ownClient(Call call, String customerId) {
        JsonObject c = customerId.isEmpty() ? null : call.store().get(CUSTOMERS, "customerId", customerId);
        return c != null && Data.str(c, "userId").equals(call.plainId("userId")) ? c : null;
    }

    // ------------------------------------------------------------------ planning wizards

    /** userid, plantype, clientid, clientname, clientAge, clientsex; answers data {planId} last. */
    Reply insertPlan(Call call) {
        String user = call.plainId("userid");
        if (call.store().user(user) == null) {
            return Reply.fail("请先登录");
        }
        String type = call.str("plantype").trim();
        if (typeName(type).isEmpty() || call.str("clientname").trim().isEmpty()) {
            return Reply.fail("规划类型或客户不能为空");
        }
        JsonObject plan = newPlan(call, user, type, call.str("clientid"), call.str("clientname").trim());
        plan.addProperty("clientAge", call.str("clientAge"));
        plan.addProperty("clientSex", call.str("clientsex"));
        plan = call.store().insert(PLANS, "planId", plan);
        JsonObject data = new JsonObject();
        data.addProperty("planId", Data.str(plan, "planId"));
        return Reply.ok(data);
    }

    /** The chart step of a wizard: figures and series for the plan, stored with its inputs. */
    Reply wizard(Call call, String type) throws Exception {
        JsonObject plan = call.store().get(PLANS, "planId", call.str("planId"));
        if (plan == null || !type.equals(Data.str(plan, "planType"))) {
            return Reply.fail("规划不存在");
        }
        JsonObject out;
        try {
            switch (type) {
                case "1":
                    out = pension(num(call, "clientAge", "年龄"), num(call, "predictRetireYear", "退休年龄"),
                            opt(call, "readyMoney"), num(call, "depositBefore", "退休前年储蓄"),
                            num(call, "retireIncome", "退休后年收入"), num(call, "retirePay", "退休后年支出"),
                            num(call, "investIncome", "年投资收益率"));
                    break;
                case "2": {
                    double price = num(call, "retireIncome", "购房所需金额");
                    // retirePay carries the loan the client can get (购房能够贷款金额), retireReceiveMoney its years
                    boolean loan = !"0".equals(call.str("loanType", "0"));
                    out = purchase(price, (int) num(call, "predictRetireYear", "预计购房年份"), opt(call, "readyMoney"),
                            num(call, "depositBefore", "年储蓄金额"), num(call, "investIncome", "年投资收益率"),
                            loan ? opt(call, "retirePay") : 0, 0, loan ? (int) opt(call, "retireReceiveMoney") : 0,
                            call.str("loanType"), LOAN_RATE);
                    break;
                }
                case "3": {
                    double loanAmount = opt(call, "needCarMoney");
                    out = purchase(num(call, "carPrice", "购车金额"), (int) num(call, "buyCarYear", "预计购车年份"),
                            opt(call, "buyCarMoney"), num(call, "depositByYear", "年储蓄金额"),
                            num(call, "investIncome", "年投资收益率"), loanAmount, 0, (int) opt(call, "loanYear"),
                            call.str("loanWay"), LOAN_RATE);
                    break;
                }
                default:
                    out = education(phases(plan), opt(call, "readyMoney"), num(call, "depositByYear", "年储蓄金额"),
                            num(call, "investIncome", "年投资收益率"));
            }
        } catch (Refused e) {
            return Reply.fail(e.getMessage());
        }
        save(call, plan, out, call.str("investhobby"));
        JsonObject chart = out.getAsJsonObject("chart");
        if ("4".equals(type)) {
            chart.add("phases", plan.get("phases") == null ? new JsonArray() : plan.get("phases"));
        }
        return Reply.ok(chart);
    }

    /** planId, investhobby (and the mix the screen chose, when sent): the report's address. */
    Reply allocation(Call call) {
        String planId = call.str("planId");
        JsonObject plan = call.store().get(PLANS, "planId", planId);
        if (plan == null) {
            return Reply.fail("规划不存在");
        }
        JsonObject changes = new JsonObject();
        int hobby = call.num("investhobby", Data.num(plan, "investhobby", 0));
        JsonObject mix = mix(hobby);
        for (String f : new String[]{"averageIncome", "fluctuate", "conservative", "balance", "progress"}) {
            if (!call.str(f).trim().isEmpty()) {
                mix.addProperty(f, call.str(f).trim());
            }
        }
        JsonObject figures = plan.getAsJsonObject("figures") == null ? new JsonObject() : plan.getAsJsonObject("figures");
        figures.add("allocation", mix);
        changes.add("figures", figures);
        changes.addProperty("investhobby", hobby);
        changes.addProperty("quickPlanStatus", true);
        changes.addProperty("updateTime", now());
        call.store().update(PLANS, "planId", planId, changes);
        return Reply.ok(new JsonObject()).with("reportUrl", Data.str(plan, "reportUrl"));
    }

    /** educationId (a plan id), data: the whole list of stages, replacing the stored one. */
    Reply savePhases(Call call) {
        String planId = call.str("educationId");
        if (call.store().get(PLANS, "planId", planId) == null) {
            return Reply.fail("规划不存在");
        }
        JsonArray phases = new JsonArray();
        JsonElement data = call.raw("data");
        if (data != null && data.isJsonArray()) {
            int n = 0;
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject p = Data.copy(e.getAsJsonObject());
                if (Data.str(p, "learmPhase").trim().isEmpty()) {
                    return Reply.fail("上学阶段不能为空");
                }
                if (Data.str(p, "phaseId").isEmpty() || "0".equals(Data.str(p, "phaseId"))) {
                    p.addProperty("phaseId", planId + "-" + (++n));
                }
                phases.add(p);
            }
        }
        JsonObject changes = new JsonObject();
        changes.add("phases", phases);
        call.store().update(PLANS, "planId", planId, changes);
        return Reply.ok(phases);
    }

    // ------------------------------------------------------------------ newer plan screens

    /** One call per plan: creates (PlanId 0) or updates it, answers data {planId, url, repUrl/eduUrl}. */
    Reply quick(Call call, String type) throws Exception {
        String user = call.plainId(call.raw("UserId") != null ? "UserId" : "userId");
        if (call.store().user(user) == null) {
            return Reply.fail("请先登录");
        }
        String name = call.str(call.raw("ClientName") != null ? "ClientName" : "clientName").trim();
        if (name.isEmpty()) {
            return Reply.fail("姓名不能为空");
        }
        JsonObject out;
        String hobby;
        try {
            switch (type) {
                case "1":
                    double age = num(call, "Age", "现年龄");
                    double retireAge = num(call, "RetireAge", "退休年龄");
                    out = pension(age, retireAge < 0 ? age : retireAge, opt(call, "ReadyMoney"),
                            opt(call, "DepositBefore"), num(call, "RetireIncome", "退休后年收入"),
                            num(call, "RetirePay", "退休后年支出"), num(call, "InvestIncome", "年投资收益率"));
                    hobby = call.str("Investhobby");
                    break;
                case "2":
                    out = purchase(num(call, "PurchaseAmount", "目前房价"), (int) num(call, "PurchaseYear", "预计购房年份"),
                            num(call, "AvailableFunds", "现有购房资金"), num(call, "YearDeposit", "年购房资金储备金额"),
                            num(call, "InvestIncome", "平均年资收益率"), opt(call, "LoanAmount"),
                            opt(call, "ReserveLoanAmount"), (int) opt(call, "LoanYear"), call.str("LoanType"), LOAN_RATE);
                    hobby = call.str("Investhobby");
                    break;
                default:
                    out = education(periods(call.raw("periodData")), num(call, "readyEMoney", "现有教育储备金"),
                            num(call, "depositByYear", "教育全年储蓄金额"), num(call, "investIncome", "平均年收益率"));
                    hobby = call.str("investHobby");
            }
        } catch (Refused e) {
            return Reply.fail(e.getMessage());
        }
        int given = call.num(call.raw("PlanId") != null ? "PlanId" : "planId", 0);
        JsonObject plan = given > 0 ? call.store().get(PLANS, "planId", String.valueOf(given)) : null;
        if (plan == null || !user.equals(Data.str(plan, "userId")) || !type.equals(Data.str(plan, "planType"))) {
            JsonObject client = clientNamed(call, user, name);
            plan = call.store().insert(PLANS, "planId",
                    newPlan(call, user, type, client == null ? "" : Data.str(client, "customerId"), name));
        } else {
            JsonObject names = new JsonObject();
            names.addProperty("clientName", name);
            call.store().update(PLANS, "planId", Data.str(plan, "planId"), names);
        }
        out.getAsJsonObject("figures").add("allocation", mix(parseInt(hobby)));
        save(call, plan, out, hobby);
        JsonObject data = new JsonObject();
        data.addProperty("planId", Integer.parseInt(Data.str(plan, "planId")));
        data.addProperty("4".equals(type) ? "eduUrl" : "url", Data.str(plan, "planUrl"));
        data.addProperty("repUrl", Data.str(plan, "reportUrl"));
        return Reply.ok(data);
    }

    /** nowAge: the usual school stages from the catalogue (seed "educationStages") still ahead. */
    Reply defaultTuition(Call call) {
        int age = call.num("nowAge", -1);
        if (age < 0) {
            return Reply.fail("请选择上学人现年龄");
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : call.seed().list("educationStages")) {
            out.add(stage(Data.str(s, "name"), Data.num(s, "startAge", 0), Data.num(s, "years", 0),
                    Data.str(s, "yearTuition"), age));
        }
        return Reply.ok(out);
    }

    /** nowAge, periodData: the given stages with start years and years left for the new age. */
    Reply periodsByAge(Call call) {
        int age = call.num("nowAge", -1);
        if (age < 0) {
            return Reply.fail("请选择上学人现年龄");
        }
        JsonArray out = new JsonArray();
        JsonElement given = call.raw("periodData");
        List<JsonObject> catalogue = call.seed().list("educationStages");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject known = Data.where(catalogue, "name", Data.str(p, "educationName")).stream().findFirst().orElse(null);
                if (known == null) {
                    out.add(stage(Data.str(p, "educationName"), -1, Data.num(p, "yearCount", 0), Data.str(p, "yearTuition"), age));
                    out.get(out.size() - 1).getAsJsonObject().addProperty("startYear", Data.str(p, "startYear"));
                } else {
                    out.add(stage(Data.str(known, "name"), Data.num(known, "startAge", 0), Data.num(known, "years", 0),
                            Data.str(p, "yearTuition"), age));
                }
            }
        }
        return Reply.ok(out);
    }

    /** A stage for a student of the given age; a stage already over starts in "0". */
    private static JsonObject stage(String name, int startAge, int years, String tuition, int age) {
        JsonObject s = new JsonObject();
        s.addProperty("isDelete", "0");
        s.addProperty("name", name);
        if (startAge >= 0 && startAge + years <= age) {
            s.addProperty("startYear", "0");
            s.addProperty("yearCount", String.valueOf(years));
        } else {
            int done = startAge >= 0 ? Math.max(0, age - startAge) : 0;
            s.addProperty("startYear", String.valueOf(thisYear() + Math.max(0, startAge - age)));
            s.addProperty("yearCount", String.valueOf(years - done));
        }
        s.addProperty("yearTuition", tuition);
        return s;
    }

    // ------------------------------------------------------------------ plan and report pages

    /**
     * PlanChooseWebActicity's page (BaseContents.planUrl): the plans that have their own screens,
     * each handed to android.startPlan(type, "") (WebPlanJsInterface opens the screen, or the login).
     */
    static Reply choosePage() {
        StringBuilder list = new StringBuilder();
        for (int type : new int[]{1, 2, 4, 8}) {
            list.append("<a href=\"#\" style=\"display:block;padding:16px\" onclick=\"startPlan('").append(type)
                    .append("');return false;\">").append(TYPE_NAMES[type]).append("</a>");
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>规划</title></head><body>" + list
                + "<script>function startPlan(type){if(window.android){android.startPlan(type,'');}}</script></body></html>");
    }

    Reply page(Call call, boolean report) {
        JsonObject plan = call.store().get(PLANS, "planId", call.str("planId"));
        if (plan == null) {
            return Reply.html("<html><body><p>规划不存在</p></body></html>");
        }
        StringBuilder rows = new StringBuilder();
        appendRows(rows, plan.getAsJsonObject("inputs"));
        appendRows(rows, plan.getAsJsonObject("figures"));
        String title = Data.str(plan, "clientName") + "的" + Data.str(plan, "planTypeName") + (report ? "报告" : "");
        // initShare(): the planning screens' and PlanningLectureActivity's share button hand the plan to android.share
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p id=\"conclusion\">" + esc(Data.str(plan.getAsJsonObject("figures"), "conclusion"))
                + "</p><table>" + rows + "</table><p>" + esc(Data.str(plan, "updateTime")) + "</p><script>function initShare(){"
                + "android.share(document.title,document.getElementById('conclusion').innerText,location.href,'');}</script></body></html>");
    }

    private static void appendRows(StringBuilder out, JsonObject o) {
        if (o == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                out.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(e.getValue().getAsString()))
                        .append("</td></tr>");
            }
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ calculations

    /**
     * Pension: the fund grows with the yearly saving until retirement, then pays the yearly gap
     * (expense - income) until age 85. Figures: fund at retirement, fund needed, gap, the yearly
     * saving that closes it. Chart: LineChartData {yearList, rmbList, maxX, minX, lineCount, flag}.
     */
    static JsonObject pension(double age, double retireAge, double ready, double deposit, double income,
                              double expense, double ratePct) throws Refused {
        check(age > 0 && age < 100, "现年龄：请输入1~99之间的数字");
        check(ratePct >= 0 && ratePct <= 50, "年投资收益率:请输入0~50之间的数字");
        double r = ratePct / 100;
        int n = (int) Math.max(0, retireAge - age);
        int years = Math.max(1, LIFE_END_AGE - (int) Math.max(age, retireAge));
        double gapYear = Math.max(0, expense - income);
        double atRetire = fv(ready, n > 0 ? deposit : 0, r, n);
        double need = gapYear * annuity(r, years);
        double gap = Math.max(0, need - atRetire);
        double saving = n > 0 ? Math.max(0, savingFor(need, ready, r, n)) : 0;
        List<String> yearList = new ArrayList<>();
        List<Double> balance = new ArrayList<>();
        double b = ready;
        for (int i = 0; i <= n + years; i++) {
            b = i == 0 ? b : (i <= n ? b * (1 + r) + deposit : b * (1 + r) - gapYear);
            yearList.add(String.valueOf(thisYear() + i));
            balance.add(b);
        }
        String conclusion = gap > 0
                ? "退休后养老金缺口" + fmt(gap) + "万元" + (n > 0 ? "，建议每年储蓄" + fmt(saving) + "万元" : "")
                : "养老金可满足退休后的生活支出";
        JsonObject figures = new JsonObject();
        figures.addProperty("fundAtRetire", fmt(atRetire));
        figures.addProperty("fundNeeded", fmt(need));
        figures.addProperty("yearlyGap", fmt(gapYear));
        figures.addProperty("gap", fmt(gap));
        figures.addProperty("yearlySaving", fmt(saving));
        figures.addProperty("conclusion", conclusion);
        JsonObject chart = new JsonObject();
        chart.add("yearList", strings(yearList));
        chart.add("rmbList", amounts(balance));
        chart.addProperty("maxX", fmt(max(balance)));
        chart.addProperty("minX", fmt(min(balance)));
        chart.addProperty("lineCount", "1");
        chart.addProperty("flag", conclusion);
        return result(figures, chart);
    }

    /**
     * House or car: savings grow until the purchase year, which pays the down payment (price less
     * the loans); the loans are then repaid from the fund. Figures: fund at purchase, down
     * payment, gap, yearly saving needed, first year's repayment. Chart for both wizards: without a
     * loan one bar pair (fund at purchase, gap); with one a line per year (balance, repayment),
     * under the house and the car wizards' names.
     */
    static JsonObject purchase(double price, int buyYear, double ready, double deposit, double ratePct,
                               double loan, double fundLoan, int loanYears, String loanType, double loanRate) throws Refused {
        check(price > 0, "购买金额必须大于0");
        check(buyYear <= thisYear() + 60, "预计购买年份不能晚于" + (thisYear() + 60) + "年");
        check(ratePct >= 0 && ratePct <= 50, "年投资收益率:请输入0~50之间的数字");
        check(loan >= 0 && fundLoan >= 0 && loan + fundLoan <= price, "贷款金额不能大于购买金额");
        double r = ratePct / 100;
        int n = Math.max(0, buyYear - thisYear()); // a past year means buying now
        boolean hasLoan = loan + fundLoan > 0 && loanYears > 0;
        double down = hasLoan ? price - loan - fundLoan : price;
        double atBuy = fv(ready, deposit, r, n);
        double gap = Math.max(0, down - atBuy);
        double saving = n > 0 ? Math.max(0, savingFor(down, ready, r, n)) : gap;
        boolean equalPrincipal = "2".equals(loanType);
        List<Double> pays = new ArrayList<>();
        for (int y = 0; hasLoan && y < loanYears; y++) {
            pays.add(repayment(loan, loanRate, loanYears, y, equalPrincipal)
                    + repayment(fundLoan, FUND_LOAN_RATE, loanYears, y, equalPrincipal));
        }
        List<String> yearList = new ArrayList<>();
        List<Double> balance = new ArrayList<>();
        List<Double> payList = new ArrayList<>();
        if (!hasLoan) {
            yearList.add(String.valueOf(buyYear));
            balance.add(atBuy);
            payList.add(gap);
        } else {
            double b = ready;
            for (int i = 0; i <= n + loanYears; i++) {
                b = i == 0 ? b : b * (1 + r) + deposit;
                double pay = i > n ? pays.get(i - n - 1) : 0;
                b -= (i == n ? down : 0) + pay;
                yearList.add(String.valueOf(thisYear() + i));
                balance.add(b);
                payList.add(pay);
            }
        }
        String conclusion = (gap > 0 ? "到购买年份资金缺口" + fmt(gap) + "万元，建议每年储蓄" + fmt(saving) + "万元"
                : "到购买年份可备足首付资金") + (hasLoan ? "，首年还款" + fmt(pays.get(0)) + "万元" : "");
        JsonObject figures = new JsonObject();
        figures.addProperty("fundAtPurchase", fmt(atBuy));
        figures.addProperty("downPayment", fmt(down));
        figures.addProperty("gap", fmt(gap));
        figures.addProperty("yearlySaving", fmt(saving));
        figures.addProperty("firstYearRepayment", fmt(hasLoan ? pays.get(0) : 0));
        figures.addProperty("conclusion", conclusion);
        List<Double> all = new ArrayList<>(balance);
        all.addAll(payList);
        JsonObject chart = new JsonObject();
        chart.add("yearList", strings(yearList));
        chart.add("rmbList", amounts(balance));
        chart.add("loanPay", amounts(payList));
        chart.add("readyDepositList", amounts(balance));
        chart.add("yearLoanPayList", amounts(payList));
        if (!hasLoan) {
            // the car wizard's bars: fund at purchase first, then the gap
            chart.add("yearLoanPayList", amounts(balance));
            chart.add("readyDepositList", amounts(payList));
        }
        chart.addProperty("lineCount", hasLoan ? "2" : "1");
        chart.addProperty("maxY", fmt(max(all)));
        chart.addProperty("minY", fmt(min(all)));
        chart.addProperty("conclusion", conclusion);
        return result(figures, chart);
    }

    /**
     * Education: each year the fund grows, takes the yearly saving and pays the tuition of the
     * stages running that year. Figures: total tuition, gap (lowest balance below zero), the
     * yearly saving that keeps the fund from running out. Chart {yearList, rmbList (balance),
     * costList (tuition), conclusion}.
     */
    static JsonObject education(List<double[]> stages, double ready, double deposit, double ratePct) throws Refused {
        check(!stages.isEmpty(), "请添加上学阶段");
        check(ratePct >= 0 && ratePct <= 50, "年投资收益率:请输入0~50之间的数字");
        double r = ratePct / 100;
        int last = thisYear();
        double total = 0;
        for (double[] s : stages) {
            last = Math.max(last, (int) (s[0] + s[1] - 1));
            total += s[1] * s[2];
        }
        List<String> yearList = new ArrayList<>();
        List<Double> balance = new ArrayList<>();
        List<Double> costs = new ArrayList<>();
        double b = ready;
        double withoutSaving = ready;
        double saving = 0;
        for (int y = thisYear(), k = 1; y <= last; y++, k++) {
            double cost = 0;
            for (double[] s : stages) {
                cost += y >= s[0] && y < s[0] + s[1] ? s[2] : 0;
            }
            b = b * (1 + r) + deposit - cost;
            withoutSaving = withoutSaving * (1 + r) - cost;
            double factor = r == 0 ? k : (Math.pow(1 + r, k) - 1) / r;
            saving = Math.max(saving, -withoutSaving / factor);
            yearList.add(String.valueOf(y));
            balance.add(b);
            costs.add(cost);
        }
        double gap = Math.max(0, -min(balance));
        String conclusion = gap > 0 ? "教育金缺口" + fmt(gap) + "万元，建议每年储蓄" + fmt(saving) + "万元"
                : "教育金可满足各上学阶段的花费";
        JsonObject figures = new JsonObject();
        figures.addProperty("totalTuition", fmt(total));
        figures.addProperty("gap", fmt(gap));
        figures.addProperty("yearlySaving", fmt(saving));
        figures.addProperty("finalBalance", fmt(b));
        figures.addProperty("conclusion", conclusion);
        JsonObject chart = new JsonObject();
        chart.add("yearList", strings(yearList));
        chart.add("rmbList", amounts(balance));
        chart.add("costList", amounts(costs));
        chart.addProperty("maxY", fmt(Math.max(max(balance), max(costs))));
        chart.addProperty("minY", fmt(min(balance)));
        chart.addProperty("conclusion", conclusion);
        return result(figures, chart);
    }

    /** Asset mix of a risk score: the brackets the app's risk step shows. */
    static JsonObject mix(int score) {
        int[] bounds = {20, 40, 49, 57, 66, 76, 86, 94, 100};
        String[] income = {"4.8", "6.0", "7.2", "8.4", "9.5", "10.7", "11.9", "13.1", "14.3"};
        String[] fluctuate = {"1.6", "2.6", "4.1", "8.3", "13.0", "17.9", "22.9", "27.8", "32.8"};
        double[][] parts = {{61.8, 35.5, 2.7}, {23.7, 71.5, 4.8}, {0, 88.4, 11.6}, {0, 73.7, 26.3}, {0, 58.9, 41.1},
                {0, 44.2, 55.8}, {0, 29.5, 70.5}, {0, 14.7, 85.3}, {0, 0, 100}};
        int i = 0;
        while (i < bounds.length - 1 && score > bounds[i]) {
            i++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("investhobby", score);
        m.addProperty("averageIncome", income[i]);
        m.addProperty("fluctuate", fluctuate[i]);
        m.addProperty("conservative", String.valueOf(parts[i][0]));
        m.addProperty("balance", String.valueOf(parts[i][1]));
        m.addProperty("progress", String.valueOf(parts[i][2]));
        return m;
    }

    private static double fv(double pv, double pmt, double r, int n) {
        return r == 0 ? pv + pmt * n : pv * Math.pow(1 + r, n) + pmt * (Math.pow(1 + r, n) - 1) / r;
    }

    /** Present value of 1 a year for n years. */
    private static double annuity(double r, int n) {
        return r == 0 ? n : (1 - Math.pow(1 + r, -n)) / r;
    }

    /** Yearly saving that grows pv to target in n years. */
    private static double savingFor(double target, double pv, double r, int n) {
        double rest = target - pv * Math.pow(1 + r, n);
        return r == 0 ? rest / n : rest * r / (Math.pow(1 + r, n) - 1);
    }

    /** Repayment in loan year y (0-based) of a monthly equal-instalment or equal-principal loan. */
    private static double repayment(double amount, double ratePct, int years, int y, boolean equalPrincipal) {
        if (amount <= 0) {
            return 0;
        }
        double i = ratePct / 100 / 12;
        int m = years * 12;
        if (!equalPrincipal) {
            return 12 * amount * i * Math.pow(1 + i, m) / (Math.pow(1 + i, m) - 1);
        }
        double sum = 0;
        for (int k = y * 12; k < y * 12 + 12; k++) {
            sum += amount / m + (amount - amount * k / m) * i;
        }
        return sum;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject newPlan(Call call, String user, String type, String clientId, String clientName) {
        String id = call.store().nextId(PLANS, "planId");
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", id);
        plan.addProperty("userId", user);
        plan.addProperty("clientId", clientId);
        plan.addProperty("clientName", clientName);
        plan.addProperty("planType", type);
        plan.addProperty("planTypeName", typeName(type));
        plan.add("inputs", new JsonObject());
        plan.add("figures", new JsonObject());
        plan.addProperty("investhobby", 0);
        plan.addProperty("planUrl", call.url("/QuickPlan/plan.html?planId=" + id));
        plan.addProperty("reportUrl", call.url("/QuickPlan/report.html?planId=" + id));
        plan.addProperty("quickPlanStatus", false);
        plan.addProperty("createTime", now());
        plan.addProperty("updateTime", now());
        return plan;
    }

    /** Stores the inputs as sent and the computed figures. */
    private static void save(Call call, JsonObject plan, JsonObject out, String hobby) {
        JsonObject inputs = Data.copy(call.params);
        for (String secret : new String[]{"userid", "userId", "UserId"}) {
            inputs.remove(secret);
        }
        JsonObject changes = new JsonObject();
        changes.add("inputs", inputs);
        changes.add("figures", out.getAsJsonObject("figures"));
        changes.addProperty("investhobby", parseInt(hobby));
        changes.addProperty("updateTime", now());
        call.store().update(PLANS, "planId", Data.str(plan, "planId"), changes);
    }

    private static JsonObject clientNamed(Call call, String user, String name) {
        for (JsonObject c : call.store().where(CUSTOMERS, "userId", user)) {
            if (name.equals(Data.str(c, "customerName"))) {
                return c;
            }
        }
        return null;
    }

    /** Stored education stages as {start year, years, yearly tuition}; past stages ("0") left out. */
    private static List<double[]> phases(JsonObject plan) throws Refused {
        List<double[]> out = new ArrayList<>();
        JsonElement phases = plan.get("phases");
        if (phases != null && phases.isJsonArray()) {
            for (JsonElement e : phases.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                addStage(out, Data.str(p, "learmStartYear"), Data.str(p, "learmYear"), Data.str(p, "learmYearExpend"));
            }
        }
        return out;
    }

    private static List<double[]> periods(JsonElement given) throws Refused {
        List<double[]> out = new ArrayList<>();
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                addStage(out, Data.str(p, "startYear"), Data.str(p, "yearCount"), Data.str(p, "yearTuition"));
            }
        }
        return out;
    }

    private static void addStage(List<double[]> out, String start, String years, String tuition) throws Refused {
        try {
            double s = Double.parseDouble(start.replace("年", "").trim());
            if (s > 0) {
                out.add(new double[]{s, Double.parseDouble(years.replace("年", "").trim()), Double.parseDouble(tuition.trim())});
            }
        } catch (NumberFormatException e) {
            throw new Refused("上学阶段的年份、年限和花费须为数字");
        }
    }

    private static double num(Call call, String key, String label) throws Refused {
        String v = call.str(key).trim();
        if (v.isEmpty()) {
            throw new Refused(label + "不能为空");
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Refused(label + "须为数字");
        }
    }

    private static double opt(Call call, String key) throws Refused {
        return call.str(key).trim().isEmpty() ? 0 : num(call, key, key);
    }

    private static void check(boolean ok, String msg) throws Refused {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.split("[(（]")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject result(JsonObject figures, JsonObject chart) {
        JsonObject out = new JsonObject();
        out.add("figures", figures);
        out.add("chart", chart);
        return out;
    }

    static String typeName(String type) {
        try {
            int t = Integer.parseInt(type);
            return t > 0 && t < TYPE_NAMES.length ? TYPE_NAMES[t] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    private static JsonArray amounts(List<Double> list) {
        JsonArray a = new JsonArray();
        for (double d : list) {
            a.add(fmt(d));
        }
        return a;
    }

    private static double max(List<Double> list) {
        double m = 0;
        for (double d : list) {
            m = Math.max(m, d);
        }
        return m;
    }

    private static double min(List<Double> list) {
        double m = 0;
        for (double d : list) {
            m = Math.min(m, d);
        }
        return m;
    }

    static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private static int thisYear() {
        return Year.now().getValue();
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }
}
