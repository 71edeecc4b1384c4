/*
 * Stores app settings and login data in one private SharedPreferences file, fetching it through
 * JinFuApp.getContext() on every call, so that context must be ready before any method here runs.
 * Generic read and put methods do the work, and every named setter and getter just fixes a key
 * string and forwards to one of them. A missing key never raises an error: strings come back null,
 * numbers 0, and booleans false or the given default. The long and int readers also accept a
 * number saved as a string. Each write opens its own editor and commits at once.
 */
package com.taltatia.jinfu.contents;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.taltatia.jinfu.app.JinFuApp;
import com.taltatia.jinfu.net.NetUtil;

public class JinFuPreference {

	/**
	 * Name of the preference file; changing it points every call at a new, empty file, so all
	 * values saved under the old name stop being read.
	 */
	private static final String SHARED_PREFERENCES_NAME = "qyh_settings";

	/**
	 * Returns null when the key is absent; a value stored under the key with another type makes
	 * getString throw ClassCastException, which is not caught here.
	 */
	public static String readString(String key) {
		SharedPreferences _sharedPreferences = JinFuApp.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		String result = null;

		result = _sharedPreferences.getString(key, null);

		return result;
	}

	/**
	 * If the value under key was stored as a String, getLong throws and the catch parses it
	 * instead: a stored "1500" yields 1500. Anything else that fails, such as an unparsable string
	 * or an int-typed entry, leaves the result at 0, the same as a missing key.
	 */
	public static long readLong(String key) {
		SharedPreferences _sharedPreferences = JinFuApp.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		Long result = 0l;

		try {
			result = _sharedPreferences.getLong(key, 0);
		} catch (Exception e) {
			try {
				String string = _sharedPreferences.getString(key, null);
				if (string != null) {
					result = Long.parseLong(string);
				}

			} catch (Exception ee) {

			}
		}

		// result is a boxed Long unboxed on return; it is never null, since it starts at 0 and is
		// only replaced by primitive results.
		return result;
	}

	/**
	 * Works like readLong: a stored "12" string gives 12 through the fallback, while "abc" throws
	 * NumberFormatException, which is swallowed and leaves 0.
	 */
	public static int readInt(String key) {
		SharedPreferences _sharedPreferences = JinFuApp.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		int result = 0;
		try {
			result = _sharedPreferences.getInt(key, 0);
		} catch (Exception e) {
			try {
				String string = _sharedPreferences.getString(key, null);
				if (string != null) {
					result = Integer.parseInt(string);
				}
			} catch (Exception ee) {

			}
		}

		return result;
	}

	/**
	 * Returns false for a missing key and for any non-boolean entry; there is no string fallback,
	 * so a stored "true" string still yields false.
	 */
	public static boolean readBoolean(String key) {
		SharedPreferences _sharedPreferences = JinFuApp.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		boolean result = false;

		try {
			result = _sharedPreferences.getBoolean(key, false);
		} catch (Exception ex) {

		}

		return result;
	}

	/**
	 * Same as the one-argument form, but both a missing key and a mismatched type return defValue
	 * instead of false.
	 */
	public static boolean readBoolean(String key, boolean defValue) {
		SharedPreferences _sharedPreferences = JinFuApp.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

		boolean result = defValue;

		try {
			result = _sharedPreferences.getBoolean(key, defValue);
		} catch (Exception ex) {

		}

		return result;
	}

	/**
	 * commit() writes to disk synchronously on the calling thread and returns whether it
	 * succeeded; that result is not passed back to the caller.
	 */
	public static void putLong(String key, long value) {
		Editor localEditor = JinFuApp.getContext()
				.getSharedPreferences(SHARED_PREFERENCES_NAME,
						Context.MODE_PRIVATE).edit();
		localEditor.putLong(key, value);
		localEditor.commit();
	}

	public static void putInt(String key, int value) {
		Editor localEditor = JinFuApp.getContext()
				.getSharedPreferences(SHARED_PREFERENCES_NAME,
						Context.MODE_PRIVATE).edit();
		localEditor.putInt(key, value);
		localEditor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		Editor localEditor = JinFuApp.getContext()
				.getSharedPreferences(SHARED_PREFERENCES_NAME,
						Context.MODE_PRIVATE).edit();
		localEditor.putBoolean(key, value);
		localEditor.commit();
	}

	/**
	 * On Android, putString with a null value removes the key, so passing null here clears the
	 * entry and readString then returns null.
	 */
	public static void putString(String key, String value) {
		Editor localEditor = JinFuApp.getContext()
				.getSharedPreferences(SHARED_PREFERENCES_NAME,
						Context.MODE_PRIVATE).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}
	
	public static void setContactsDialog(boolean pIsShow) {
		putBoolean("CONTACTS_DIALOG", pIsShow);
	}

	public static boolean isContactsDialog() {
		// Returns false until setContactsDialog has stored a value, since readBoolean defaults to
		// false.
		return readBoolean("CONTACTS_DIALOG");
	}
	
	/**
	 * setFirstWorkRoom, setFirstIdeaWorkRoom and setChatNotifyRing only write; a reader must use
	 * the same literal key with readBoolean to see the flag.
	 */
	public static void setFirstWorkRoom(boolean pIsShow){
		putBoolean("FIRST_WORK_ROOM", pIsShow);
	}
	
	public static void setFirstIdeaWorkRoom(boolean pIsShow){
		putBoolean("FIRST_IDEA_WORK_ROOM", pIsShow);
	}

	public static void setChatNotifyRing(boolean pIsRing){
		putBoolean("CHAT_NOTIFY_RING", pIsRing);
	}

	//---------------------保存的常用登录用户信息-----------------------------------------
	// Token
	public static void setToken(String pToken) {
		// Passing null removes the stored token, through putString.
		putString("TOKEN", pToken);
	}

	public static String getToken() {
		return readString("TOKEN");
	}

	// TOKEN 过期时间
	public static void setTokenExpires(long pExpires) {
		putLong("TOKEN_EXPIRES", pExpires);
	}

	public static long getTokenExpires() {
		// Returns 0 when no expiry was ever saved, which cannot be told apart from a stored 0.
		return readLong("TOKEN_EXPIRES");
	}
	
	//版本号
	public static void setVersion(String pVersion) {
		putString("VERSION", pVersion);
	}
	
	public static String getVersion() {
		return readString("VERSION");
	}
	
	//上次活动的时间
	public static void setLastActiveDate(long pLastActiveDate) {
		putLong("LAST_ACTIVE_DATE", pLastActiveDate);
	}

	public static long getLastActiveDate() {
		return readLong("LAST_ACTIVE_DATE");
	}
	
	//首页数据
	public static void setHomeData(String pData) {
		putString("HOME_DATA", pData);
	}
	
	public static String getHomeData() {
		return readString("HOME_DATA");
	}

	//用户账户
	public static void setPhone(String pPhone) {
		putString("PHONE", pPhone);
	}
	
	public static String getPhone() {
		return readString("PHONE");
	}
	
	//用户密码
	public static void setPassWord(String pPassWord) {
		putString("PASS_WORD", pPassWord);
	}
	
	public static String getPassWord() {
		return readString("PASS_WORD");
	}
	
	//用户信息
	public static void setUserData(String pData) {
		putString("USER_DATA", pData);
	}
	
	public static String getUserData() {
		return readString("USER_DATA");
	}
	
	//客户Id
	public static void setCustomerId(String pData) {
		putString("CUSTOMERID", pData);
	}
	
	public static String getCustomerId() {
		return readString("CUSTOMERID");
	}
	
	public static void setRbId(int pData) {
		// Saved as an int; getRbId also accepts a numeric string entry under RB_ID through
		// readInt's parsing fallback.
		putInt("RB_ID", pData);
	}
	
	public static int getRbId() {
		return readInt("RB_ID");
	}
	
	//用户ID
	public static void setUserId(String pData) {
		putString("USER_ID", pData);
	}
	
	/**
	 * Never returns the raw stored id: a non-empty value is passed through NetUtil.encrypt and
	 * that result is returned, while null or "" yields null. The preference is read twice, once
	 * for the check and once for the call.
	 */
	public static String getUserId() {
		if (!TextUtils.isEmpty( readString("USER_ID"))) {
			return NetUtil.encrypt(readString("USER_ID"));
		} else {
			return null;
		}
	}
	
	//消息总数
	public static void setMsgCount(String pData) {
		putString("MSG_COUNT", pData);
	}
	
	public static String getMsgCount() {
		return readString("MSG_COUNT");
	}
	
	//客户Id
	public static void setClientId(String pClientId) {
		// CLIENT_ID is a separate key from CUSTOMERID, though both carry the same label above;
		// setting one leaves the other unchanged.
		putString("CLIENT_ID", pClientId);
	}
	
	public static String getClientId() {
		return readString("CLIENT_ID");
	}
	
	//客户性别
	public static void setClientGender(String pClientGender) {
		putString("CLIENT_GENDER", pClientGender);
	}
	
	public static String getClientGender() {
		return readString("CLIENT_GENDER");
	}	
	
	//客户年龄
	public static void setClientAge(String pClientAge) {
		putString("CLIENT_AGE", pClientAge);
	}
	
	public static String getClientAge() {
		return readString("CLIENT_AGE");
	}
	
	//客户是否结婚
	public static void setIsMarry(String pIsMarry) {
		putString("IS_MARRY", pIsMarry);
	}
	
	public static String getIsMarry() {
		return readString("IS_MARRY");
	}
	
	/**
	 * Stored as a String, not a boolean, so reading this key with readBoolean would hit a type
	 * mismatch and return false.
	 */
	public static void setIsFirstGetUnreadMsg(String pIsFirstGetUnreadMsg) {
		putString("IS_FIRST_GET_UNREAD_MSG", pIsFirstGetUnreadMsg);
	}
	
	//历史搜索记录
	public static void setRecentlySearch(String pRecentlySearch){
		putString("RECENTLYSEARCH", pRecentlySearch);
	}
	
	public static String getRecentlySearch(){
		return readString("RECENTLYSEARCH");
	}
	
	//搜索记录
	public static void setInsSearchRecordProduct(String pInsSearchRecordProduct ){
		putString("INS_SEARCH_RECORD_PRODUCT", pInsSearchRecordProduct);
	}
	public static String getInsSearchRecordProduct(){
		return readString("INS_SEARCH_RECORD_PRODUCT");
	}
	//----------------------------------------------------------------------------------------------
	//保险
	public static void setInsSearchRecordCompany(String pInsSearchRecordCompany){
		/**
		 * 保险搜索公司记录
		 */
		putString("INS_SEARCH_RECORD_COMPANY", pInsSearchRecordCompany);
	}
	public static String getInsSearchRecordCompany(){
		
		return readString("INS_SEARCH_RECORD_COMPANY");
	}
	public static void setChooseInsCompanyBean(String pChooseInsCompanyBean){
		putString("CHOOSE_INS_COMPANY_BEAN", pChooseInsCompanyBean);
	}

	
	public static void setChooseInsCompany( String pChooseInsCompany){
		putString("CHOOSE_INS_COMPANY", pChooseInsCompany);
	}
	public static String getChooseInsCompany(){
		return readString("CHOOSE_INS_COMPANY");
	}
	
	/**
	 * The value passed in is stored under CHOOSE_INS_COMPANY_TYPE and read back by
	 * getChooseInsCompanyType.
	 */
	public static void setChooseInsCompanyType( String pUnderWriterSubmit){
		
		putString("CHOOSE_INS_COMPANY_TYPE", pUnderWriterSubmit);
	}
	
	public static String getChooseInsCompanyType( ){
		return readString("CHOOSE_INS_COMPANY_TYPE");
	}
	
	public static void setNewInsTypeBean(String pNewInsType){
		putString("NEW_INS_TYPE_BEAN", pNewInsType);
	}
	public static String getNewInsTypeBean(){
		return readString("NEW_INS_TYPE_BEAN");
	}
	public static void setChooseInsAge(String pAllAge){
		putString("CHOOSE_INS_AGE", pAllAge);
	}
	public static String getChooseInsAge(){
		return readString("CHOOSE_INS_AGE");
	}
	public static void setChooseInsIssaling(String pIssaling){
		putString("CHOOSE_INS_ISSALING", pIssaling);
	}
	public static String getChooseInsIssaling(){
		return readString("CHOOSE_INS_ISSALING");
	}
	
	//----------------------------------------------------------------------------------------------
	//信托
	public static void setTrustSearchRecordProduct(String pTrustSearchRecordProduct){
		putString("TRUST_SEARCH_RECORD_PRODUCT", pTrustSearchRecordProduct);
	}
	
	public static String getTrustSearchRecordProduct(){
		return readString("TRUST_SEARCH_RECORD_PRODUCT");
	}
	
	public static void setTrustSearchRecordCompany(String pTrustSearchRecordCompany){
		putString("TRUST_SEARCH_RECORD_COMPANY", pTrustSearchRecordCompany);
	}
	
	public static String getTrustSearchRecordCompany(){
		return readString("TRUST_SEARCH_RECORD_COMPANY");
	}
	
	
	public static void setTrustChooseCompany(String pTrustChooseCompany){
		putString("TRUST_CHOOSE_COMPANY", pTrustChooseCompany);
	}
	
	public static String getTrustChooseCompany(){
		return readString("TRUST_CHOOSE_COMPANY");
	}
	
	public static void setTrustChooseStart(String pTrustChooseStart){
		putString("TRUST_CHOOSE_START", pTrustChooseStart);
	}
	
	public static String getTrustChooseStart(){
		return readString("TRUST_CHOOSE_START");
	}
	
	public static void setTrustChooseState(String pTrustChooseState){
		putString("TRUST_CHOOSE_STATE", pTrustChooseState);
	}
	
	public static String getTrustChooseState(){
		return readString("TRUST_CHOOSE_STATE");
	}
	
	public static void setTrustChooseTerm(String pTrustChooseTerm){
		putString("TRUST_CHOOSE_TERM", pTrustChooseTerm);
	}
	
	public static String getTrustChooseTerm(){
		return readString("TRUST_CHOOSE_TERM");
	}
	
	public static void setTrustChooseYield(String pTrustChooseYield){
		// The key literal is spelled TRUST_CHOOSE_YEILD in both setter and getter; they match each
		// other, and renaming it in only one would break reads of saved values.
		putString("TRUST_CHOOSE_YEILD", pTrustChooseYield);
	}
	
	public static String getTrustChooseYield(){
		return readString("TRUST_CHOOSE_YEILD");
	}
	
	public static void setTrustChooseDir(String pTrustChooseDir){
		putString("TRUST_CHOOSE_DIR", pTrustChooseDir);
	}
	
	public static String getTrustChooseDir(){
		return readString("TRUST_CHOOSE_DIR");
	}
	
	public static void setTrustChooseType(String pTrustChooseType){
		putString("TRUST_CHOOSE_TYPE", pTrustChooseType);
	}
	
	public static String getTrustChooseType(){
		return readString("TRUST_CHOOSE_TYPE");
	}
	
	public static void setTrustChooseIncome(String pTrustChooseIncome){
		putString("TRUST_CHOOSE_INCOME", pTrustChooseIncome);
	}
	
	public static String getTrustChooseIncome(){
		return readString("TRUST_CHOOSE_INCOME");
	}
	
	public static void setTrustChooseOkBean(String pTrustChooseOkBean){
		putString("TRUST_CHOOSE_OK_BEAN", pTrustChooseOkBean);
	}
	
	public static String getTrustChooseOkBean(){
		return readString("TRUST_CHOOSE_OK_BEAN");
	}
	
	public static void setTrustChooseCompanyOkBean(String pTrustChooseCompanyOkBean){
		putString("TRUST_CHOOSE_COMPANY_OK_BEAN", pTrustChooseCompanyOkBean);
	}
	
	public static String getTrustChooseCompanyOkBean(){
		return readString("TRUST_CHOOSE_COMPANY_OK_BEAN");
	}
	
	public static void setTrustChooseNoBean(String pTrustChooseNoBean){
		putString("TRUST_CHOOSE_NO_BEAN", pTrustChooseNoBean);
	}
	
	public static String getTrustChooseNoBean(){
		return readString("TRUST_CHOOSE_NO_BEAN");
	}
	
	//----------------------------------------------------------------------------------------------
	//银行
	
	public static void setBankSearchRecord(String pBankSearchRecord){
		putString("BANK_SEARCH_RECORD", pBankSearchRecord);
	}
	
	public static String getBankSearchRecord(){
		return readString("BANK_SEARCH_RECORD");
	}
	
	public static void setBankChooseOkBean(String pBankChooseOkBean){
		putString("BANK_CHOOSE_OK_BEAN", pBankChooseOkBean);
	}
	public static String getBankChooseOkBean(){
		return readString("BANK_CHOOSE_OK_BEAN");
	}

	//客户年龄（目标列表）
	public static void setAge(String pAge) {
		// AGE is a different key from CLIENT_AGE, so the two ages are stored and read
		// independently.
		putString("AGE", pAge);
	}

	public static String getAge() {
		return readString("AGE");
	}

	//个人中心的名片数据（原始返回）
	public static void setUserInfo(String pUserInfo) {
		// USER_INFO is kept apart from USER_DATA; each setter overwrites only its own key.
		putString("USER_INFO", pUserInfo);
	}

	public static String getUserInfo() {
		return readString("USER_INFO");
	}

}
