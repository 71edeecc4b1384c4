/*
 * Response wrapping one user profile: a result code and a nested DataEntity, both private and
 * reached only through getters and setters. The profile holds text fields for identity, contact,
 * certification, job certificate, specialties, tags, images, work details and introduction, plus
 * one boolean VIP flag. Every accessor reads or writes its field directly with no checks, so null
 * and empty values pass through unchanged.
 */
package com.taltatia.jinfu.bean;

public class UserDataBean {

	
	/**
	 * These fields are private, so code outside the class must use the accessors below.
	 */
	private DataEntity data;
	private int result;
	
	
	/**
	 * Returns the stored profile as is; it stays null until setData is called.
	 */
	public DataEntity getData() {
		return data;
	}
	public int getResult() {
		return result;
	}
	public void setData(DataEntity data) {
		this.data = data;
	}
	public void setResult(int result) {
		this.result = result;
	}
	/**
	 * Static nested class, so a profile can be built without an enclosing UserDataBean; all
	 * twenty-one of its fields are private.
	 */
	public static class DataEntity {


		private String userId;
		private String sex;
		private String userName;
		private String mobilePhone;
		/**
		 * Certification level and status, ID card status and working years are held as strings, so
		 * callers must parse any numeric or coded meaning themselves.
		 */
		private String certificateLevel;
		private String certificateStatus;
		private String idCardStatus;
		/**
		 * jobCertificate and goodAtDomain each have a companion Name field; the pairs are stored
		 * independently, and nothing keeps them in step.
		 */
		private String jobCertificate;
		private String jobCertificateName;
		private String goodAtDomain;
		private String goodAtDomainName;
		private String personTags;
		private String qrCodeUrl;
		private String headImage;
		private String email;
		private String address;
		private String workingYears;
		private String workUnit;
		private String personDuty;
		/**
		 * The only non-string field in the profile; it stays false unless setIsVip changes it.
		 */
		private boolean isVip;
		private String selfIntroduction;
		public String getUserId() {
			return userId;
		}
		public String getSex() {
			return sex;
		}
		public String getUserName() {
			return userName;
		}
		public String getMobilePhone() {
			return mobilePhone;
		}
		public String getCertificateLevel() {
			return certificateLevel;
		}
		public String getCertificateStatus() {
			return certificateStatus;
		}
		public String getIdCardStatus() {
			return idCardStatus;
		}
		public String getJobCertificate() {
			return jobCertificate;
		}
		public String getJobCertificateName() {
			return jobCertificateName;
		}
		public String getGoodAtDomain() {
			return goodAtDomain;
		}
		public String getGoodAtDomainName() {
			return goodAtDomainName;
		}
		public String getPersonTags() {
			return personTags;
		}
		public String getQrCodeUrl() {
			return qrCodeUrl;
		}
		public String getHeadImage() {
			return headImage;
		}
		public String getEmail() {
			return email;
		}
		public String getAddress() {
			return address;
		}
		public String getWorkingYears() {
			return workingYears;
		}
		public String getWorkUnit() {
			return workUnit;
		}
		public String getPersonDuty() {
			return personDuty;
		}
		/**
		 * Because the field is named isVip, the boolean getter becomes isIsVip, so JavaBeans
		 * property lookup sees a property named isVip.
		 */
		public boolean isIsVip() {
			return isVip;
		}
		public String getSelfIntroduction() {
			return selfIntroduction;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}
		public void setCertificateLevel(String certificateLevel) {
			this.certificateLevel = certificateLevel;
		}
		public void setCertificateStatus(String certificateStatus) {
			this.certificateStatus = certificateStatus;
		}
		public void setIdCardStatus(String idCardStatus) {
			this.idCardStatus = idCardStatus;
		}
		public void setJobCertificate(String jobCertificate) {
			this.jobCertificate = jobCertificate;
		}
		public void setJobCertificateName(String jobCertificateName) {
			this.jobCertificateName = jobCertificateName;
		}
		public void setGoodAtDomain(String goodAtDomain) {
			this.goodAtDomain = goodAtDomain;
		}
		public void setGoodAtDomainName(String goodAtDomainName) {
			this.goodAtDomainName = goodAtDomainName;
		}
		public void setPersonTags(String personTags) {
			this.personTags = personTags;
		}
		public void setQrCodeUrl(String qrCodeUrl) {
			this.qrCodeUrl = qrCodeUrl;
		}
		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setWorkingYears(String workingYears) {
			this.workingYears = workingYears;
		}
		public void setWorkUnit(String workUnit) {
			this.workUnit = workUnit;
		}
		public void setPersonDuty(String personDuty) {
			this.personDuty = personDuty;
		}
		/**
		 * Pairs with isIsVip under the same isVip property name, so bean tools treat the two as
		 * one read-write property.
		 */
		public void setIsVip(boolean isVip) {
			this.isVip = isVip;
		}
		public void setSelfIntroduction(String selfIntroduction) {
			this.selfIntroduction = selfIntroduction;
		}


	}
}
