/*
 * Wraps the idea returned by GetViewList; callers check data for null first.
 */
package com.taltatia.jinfu.bean;

/**
 * Response of GetViewList; data is null when the user has no ideas.
 */
public class SelfIdeaBean {

    public IdeaBean data;
}
