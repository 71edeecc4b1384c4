package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The product library: the catalogue of seed.json "products" (bigType 1 fund, 2 bank, 3 brokerage,
 * 4 trust, 5 private fund, 8 insurance), its column dictionaries and filter dictionaries
 * (seed "dictionaries"), companies derived from the products, and the product detail pages.
 * <p>
 * Filters: a list parameter (comma separated codes or names) keeps products whose field is one of
 * them; a band parameter is a bit mask of ranges (1, 2, 4: low, middle, high) as the filter screens
 * send it, matched against the product's number. Sorting: sortField "field" or "field desc".
 */
public final class ProductHandlers implements HandlerGroup {

    /** Name of the list in GetProuctList's data, by bigType. */
    private static String listName(String bigType) {
        switch (bigType) {
            case "3": return "financeList";
            case "4": return "trustList";
            case "5": return "privateFoundBasicinfoList";
            case "8": return "insBasicinfoList";
            default: return "basicinfoList";
        }
    }

    /** Fields a search word is looked for in. */
    private static final String[] NAME_FIELDS = {"name", "seCode", "fSymbol", "fdsName", "fpName", "fpsName",
            "psName", "trustName", "trustSName", "issCompName"};

    @Override
    public void register(Registry r) {
        r.route("apiproxy/product/GetProuctList", this::list);
        r.asmx("GetProuctList", this::list);
        r.route("apiproxy/product/GetSearchProductList", this::search);
        r.route("apiproxy/product/GetProductDictionaryInfo", this::titles);
        r.asmx("GetPFPS_Sys_DictionaryByProductType", this::titles);
        r.route("apiproxy/product/GetSysDictionaryAllByKindType", this::kinds);
        r.asmx("GetSysDictionaryAllByKindType", this::kinds);
        r.asmx("GetProductDetailsApp", this::details);
        r.route("apiproxy/product/GetBnakList", c -> Reply.ok(distinct(c, "2", "issBankSName")));
        r.route("apiproxy/product/GetTrustCompanyList", c -> Reply.ok(companies(c, "4", false)));
        r.asmx("GetTrustCompanyList", c -> Reply.ok(companies(c, "4", false)));
        r.asmx("GetPrivateFundCompanyList", c -> Reply.ok(companies(c, "5", true)));
        r.route("apiproxy/product/GetInsureCompaniesInfoAll", this::insureCompanies);
        r.route("App_Wap/product/detail.html", this::detailPage);
    }

    /** Products of one kind, filtered, sorted and paged per request. */
    Reply list(Call call) {
        String bigType = call.str("bigType", "1");
        List<JsonObject> items = Data.filter(products(call, bigType), filters(call, bigType));
        String word = call.str("searchStr").trim();
        if (!word.isEmpty()) {
            items = Data.filter(items, o -> matches(o, word));
        }
        sort(items, call.str("sortField").trim());
        int pageSize = call.num("pageSize", 20);
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Data.pageCount(items.size(), pageSize));
        data.addProperty("totalCount", items.size());
        data.add(listName(bigType), Data.array(Data.page(items, call.num("pageIndex", 1), pageSize)));
        return Reply.ok(data);
    }

    /** Products of productType whose names contain searchStr, paged. */
    Reply search(Call call) {
        String word = call.str("searchStr").trim();
        List<JsonObject> items = Data.filter(products(call, call.str("productType", "1")),
                o -> word.isEmpty() || matches(o, word));
        int pageSize = call.num("pageSize", 30);
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Data.pageCount(items.size(), pageSize));
        data.addProperty("totalCount", items.size());
        data.add("productList", Data.array(Data.page(items, call.num("pageIndex", 1), pageSize)));
        return Reply.ok(data);
    }

    /** Column dictionary (kindValue) in seed order. */
    Reply titles(Call call) {
        String kind = call.str("kindValue");
        List<JsonObject> items = call.seed().dictionary(kind);
        if (items == null) {
            return Reply.fail("未找到数据字典：" + kind);
        }
        JsonArray out = new JsonArray();
        int id = 1;
        for (JsonObject o : items) {
            o.addProperty("dicId", id++);
            o.addProperty("kindValue", kind);
            o.addProperty("parentId", 0);
            o.addProperty("isSystem", 1);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Filter dictionary (kindType, or kindValue on the Retrofit path) with its sub-items. */
    Reply kinds(Call call) {
        String kind = call.str("kindType", call.str("kindValue"));
        List<JsonObject> items = call.seed().dictionary(kind);
        if (items == null) {
            return Reply.fail("未找到数据字典：" + kind);
        }
        JsonArray out = new JsonArray();
        int order = 1;
        for (JsonObject o : items) {
            o.addProperty("dictId", order);
            o.addProperty("orderNum", order++);
            o.addProperty("isChoose", false);
            if (!o.has("subDictionaryList")) {
                o.add("subDictionaryList", new JsonArray());
            }
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** The products of bigType named by secode (comma separated), in the order asked. */
    Reply details(Call call) {
        List<JsonObject> all = products(call, call.str("bigType", "1"));
        JsonArray out = new JsonArray();
        for (String code : split(call.str("secode"))) {
            for (JsonObject o : all) {
                if (code.equals(Data.str(o, "seCode"))) {
                    out.add(o);
                }
            }
        }
        if (out.size() == 0) {
            return Reply.fail("未找到对比产品");
        }
        return Reply.ok(out);
    }

    /** Insurers of the catalogue; subCompanies: the seed's insurer groups with their member counts. */
    Reply insureCompanies(Call call) {
        List<String> names = distinct(call, "8", "issCompName");
        JsonArray list = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("companyName", n);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("companyList", list);
        data.add("subCompanies", Reply.GSON.toJsonTree(call.seed().list("insureSubCompanies")));
        return Reply.ok(data);
    }

    /** A plain page describing one product (the detail WebView's page). */
    Reply detailPage(Call call) {
        String code = call.str("seCode");
        for (JsonObject o : call.seed().list("products")) {
            if (code.equals(Data.str(o, "seCode"))) {
                StringBuilder rows = new StringBuilder();
                for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
                    String k = e.getKey();
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive() && !k.endsWith("Url")) {
                        rows.append("<tr><th>").append(k).append("</th><td>").append(v.getAsString()).append("</td></tr>");
                    }
                }
                // a trust's page links its announcement through the app's bridge (openNotice)
                String notice = "4".equals(Data.str(o, "bigType")) ? "<p><a href=\"javascript:android.openNotice('"
                        + call.url("/App_Wap/product/notice.html?seCode=" + code) + "')\">信托公告</a></p>" : "";
                return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Data.str(o, "name")
                        + "</title></head><body><h1>" + Data.str(o, "name") + "</h1>" + notice + "<table>" + rows
                        + "</table></body></html>");
            }
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>产品不存在</title></head>"
                + "<body><p>产品不存在：" + code + "</p></body></html>");
    }

    // ---------------------------------------------------------------- filters

    private static Predicate<JsonObject> filters(Call c, String bigType) {
        List<Predicate<JsonObject>> f = new ArrayList<>();
        switch (bigType) {
            case "1":
                f.add(oneOf(c, "smallType", "smallType"));
                break;
            case "2":
                f.add(oneOf(c, "issBankSName", "issBankSName"));
                // 1 / 2 / 3: within 3 months, 3-6 months, over 6 months (days); 0 = any
                f.add(step(c, "entrustPeriod", "entrustPeriod", 0, 90, 181));
                // 1 / 2 / 3: 5-10, 10-20, 20+ (10k yuan); 0 = any
                f.add(step(c, "entrustStartAmt", "entrustStartAmt", 5, 10, 20));
                f.add(o -> c.num("returnGetMode", 0) == 0 || Data.str(o, "returnGetMode").equals(c.str("returnGetMode").trim()));
                break;
            case "3":
                f.add(oneOf(c, "financeStyle", "style"));
                f.add(contains(c, "fpsName", "fpsName"));
                break;
            case "4":
                f.add(oneOf(c, "compName", "trustCompName"));
                f.add(oneOf(c, "companyList", "trustCompName"));
                f.add(oneOf(c, "truststatus", "status"));
                f.add(band(c, "exptYield", "exptYield", 6, 8));
                f.add(band(c, "minSubamt", "minSubamt", 100.01, 300.01));
                f.add(band(c, "investCycle", "investCycle", 12.01, 24.01));
                f.add(oneOf(c, "appField", "appField"));
                f.add(oneOf(c, "trustType", "trustType"));
                f.add(oneOf(c, "incomeType", "incomeType"));
                break;
            case "5":
                f.add(contains(c, "trustSName", "trustSName"));
                f.add(oneOf(c, "privateCompName", "trustCompName"));
                // the list screen sends the product state as privateFundType and the type as privateType
                f.add(oneOf(c, "privateFundType", "status"));
                f.add(oneOf(c, "privateType", "trustType"));
                f.add(oneOf(c, "privateInvestmentStar", "minSubamt"));
                f.add(oneOf(c, "privateScale", "exptIssSize"));
                f.add(oneOf(c, "privateStrategy", "investType"));
                break;
            case "8":
                f.add(oneOf(c, "companyList", "issCompName"));
                f.add(oneOf(c, "companyName", "issCompName"));
                f.add(contains(c, "productName", "fpName"));
                f.add(o -> anyOf(c.str("insureTypeList"), o, "typeCode", "subTypeCode"));
                f.add(o -> anyOf(c.str("insureType"), o, "typeCode", "subTypeCode"));
                f.add(o -> ageMatches(c.str("insureAge"), o));
                f.add(oneOf(c, "insureStatus", "fpStatus"));
                break;
            default:
                break;
        }
        return o -> {
            for (Predicate<JsonObject> p : f) {
                if (!p.test(o)) {
                    return false;
                }
            }
            return true;
        };
    }

    /** Keeps products whose field is one of the parameter's comma-separated values (or contains one). */
    private static Predicate<JsonObject> oneOf(Call c, String param, String field) {
        List<String> wanted = split(c.str(param));
        return o -> wanted.isEmpty() || wanted.stream().anyMatch(w -> {
            String v = Data.str(o, field);
            return v.equals(w) || (w.length() > 1 && v.contains(w));
        });
    }

    private static Predicate<JsonObject> contains(Call c, String param, String field) {
        String w = c.str(param).trim();
        return o -> w.isEmpty() || Data.str(o, field).contains(w);
    }

    private static boolean anyOf(String param, JsonObject o, String... fields) {
        List<String> wanted = split(param);
        if (wanted.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (wanted.contains(Data.str(o, field))) {
                return true;
            }
        }
        return false;
    }

    /** Bit mask 1 / 2 / 4 = below low, low up to high, high and above. */
    private static Predicate<JsonObject> band(Call c, String param, String field, double low, double high) {
        int mask = c.num(param, 0);
        return o -> {
            if (mask <= 0) {
                return true;
            }
            double v;
            try {
                v = Double.parseDouble(Data.str(o, field).replace("%", ""));
            } catch (NumberFormatException e) {
                return false;
            }
            int bit = v < low ? 1 : v < high ? 2 : 4;
            return (mask & bit) != 0;
        };
    }

    /** Code k (1-based) keeps values from bounds[k-1] up to bounds[k] (the last one open); 0 = any. */
    private static Predicate<JsonObject> step(Call c, String param, String field, double... bounds) {
        int k = c.num(param, 0);
        return o -> {
            if (k <= 0 || k > bounds.length) {
                return true;
            }
            double v;
            try {
                v = Double.parseDouble(Data.str(o, field));
            } catch (NumberFormatException e) {
                return false;
            }
            return v >= bounds[k - 1] && (k == bounds.length || v < bounds[k]);
        };
    }

    /** Insured-age mask 1 (under 18), 2 (18-50), 4 (over 50) against the product's minAge-maxAge. */
    private static boolean ageMatches(String param, JsonObject o) {
        int mask;
        try {
            mask = param.trim().isEmpty() ? 0 : Integer.parseInt(param.trim());
        } catch (NumberFormatException e) {
            return true;
        }
        int min = Data.num(o, "minAge", 0);
        int max = Data.num(o, "maxAge", 100);
        return mask <= 0 || ((mask & 1) != 0 && min < 18) || ((mask & 2) != 0 && min <= 50 && max >= 18)
                || ((mask & 4) != 0 && max > 50);
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> products(Call c, String bigType) {
        return Data.where(c.seed().list("products"), "bigType", bigType);
    }

    private static boolean matches(JsonObject o, String word) {
        for (String f : NAME_FIELDS) {
            if (Data.str(o, f).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static void sort(List<JsonObject> items, String sortField) {
        if (sortField.isEmpty()) {
            return;
        }
        String[] parts = sortField.split("\\s+");
        Data.sort(items, parts[0], parts.length > 1 && "desc".equalsIgnoreCase(parts[1]));
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split("[,，;]")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static List<String> distinct(Call c, String bigType, String field) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject o : products(c, bigType)) {
            names.add(Data.str(o, field));
        }
        return new ArrayList<>(names);
    }

    private static JsonArray companies(Call c, String bigType, boolean withId) {
        JsonArray out = new JsonArray();
        int id = 1;
        for (String n : distinct(c, bigType, "trustCompName")) {
            JsonObject o = new JsonObject();
            if (withId) {
                o.addProperty("companyId", String.valueOf(id++));
            }
            o.addProperty("companyName", n);
            out.add(o);
        }
        return out;
    }
}
