/*
 * One serializable loan record whose id, type, amount, yearly repayment and start and end years
 * are all strings, so any arithmetic needs parsing first.
 */
package com.taltatia.jinfu.bean;

import java.io.Serializable;

public class LoanInformation implements Serializable {

    /**
     * loanId : 123654651327
     * loanType : 1
     * loanMoney : 50.00
     * annualRepayMent : 5.00
     * startYear : 1505
     * endYear : 3004
     */

    public String loanId;
    public String loanType;
    public String loanMoney;
    public String annualRepayMent;
    public String startYear;
    public String endYear;
}
