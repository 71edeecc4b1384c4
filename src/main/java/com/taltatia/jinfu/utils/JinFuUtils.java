/*
 * Static helpers grouped by topic: string cleanup and number formatting, pixel and screen sizes,
 * package and activity state, and rewriting BaseContents server URLs by reflection. Further groups
 * cover the VIP flag from stored user JSON, age and timestamps, web link routing, keyboard control
 * and main-thread posting, amount input filtering, filter-chip selection, plan share URLs and
 * retirement-year arithmetic. The only state is a lazily created main-thread Handler. Many helpers
 * read the context from JinFuApp or values from JinFuPreference, so they assume the application
 * object already exists.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.contents.BaseContents;
import com.taltatia.jinfu.contents.JinFuPreference;
import com.taltatia.jinfu.net.NetRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens.
 */
public class JinFuUtils {

    /** System property that points every server URL of BaseContents at one server. */
    public static final String SERVER_PROPERTY = "jinfu.server";

    /** Scheme and host of the app's servers (www., admin. and the test hosts). */
    private static final Pattern SERVER_HOST = Pattern.compile("^https?://([A-Za-z0-9-]+\\.)*finplan\\.example(:\\d+)?");
    /** The www-style hosts that switchHostBase exchanges (www/dohko/mu). */
    private static final Pattern SWITCH_HOST = Pattern.compile("^http://(www|dohko|mu)\\.");

    /** Retirement ages used when none are stored (MEXPECTAGE / WEXPECTAGE). */
    private static final int DEFAULT_MALE_RETIRE_AGE = 60;
    /**
     * Also used for null or any gender text other than the male marker.
     */
    private static final int DEFAULT_FEMALE_RETIRE_AGE = 55;

    private static Handler mainHandler;

    /**
     * Synchronized so that first calls from several worker threads still create a single Handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---------------------------------------------------------------- strings

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Two-decimal form of a number ("5" -> "5.00"); a trailing "%" is kept. Text that is not a
     * number is returned unchanged.
     */
    public static String formatDecimal(String s) {
        if (s == null) {
            return "";
        }
        String value = s.trim();
        String suffix = "";
        if (value.endsWith("%")) {
            suffix = "%";
            // For example, "12.345 %" becomes "12.35%", and "1E+3" becomes "1000.00" because
            // toPlainString avoids exponent form. A bare "%" returns the original text.
            value = value.substring(0, value.length() - 1).trim();
        }
        if (value.length() == 0) {
            // Empty or whitespace input returns the original, untrimmed string.
            return s;
        }
        try {
            BigDecimal number = new BigDecimal(value);
            return number.setScale(2, RoundingMode.HALF_UP).toPlainString() + suffix;
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static String removeSuffix(String s, String suffix) {
        if (s == null) {
            return "";
        }
        String value = s.trim();
        // At most one trailing suffix is removed, e.g. "3岁岁" becomes "3岁". A null or empty suffix
        // only trims.
        if (suffix != null && suffix.length() > 0 && value.endsWith(suffix)) {
            value = value.substring(0, value.length() - suffix.length()).trim();
        }
        return value;
    }

    /**
     * Drops every occurrence of the unit ("2017年" -> "2017").
     */
    public static String removeUnit(String s, String unit) {
        if (s == null) {
            return "";
        }
        if (unit == null || unit.length() == 0) {
            return s.trim();
        }
        // A literal replacement, not a regular expression, so characters such as "." in the unit
        // match only themselves.
        return s.replace(unit, "").trim();
    }

    /**
     * The text before the first separator, or the whole text when there is none.
     */
    public static String substringBefore(String s, String separator) {
        if (s == null) {
            return "";
        }
        if (separator == null || separator.length() == 0) {
            return s;
        }
        int index = s.indexOf(separator);
        return index < 0 ? s : s.substring(0, index);
    }

    /**
     * Joins the non-empty items with ",".
     */
    public static String joinWithComma(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (Object item : items) {
            // Null and empty items are skipped, but whitespace-only items are kept. For example,
            // [a, "", null, b] gives "a,b".
            if (item == null || String.valueOf(item).length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String listToString(Collection<?> items) {
        return joinWithComma(items);
    }

    // ---------------------------------------------------------------- sizes

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    // ---------------------------------------------------------------- app and version

    private static PackageInfo getPackageInfo() {
        try {
            Context context = JinFuApp.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure, including a missing context, yields null, which the callers below turn
            // into "" and 0.
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getPackageName() {
        return JinFuApp.getContext().getPackageName();
    }

    /**
     * True when other activities of the app are still alive besides the given one.
     */
    public static boolean isAppRunning(Activity activity) {
        // A non-root activity counts as running without the list being consulted.
        if (hasMultipleActivities(activity)) {
            return true;
        }
        // Iterates a copy, so the list can change while it is walked.
        for (Activity other : new ArrayList<Activity>(JinFuApp.activities)) {
            if (other != activity && !other.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the activity is not the root of its task, i.e. others lie below it.
     */
    public static boolean hasMultipleActivities(Activity activity) {
        return !activity.isTaskRoot();
    }

    /**
     * Points the server URLs of BaseContents at the server named by the system property
     * "jinfu.server" (e.g. "http://127.0.0.1:8123"): scheme and host are replaced, path and query
     * kept. Nothing changes without the property.
     */
    public static void applyServerSetting() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return;
        }
        server = server.trim();
        // Trailing slashes are stripped because the kept remainder of each URL begins with its own
        // "/".
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        replaceUrlPrefix(SERVER_HOST, server);
    }

    /**
     * Switches the www-style host of the BaseContents URLs to the given prefix ("http://www.",
     * "http://dohko.", "http://mu."); the domain is appended here.
     */
    public static void switchHostBase(String hostBase) {
        if (TextUtils.isEmpty(hostBase)) {
            return;
        }
        replaceUrlPrefix(SWITCH_HOST, hostBase);
    }

    private static void replaceUrlPrefix(Pattern prefix, String replacement) {
        for (Field field : BaseContents.class.getFields()) {
            int modifiers = field.getModifiers();
            // Only public static non-final String fields can be reassigned; everything else is
            // skipped.
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != String.class) {
                continue;
            }
            try {
                String value = (String) field.get(null);
                if (value == null) {
                    continue;
                }
                Matcher matcher = prefix.matcher(value);
                // The patterns are anchored with "^", so only a leading match is replaced. With a
                // server setting, the matched scheme, host and port are dropped, and the path and
                // query, e.g. "/api?id=1", are appended unchanged.
                if (matcher.find()) {
                    field.set(null, replacement + value.substring(matcher.end()));
                }
            } catch (IllegalAccessException e) {
                JinFuLog.log("JinFuUtils", e.getMessage());
            }
        }
    }

    /**
     * VIP flag of the stored financer card (USER_DATA, else USER_INFO); false when logged out.
     */
    public static boolean isVip() {
        if (TextUtils.isEmpty(JinFuPreference.getUserId())) {
            return false;
        }
        MicroCardItem card = null;
        String userData = JinFuPreference.getUserData();
        if (!TextUtils.isEmpty(userData)) {
            // USER_DATA passes through NetRequest.decodeResponse before parsing. A missing or
            // false flag falls through to USER_INFO instead of returning false.
            card = GsonUtils.fromJson(NetRequest.decodeResponse(userData), MicroCardItem.class);
        }
        if (card != null && card.isVip) {
            return true;
        }
        String userInfo = JinFuPreference.getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            card = GsonUtils.fromJson(NetRequest.getResultData(userInfo), MicroCardItem.class);
            // When USER_DATA gave no VIP flag, USER_INFO's result data decides alone.
            return card != null && card.isVip;
        }
        return false;
    }

    // ---------------------------------------------------------------- time

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * "yyyyMMddHHmmssSSS", used as a bill number.
     */
    public static String getCurrentTimestamp() {
        // A new formatter per call. At millisecond resolution, two calls in the same millisecond
        // return the same number.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * Full years from the birth date to today; 0 for a null or future date.
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Day-of-year numbers are compared, so a year is counted once today's day number reaches
        // the birth's day number.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    // ---------------------------------------------------------------- web views

    /**
     * Loads a link on the host of the web view's own page in place; any other link opens outside
     * the app, away from the page's JavaScript bridge.
     */
    public static void loadOwnLinkOrOpenOutside(WebView webView, String pageUrl, String url) {
        String host = Uri.parse(url).getHost();
        // Hosts are compared case-insensitively. A relative link or one without a host has a null
        // host and goes to the outside-intent path.
        if (host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            webView.loadUrl(url);
            return;
        }
        try {
            // Started from the web view's own context; the catch below means a link no app can
            // open is silently ignored.
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有可打开该链接的应用
        }
    }

    // ---------------------------------------------------------------- keyboard and UI

    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the existing text before showing the keyboard.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        showKeyboard(activity, editText);
    }

    public static void hideSoftInputForEdit(Activity activity, EditText editText) {
        hideKeyboard(activity, editText);
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With a null view, the window token of the currently focused view is used; nothing
        // happens when no view has focus.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, synchronously. From any other thread it is
        // posted, and this method returns before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void adjustListViewHeight(ListView listView) {
        Utility.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Keeps an amount input to digits with at most two decimals; a leading "." becomes "0.".
     */
    public static void attachAmountWatcher(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = text;
                // ".5" becomes "0.5".
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                int dot = fixed.indexOf('.');
                // Extra decimals are cut, not rounded: "12.345" becomes "12.34".
                if (dot >= 0 && fixed.length() - dot - 1 > 2) {
                    fixed = fixed.substring(0, dot + 3);
                }
                // One leading zero before a digit is removed per pass, while "0.5" is kept. "005"
                // becomes "05", and the setText below re-enters this watcher, which then yields
                // "5".
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                // Writes back only on a change, because setText triggers this watcher again; the
                // pass that finds nothing to change ends the re-entry.
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }
        });
    }

    // ---------------------------------------------------------------- filter chips

    /**
     * Highlights the chip when its text is in the selection and refreshes the summary text.
     */
    public static void restoreSelectedView(TextView chip, TextView summary, LinkedHashSet<String> selected, Activity activity) {
        setChipSelected(chip, selected.contains(chip.getText().toString()), activity);
        // The summary follows the selection's insertion order, which LinkedHashSet keeps.
        summary.setText(joinWithComma(selected));
    }

    /**
     * Adds the chip's text to the selection or removes it, restyles the chip and refreshes the
     * summary text.
     */
    public static void toggleSelectedView(TextView chip, TextView summary, LinkedHashSet<String> selected, Activity activity) {
        String text = chip.getText().toString();
        if (selected.contains(text)) {
            selected.remove(text);
            setChipSelected(chip, false, activity);
        } else {
            selected.add(text);
            setChipSelected(chip, true, activity);
        }
        summary.setText(joinWithComma(selected));
    }

    public static void resetSelectedViews(ArrayList<TextView> chips, Activity activity) {
        if (chips == null) {
            return;
        }
        // Only restyles the chips; the selection set and summary text are left as they are.
        for (Iterator<TextView> it = chips.iterator(); it.hasNext(); ) {
            TextView chip = it.next();
            if (chip != null) {
                setChipSelected(chip, false, activity);
            }
        }
    }

    private static void setChipSelected(TextView chip, boolean selected, Activity activity) {
        if (selected) {
            chip.setTextColor(activity.getResources().getColor(R.color.text_invest_95a2bf));
            chip.setBackgroundResource(R.drawable.bg_ins_filter_select);
        } else {
            chip.setTextColor(activity.getResources().getColor(R.color.invest_tv_c_dddcda));
            chip.setBackgroundResource(R.drawable.bg_ins_filter_unselect);
        }
    }

    // ---------------------------------------------------------------- plans

    /**
     * Share page of a native plan: planId, plain user id, plan type and client id as query.
     */
    public static String buildUrl(String planId, String userId, String planType, String customerId) {
        // Values are appended as given, with no URL encoding; null becomes an empty value, and the
        // app's version name goes last as v.
        return BaseContents.sharePlanUrl + "?planId=" + nullToEmpty(planId) + "&userId=" + nullToEmpty(userId)
                + "&planType=" + nullToEmpty(planType) + "&customerId=" + nullToEmpty(customerId)
                + "&v=" + getVersionName();
    }

    /**
     * As buildUrl, for callers that pass the user id already encoded.
     */
    public static String buildPlanUrl(String planId, String encodedUserId, String planType, String customerId) {
        // The id lands in the query exactly as passed; nothing is decoded or re-encoded.
        return buildUrl(planId, encodedUserId, planType, customerId);
    }

    /**
     * Latest year for a car purchase: this year plus the years left to retirement for the gender.
     */
    public static int calcGenderScore(int currentYear, String gender, String age) {
        return yearOfRetirement(currentYear, gender, age);
    }

    public static int getLatestBuyYear(int currentYear, String gender, String age) {
        return yearOfRetirement(currentYear, gender, age);
    }

    /**
     * These three public helpers return the same value for the same arguments.
     */
    public static int getMaxPlanYear(int currentYear, String gender, String age) {
        return yearOfRetirement(currentYear, gender, age);
    }

    /** Retirement age for "男"/other: MEXPECTAGE / WEXPECTAGE when stored, else the default. */
    public static int getExpectAge(String gender) {
        // Year 0 and age "0" reduce the formula to the retirement age itself, e.g. 60 for "男" with
        // nothing stored.
        return yearOfRetirement(0, gender, "0");
    }

    /**
     * currentYear + (retirement age for "男"/other - age), never before currentYear. The ages come
     * from MEXPECTAGE / WEXPECTAGE when stored.
     */
    private static int yearOfRetirement(int currentYear, String gender, String age) {
        // The gender is trimmed; anything other than "男", null included, takes the other branch.
        boolean male = "男".equals(gender == null ? null : gender.trim());
        int retireAge = male ? DEFAULT_MALE_RETIRE_AGE : DEFAULT_FEMALE_RETIRE_AGE;
        try {
            String stored = JinFuPreference.readString(male ? "MEXPECTAGE" : "WEXPECTAGE");
            if (!TextUtils.isEmpty(stored)) {
                // A stored value that is not a number leaves the default in place.
                retireAge = Integer.parseInt(stored.trim());
            }
        } catch (NumberFormatException ignored) {
        }
        int currentAge;
        try {
            // "35岁" parses as 35. An age that does not parse returns currentYear unchanged.
            currentAge = Integer.parseInt(removeSuffix(age, "岁"));
        } catch (NumberFormatException e) {
            return currentYear;
        }
        // For example, "男" at "35岁" with the default of 60 gives currentYear + 25. An age at or
        // past retirement gives currentYear.
        return currentYear + Math.max(0, retireAge - currentAge);
    }
}
