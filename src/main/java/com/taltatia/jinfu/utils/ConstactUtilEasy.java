/*
 * Queries the phone-number rows of the contacts provider for display name and number and turns
 * each distinct name/number pair into a ContactMember. Each member gets a sort string from
 * CharacterParser.convert and a one-character index key taken from it. The list is built and
 * sorted in a single call: letter-keyed members come first in sort-string order, then the "#"
 * members. The cursor is closed on every path, and an exception part-way through keeps the members
 * read so far, which are still sorted and returned.
 */
package com.taltatia.jinfu.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.taltatia.jinfu.bean.ContactMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Reads the phone's contacts: one ContactMember per name and number, sorted by initials with
 * "#" (names not starting with a letter) last. Needs READ_CONTACTS; returns an empty list when
 * the query fails.
 */
public class ConstactUtilEasy {

    public static ArrayList<ContactMember> getContactMembers(Activity activity) {
        ArrayList<ContactMember> members = new ArrayList<>();
        CharacterParser parser = CharacterParser.getInstance();
        HashSet<String> seen = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor == null) {
                return members;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    // A contact without a name is listed and sorted under its number instead.
                    name = phone;
                }
                // The set key joins name and number with a newline, so pairs such as "ab"/"c" and
                // "a"/"bc" stay distinct. It uses the untrimmed number, so " 123" and "123" under
                // one name both pass.
                if (!seen.add(name + "\n" + phone)) {
                    continue;
                }
                ContactMember member = new ContactMember();
                member.contactName = name;
                member.contactPhone = phone.trim();
                member.contactSortAll = parser.convert(name);
                String first = member.contactSortAll.length() > 0
                        ? member.contactSortAll.substring(0, 1).toUpperCase() : "#";
                // The key is always one of A–Z or "#". For example, a sort string "zhangsan" gives
                // "Z", while "3abc" or an empty string gives "#".
                member.contactSortKey = first.matches("[A-Z]") ? first : "#";
                member.hasAdded = 0;
                members.add(member);
            }
        } catch (Exception e) {
            // The members already added stay in the list and still go through the sort below.
            JinFuLog.log("ConstactUtilEasy", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Collections.sort(members, new Comparator<ContactMember>() {
            @Override
            public int compare(ContactMember a, ContactMember b) {
                boolean aOther = "#".equals(a.contactSortKey);
                boolean bOther = "#".equals(b.contactSortKey);
                if (aOther != bOther) {
                    // Every "#" member sorts after every lettered one. Within each group the order
                    // is String.compareTo on the sort strings, which is case-sensitive.
                    return aOther ? 1 : -1;
                }
                return a.contactSortAll.compareTo(b.contactSortAll);
            }
        });
        return members;
    }
}
