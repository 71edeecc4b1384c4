/*
 * A response whose data is a plain list of strings, with a result code and an error message.
 */
package com.taltatia.jinfu.bean;

import java.util.List;

public class BankCompanyBean {
    public int result;
    public Object errorMsg;
    public List<String> data;
}
