/*
 * Groups list rows and seven plan lists by kind with a string result code; each list is null until
 * assigned.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class OutBean {
    public ArrayList<ListData> listData;
    public ArrayList<WealthPlans> wealthPlans;
    public ArrayList<EducatEPlans> educatePlans;
    public ArrayList<FreePlans> freePlans;
    public ArrayList<SupportPlanS> supportPlans;
    public ArrayList<HousePlans> housePlans;
    public ArrayList<CarPlans> carPlans;
    public ArrayList<PensionPlans> pensionPlans;
    public String result;
}
