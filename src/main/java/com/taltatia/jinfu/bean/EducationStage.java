/*
 * Keeps one education stage as six strings and makes it Parcelable so it can travel through a
 * Parcel. The Parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.taltatia.jinfu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人此生（人生阶段数据）的每个项的数据格式
 */
public class EducationStage implements Parcelable {

	/**
	 * Lets callers build an empty stage and fill its public fields directly; every field starts
	 * null.
	 */
	public EducationStage() {
		
	}
	/**
	 * 学段id
	 */
	public String phaseId;
	/**
	 * 学段文本
	 */
	public String learmPhase;
	/**
	 * 学段开始年
	 */
	public String learmStartYear;
	/**
	 * 学段年数
	 */
	public String learmYear;
	/**
	 * 学段的学费
	 */
	public String learmYearExpend;
	public String learmFlag;
	 
	 /**
	  * Reads must follow writeToParcel's order exactly, or each value lands in the wrong field.
	  */
	 EducationStage(Parcel in) {
		 phaseId = in.readString();
		 learmPhase = in.readString();
		 learmStartYear = in.readString();
		 learmYear = in.readString();
		 learmYearExpend = in.readString();
		 learmFlag = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	public static final Creator<EducationStage> CREATOR = new Creator<EducationStage>()
	{
		@Override
		public EducationStage createFromParcel(Parcel source)
		{
			return new EducationStage(source);
		}

		@Override
		public EducationStage[] newArray(int size)
		{
			return new EducationStage[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phaseId);
		dest.writeString(learmPhase);
		dest.writeString(learmStartYear);
		dest.writeString(learmYear);
		dest.writeString(learmYearExpend);
		dest.writeString(learmFlag);
	}
	
}
