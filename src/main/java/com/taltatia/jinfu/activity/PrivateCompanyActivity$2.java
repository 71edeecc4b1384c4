package com.taltatia.jinfu.activity;

/**
 * Hides the letter hint; showLetterHint posts it with a 500 ms delay.
 */
class PrivateCompanyActivity$2 implements Runnable
{
    final PrivateCompanyActivity activity;

    PrivateCompanyActivity$2(PrivateCompanyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // 4 is View.INVISIBLE, so the hint keeps its layout space.
        activity.letterHint.setVisibility(4);
    }
}
