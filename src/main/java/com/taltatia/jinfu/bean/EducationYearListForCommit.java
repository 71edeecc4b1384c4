/*
 * Holds a list of education period entries, each with a name, start year, year count and yearly
 * tuition, all kept as strings.
 */
package com.taltatia.jinfu.bean;

import java.util.List;

public class EducationYearListForCommit {



    /**
     * The getter hands back this same list, so changes made through it show up here too; it is
     * null until set.
     */
    private List<PeriodDataEntity> periodData;

    public void setPeriodData(List<PeriodDataEntity> periodData) {
        this.periodData = periodData;
    }

    public List<PeriodDataEntity> getPeriodData() {
        return periodData;
    }

    /**
     * Every value, including years and tuition, is a string, so numbers must be turned into text
     * before they are set.
     */
    public static class PeriodDataEntity {
        /**
         * educationName : String
         * startYear : String
         * yearCount : String
         * yearTuition : String
         */
        private String educationName;
        private String startYear;
        private String yearCount;
        private String yearTuition;

        public void setEducationName(String educationName) {
            this.educationName = educationName;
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

        public String getEducationName() {
            return educationName;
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
    }
}
