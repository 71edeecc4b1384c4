/*
 * Holds expected lifespan and retirement age for men and women as text.
 */
package com.taltatia.jinfu.bean;

public class CommonParams
{
	public String MExpectancyAge;// : 男性预期寿命
	public String MRetireAge;// : 男性退休年龄
	public String WExpectancyAge;// : 女性预期寿命
	public String WRetireAge;// : 女性退休年龄

}
