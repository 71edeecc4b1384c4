package com.taltatia.jinfu.activity;

import com.taltatia.jinfu.view.QuickIndexBar;

/**
 * Index bar listener. It jumps the list to the first company whose pinyinKey starts with the
 * touched letter, and leaves the scroll unchanged on no match. The hint is shown either way.
 */
class PrivateCompanyActivity$1 implements QuickIndexBar.OnTouchLetterListener
{
    final PrivateCompanyActivity activity;

    PrivateCompanyActivity$1(PrivateCompanyActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onTouchLetter(String letter)
    {
    	int i = 0;
    	while(i < activity.companyList.size())
    	{
	        // charAt(0) needs a non-empty pinyinKey. The first match is the top of its group only
	        // because companyList is sorted.
	        if ((activity.companyList.get(i).pinyinKey.charAt(0) + "").equals(letter))
	        {
	            activity.listView.setSelection(i);
	            break;
	        }
   			++i;
    	}
        activity.showLetterHint(letter);
    }
}
