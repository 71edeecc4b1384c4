/*
 * Carries one client's summary row as text fields and lets Android pass it between components
 * through a Parcel. The Parcel constructor reads the fourteen strings in exactly the order
 * writeToParcel writes them, so the two lists must change together. CREATOR is what the platform
 * calls to rebuild an instance or to allocate an array of them. The class also keeps fixed label
 * strings for family structure and asset status, plus two item action codes.
 */
package com.taltatia.jinfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientContacts implements Parcelable {

	/**
	 * Label shown when no family structure is set; the seven constants after it are the selectable
	 * structures.
	 */
	public static final String FAMILY_DEFAULT_ALERT = "家庭结构（无）";
	public static final String FAMILY_STRUCTURES_FIRST = "单身贵族";
	public static final String FAMILY_STRUCTURES_SECOND = "二人世界";
	public static final String FAMILY_STRUCTURES_THIRD = "单亲家庭";
	public static final String FAMILY_STRUCTURES_FOURTH = "标准家庭A型";
	public static final String FAMILY_STRUCTURES_FIFTH = "标准家庭B型";
	public static final String FAMILY_STRUCTURES_SIXTH = "三代同堂A型";
	public static final String FAMILY_STRUCTURES_SEVENTH = "三代同堂B型";

	/**
	 * Label shown when no asset status is set; the four constants after it are the asset ranges.
	 */
	public static final String INVEST_ASSET_DEFAULT_ALERT = "资产状况（无）";
	public static final String INVEST_ASSET_FIRST = "小于50万";
	public static final String INVEST_ASSET_SECOND = "50万-200万";
	public static final String INVEST_ASSET_THIRD = "200万-1000万";
	public static final String INVEST_ASSET_FOURTH = "1000以上";

	/**
	 * Codes 11 and 22 tell a click on an item apart from a delete request; ClientItem declares the
	 * same two values.
	 */
	public static final int ITEM_CLICK = 11;
	public static final int ITEM_DELETE = 22;
	public String LastUpdateTime;
	public String customerName;
	public String mobilePhone;
	public String tags;
	public String age;
	public String investAsset;
	public String planCount;
	public String buyProduct;
	public String familyStructures;
	public String professionType;
	public String totalMoney;
	public String subscribeVisitNum;
	public String recentlyContent;
	public String customerId;

	/**
	 * Reads must match writeToParcel field for field, since a swap would shift every later value
	 * into the wrong field.
	 */
	ClientContacts(Parcel in) {
		customerName =in.readString();
		 mobilePhone =in.readString();
		 customerId =in.readString();
		 age =in.readString();
		 investAsset =in.readString();
		 planCount =in.readString();
		 buyProduct =in.readString();
		 totalMoney =in.readString();
		 professionType =in.readString();
		 familyStructures =in.readString();
		 tags =in.readString();
		 subscribeVisitNum =in.readString();
		 recentlyContent =in.readString();
		 LastUpdateTime =in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	public static final Creator<ClientContacts> CREATOR = new Creator<ClientContacts>()
	{
		@Override
		public ClientContacts createFromParcel(Parcel source)
		{
			return new ClientContacts(source);
		}

		@Override
		public ClientContacts[] newArray(int size)
		{
			return new ClientContacts[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customerName);
		dest.writeString(mobilePhone);
		dest.writeString(customerId);
		dest.writeString(age);
		dest.writeString(investAsset);
		dest.writeString(planCount);
		dest.writeString(buyProduct);
		dest.writeString(totalMoney);
		dest.writeString(professionType);
		dest.writeString(familyStructures);
		dest.writeString(tags);
		dest.writeString(subscribeVisitNum);
		dest.writeString(recentlyContent);
		dest.writeString(LastUpdateTime);

	}
}
