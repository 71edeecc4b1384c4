/*
 * Both lists sit under data. companyList carries only each company's name, while subCompanies
 * pairs a group name with its member count.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

/**
 * Insurance companies (GetInsureCompaniesInfoAll): the full list, and the big groups with the
 * number of member companies of each.
 */
public class InsCompanyBean {

    public DataBean data;

    public static class DataBean {

        public ArrayList<CompanyListBean> companyList;

        public ArrayList<SubCompaniesBean> subCompanies;

        public static class CompanyListBean {
            /**
             * Only the name is mapped for each company.
             */
            public String companyName;
        }

        public static class SubCompaniesBean {
            /** Group name, e.g. "平安". */
            public String companyName;
            /** Number of companies in the group. */
            public int childCount;
        }
    }
}
