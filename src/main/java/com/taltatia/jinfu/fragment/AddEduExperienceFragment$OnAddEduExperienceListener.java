package com.taltatia.jinfu.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 * <p/>
 * Use the {@link AddEduExperienceFragment#newEditInstance} factory method to
 * create an instance of this fragment.
 */
public interface AddEduExperienceFragment$OnAddEduExperienceListener {
    /**
     * Called in add mode. startYear and schoolYears arrive without the "年" suffix; yearlyExpense
     * is in ten-thousand yuan and at most 9999.99.
     */
    void onEduExperienceAdded(String eduStageName, String startYear, String schoolYears, String yearlyExpense);

    /**
     * Called in edit mode with the fragment's static eduLevel. Values follow the same rules as for
     * an added entry.
     */
    void onEduExperienceUpdated(int eduLevel, String eduStageName, String startYear, String schoolYears, String yearlyExpense);
}
