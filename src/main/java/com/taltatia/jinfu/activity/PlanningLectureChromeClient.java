/*
 * Drives the lecture screen's progress bar from WebView load progress, reading the bar through the
 * activity's lectureView, which must already be set when loading starts.
 */
package com.taltatia.jinfu.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PlanningLectureChromeClient extends WebChromeClient{
	final PlanningLectureActivity activity;
    
    PlanningLectureChromeClient(PlanningLectureActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onProgressChanged(WebView view, int progress) {
    	super.onProgressChanged(view, progress);
    	activity.lectureView.progressBar.setMax(100);
    	// Below 100 the bar is shown with a floor of 10 so it is visible from the start: 4 shows
    	// 10, 55 shows 55, and 100 fills the bar and then hides it.
    	if (progress < 100) {
    		activity.lectureView.progressBar.setVisibility(View.VISIBLE);
			if (progress < 10) {
				activity.lectureView.progressBar.setProgress(10);
			} else {
				activity.lectureView.progressBar.setProgress(progress);
			}
		} else {
			activity.lectureView.progressBar.setProgress(100);
			activity.lectureView.progressBar.setVisibility(View.GONE);
		}
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
