/*
 * Lists contacts with a section header above the first contact of each initial, alternating row
 * backgrounds, and an add button drawn from hasAdded as either an add action or an added label. A
 * section is identified by the character code of the first letter of the sort key.
 * getSectionForPosition yields that code, and getPositionForSection scans for the first row whose
 * uppercased key starts with it. A tap on the add button is passed, with the contact and its
 * position, to an optional IAddContact listener.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.ContactMember;
import com.taltatia.jinfu.utils.JinFuUtils;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Replaced, not copied, by the constructor and setContacts; the list order decides where
	 * section headers appear.
	 */
	private ArrayList<ContactMember> contacts = new ArrayList<>();
	private Context context;

    /**
     * Button padding in pixels, converted once in the constructor from 12 dp and 3 dp.
     */
    private int paddingHorizontal;
    private int paddingVertical;

    IAddContact addContactListener;

    public void setAddContactListener(IAddContact addContactListener) {
        this.addContactListener = addContactListener;
    }

    public SortAdapter(Context context, ArrayList<ContactMember> contacts) {
        this.context = context;
        this.contacts = contacts;

        paddingHorizontal = JinFuUtils.dpToPx(context, 12);
        paddingVertical = JinFuUtils.dpToPx(context, 3);


	}

    /**
     * Swaps in the caller's list as-is and redraws the rows.
     */
    public void setContacts(ArrayList<ContactMember> contacts) {

        this.contacts = contacts;

        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A linear scan that returns the first index whose uppercased sort key starts with the section
	 * character, or -1 if none does. For example, section 'B' (66) matches the first key beginning
	 * with "b" or "B". Every key must be non-empty, or charAt(0) throws.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).contactSortKey;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the key's raw first character as an int, without upper-casing.
		return contacts.get(position).contactSortKey.charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section labels are provided; callers get null.
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		final ContactMember member = contacts.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_item_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.sectionView = (TextView) convertView.findViewById(R.id.contact_item_section);
			viewHolder.addButton = (TextView) convertView.findViewById(R.id.bt_add_contact);
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_root);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The header shows only on the first row of a section, and its text is the member's whole
		// sort key. For example, initials A, A, B give headers at rows 0 and 2.
		int section = getSectionForPosition(position);

		// 每组的第一项显示分组标题
		if (position == getPositionForSection(section)) {
			viewHolder.sectionView.setVisibility(View.VISIBLE);
			viewHolder.sectionView.setText(member.contactSortKey);
		} else {
			viewHolder.sectionView.setVisibility(View.GONE);
		}

        // hasAdded 0 draws a filled button with full padding; 1 draws a transparent label with
        // tighter side padding.
        if(member.hasAdded == 0){
            viewHolder.addButton.setText("添 加");
            viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.addButton.setBackgroundResource(R.drawable.selecor_bind_confirm);
            viewHolder.addButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        } else if(1 == member.hasAdded){
            viewHolder.addButton.setText("已添加");
            viewHolder.addButton.setTextColor(context.getResources().getColor(R.color.confirm_btn));
            viewHolder.addButton.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.addButton.setPadding(0, paddingVertical, 10, paddingVertical);

        }

        // Even and odd rows get different backgrounds.
        if(position % 2 == 0){
            viewHolder.rootLayout.setBackgroundResource(R.color.tendering_list_bg);
        } else if(1 == position % 2){
            viewHolder.rootLayout.setBackgroundResource(R.color.tendering_bg);
        }

        // A new listener on each bind captures this row's member and position, so a reused view
        // never reports its previous contact.
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(addContactListener != null){
                    addContactListener.onAddContact(member, position);
                }
            }
        });

		viewHolder.nameView.setText(contacts.get(position).contactName);

        // A number longer than 11 characters shows its first 11 characters followed by "..."; for
        // example, a 14-character value keeps characters 0 to 10.
        if(!TextUtils.isEmpty(contacts.get(position).contactPhone) && contacts.get(position).contactPhone.length() > 11){
            viewHolder.phoneView.setText(contacts.get(position).contactPhone.substring(0, 11) + "...");
        } else {
            viewHolder.phoneView.setText(contacts.get(position).contactPhone);
        }


		return convertView;
	}

	/**
	 * Holds a row's child views; it is stored as the row's tag so that reused rows skip
	 * findViewById.
	 */
	final static class ViewHolder {
		TextView nameView;
		TextView sectionView;
		TextView phoneView;
		TextView addButton;
        RelativeLayout rootLayout;
	}

    public interface IAddContact {
        /**
         * pos is the adapter position of the tapped row.
         */
        void onAddContact(ContactMember member, int pos);
    }
}
