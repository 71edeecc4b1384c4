package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The adviser's card (the app's MicroCardItem) built from a user record: stored fields plus the
 * derived ones (encoded userId, praise count, share texts). No field is null.
 */
public final class Cards {
    static final String[] STORED = {
            "userName", "sex", "headImage", "provinceId", "provinceName", "cityId", "cityName",
            "workUnit", "personDuty", "email", "goodAtdomain", "goodAtdomainName", "jobCertificate",
            "jobCertificateName", "personTags", "certificateLevel", "certificateStatus", "idCardStatus",
            "workingYears", "selfIntroduction", "address"};
    /** Stored card fields that only the certification calls and the approval set. */
    static final List<String> CERTIFIED = Arrays.asList("idCardStatus", "certificateStatus", "certificateLevel");

    private Cards() {
    }

    /**
     * @param viewerId plain id of whoever looks (for isPraised); may be empty
     */
    public static JsonObject card(Call call, JsonObject user, String viewerId) {
        String id = Data.str(user, "userId");
        String enc = UserIds.encrypt(id);
        JsonObject card = Data.pick(user, STORED);
        if (Data.str(card, "certificateLevel").isEmpty()) {
            card.addProperty("certificateLevel", "0");
        }
        if (Data.str(card, "certificateStatus").isEmpty()) {
            card.addProperty("certificateStatus", "-1");
        }
        if (Data.str(card, "idCardStatus").isEmpty()) {
            card.addProperty("idCardStatus", "-1");
        }
        card.addProperty("accId", id);
        card.addProperty("accToken", "");
        card.addProperty("userId", enc);
        card.addProperty("mobilePhone", Data.str(user, "mobile"));
        card.addProperty("isVip", Data.bool(user, "isVip"));
        card.addProperty("praise", String.valueOf(call.store().where("praises", "userId", id).size()));
        boolean praised = false;
        if (viewerId != null && !viewerId.isEmpty()) {
            for (JsonObject p : call.store().where("praises", "userId", id)) {
                praised |= viewerId.equals(Data.str(p, "clientId"));
            }
        }
        card.addProperty("isPraised", praised ? 1 : 0);
        card.addProperty("qrCodeUrl", call.url("/upload/qrcode/" + id + ".png"));
        card.addProperty("shareUrl", call.url("/app_wap/studio_1.8/studioCard.html?userid=" + enc));
        card.addProperty("shareImageUrl", Data.str(user, "headImage"));
        String name = Data.str(user, "userName");
        card.addProperty("shareTitle", (name.isEmpty() ? "理财师" : name) + "的微名片");
        String duty = (Data.str(user, "workUnit") + " " + Data.str(user, "personDuty")).trim();
        card.addProperty("shareDesc", duty.isEmpty() ? "专业理财规划服务" : duty);
        return card;
    }
}
