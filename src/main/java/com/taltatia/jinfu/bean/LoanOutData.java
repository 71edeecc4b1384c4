/*
 * Wraps a string result code and a list of LoanInformation records; compare result with equals.
 */
package com.taltatia.jinfu.bean;

import java.util.ArrayList;

public class LoanOutData {

    /**
     * result : 0
     * data : [{"loanId":"123654651327","loanType":"1","loanMoney":"50.00","annualRepayMent":"5.00","startYear":"1505","endYear":"3004"}]
     */

    public String result;
    public ArrayList<LoanInformation> data;
}
