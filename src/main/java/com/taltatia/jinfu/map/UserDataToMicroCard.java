/*
 * Turns a raw okhttp response into a MicroCardItem for an RxJava mapping step, through one shared
 * instance. call casts its argument to ResponseBody and hands it to toMicroCardItem, which parses
 * the JSON with GsonUtils into UserDataBean and copies the data fields across.
 */
package com.taltatia.jinfu.map;

import com.taltatia.jinfu.bean.MicroCardItem;
import com.taltatia.jinfu.bean.UserDataBean;
import com.taltatia.jinfu.utils.GsonUtils;

import okhttp3.ResponseBody;

import rx.functions.Func1;

/**
 * Implements raw Func1, so call takes and returns Object; input that is not a ResponseBody fails
 * with ClassCastException outside toMicroCardItem's try block.
 */
public class UserDataToMicroCard implements Func1 {

    public static UserDataToMicroCard getInstance() {
        return instance;
    }

    private UserDataToMicroCard() {
    }

    /**
     * Created when the class loads; the private constructor keeps this the only instance
     * getInstance returns.
     */
    private static UserDataToMicroCard instance = new UserDataToMicroCard();


    public MicroCardItem toMicroCardItem(ResponseBody respose) {
        try {
            // string() reads the whole body, which okhttp allows only once per response.
            UserDataBean userDataBean = GsonUtils.fromJson(respose.string(), UserDataBean.class);
            // Only a result of 1 yields an item; any other result, and any exception while
            // reading, parsing or copying, gives null after the stack trace is printed.
            if (userDataBean.getResult() == 1) {
                UserDataBean.DataEntity data=userDataBean.getData();
                MicroCardItem microCardItem=new MicroCardItem();
                microCardItem.address=data.getAddress();
                microCardItem.certificateLevel=data.getCertificateLevel();
                microCardItem.certificateStatus=data.getCertificateStatus();
                microCardItem.email=data.getEmail();
                microCardItem.goodAtdomain=data.getGoodAtDomain();
                microCardItem.goodAtdomainName=data.getGoodAtDomainName();
                microCardItem.headImage=data.getHeadImage();
                microCardItem.idCardStatus=data.getIdCardStatus();
                microCardItem.isVip=data.isIsVip();

                microCardItem.jobCertificate=data.getJobCertificate();
                microCardItem.jobCertificateName=data.getJobCertificateName();
                microCardItem.mobilePhone=data.getMobilePhone();
                microCardItem.personDuty=data.getPersonDuty();
                microCardItem.personTags=data.getPersonTags();
                microCardItem.qrCodeUrl=data.getQrCodeUrl();
                microCardItem.selfIntroduction=data.getSelfIntroduction();
                microCardItem.sex=data.getSex();
                microCardItem.userId=data.getUserId();
                microCardItem.userName=data.getUserName();
                microCardItem.workUnit=data.getWorkUnit();
                microCardItem.workingYears=data.getWorkingYears();

                return microCardItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object call(Object o) {
        return toMicroCardItem((ResponseBody) o);
    }
}
