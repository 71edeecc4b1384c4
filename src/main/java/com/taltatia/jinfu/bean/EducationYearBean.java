/*
 * Carries a list of education periods with an int result code, each period holding a name, start
 * year, year count, yearly tuition and an isDelete marker. All five period values are held as
 * strings, so any arithmetic on years or tuition needs them parsed first. Fields are private and
 * reached through paired getters and setters that store and return the given references unchanged,
 * so a list obtained from getData is the same object held here.
 */
package com.taltatia.jinfu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class EducationYearBean {


    /**
     * data : [{"isDelete":"integer","name":"String","startYear":"integer","yearCount":"integer","yearTuition":"number"}]
     * result : integer
     */

    private ArrayList<DataEntity> data;
    /**
     * Stays 0 when no result is set, since that is an int field's default.
     */
    private int result;

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    /**
     * Holds one period; every setter stores its argument unchanged and every getter returns it.
     */
    public static class DataEntity implements Parcelable {
        /**
         * isDelete : integer
         * name : String
         * startYear : integer
         * yearCount : integer
         * yearTuition : number
         */

        private String isDelete;
        private String name;
        private String startYear;
        private String yearCount;
        private String yearTuition;

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public void setYearCount(String yearCount) {
            this.yearCount = yearCount;
        }

        public void setYearTuition(String yearTuition) {
            this.yearTuition = yearTuition;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getName() {
            return name;
        }

        public String getStartYear() {
            return startYear;
        }

        public String getYearCount() {
            return yearCount;
        }

        public String getYearTuition() {
            return yearTuition;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}
