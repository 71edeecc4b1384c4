/*
 * Lists the loans entered so far, showing for each row its 1-based index, its amount in 万 and its
 * term, plus delete and edit buttons. Both buttons call one OnOperationClickListener with the
 * LoanInformation and an action string of "delete" or "edit". Every bound row view is also
 * recorded in the shared map GlobalContents.loanRowViews, keyed by loanId, so code outside the
 * adapter can reach it.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.LoanInformation;
import com.taltatia.jinfu.contents.GlobalContents;

import java.util.ArrayList;

/**
 * 添加贷款Adapter
 */
public class AddLoanAdapter extends CommonAdapter<LoanInformation> {

    public AddLoanAdapter(Context context, ArrayList<LoanInformation> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Scrolls the given view back to its origin and touches no adapter state.
     */
    public void scrollToTop(View view) {
        view.scrollTo(0,0);
    }

    OnOperationClickListener listener;
    public void setOnOperationClickListener(OnOperationClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(ViewHolder holder, final LoanInformation information) {
        String loanTypeStr = information.loanType;
        String yearStart = information.startYear;
        String yearEnd = information.endYear;
        // The term counts years inclusively: startYear "1" and endYear "5" give 5 - 1 + 1 = 5.
        // Non-numeric text throws NumberFormatException here, because nothing catches it.
        int year = 0;
        if (!TextUtils.isEmpty(yearStart) && !TextUtils.isEmpty(yearEnd)) {
            // The term is computed only when both startYear and endYear are present.
            year = Integer.parseInt(yearEnd) - Integer.parseInt(yearStart) + 1;
        }
        // The displayed index is the position plus one, so the first row reads "1".
        holder.setText(R.id.loan_index, "" + (holder.getPosition() + 1));
        holder.setText(R.id.loan_amount, information.loanMoney + "万");
        // Loan type "1" shows the computed term and type "2" shows the lump-sum label. Any other
        // type writes nothing to loan_years.
        if ("1".equals(loanTypeStr)) {
            holder.setText(R.id.loan_years, "" + year);
        } else if ("2".equals(loanTypeStr)) {
            holder.setText(R.id.loan_years, "一次性还清");
        }

        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so a listener set after binding
                // still receives clicks.
                if (listener != null) {
                    listener.onOperation(information, "delete");
                }

            }
        });
        holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOperation(information,"edit");
                }

            }
        });
        // A later bind with the same loanId overwrites the earlier entry in the shared map.
        GlobalContents.loanRowViews.put(information.loanId, holder.getConvertView());
    }

    /**
     * action is "delete" or "edit", as passed by the two button handlers in convert.
     */
    public interface OnOperationClickListener {
        void onOperation(LoanInformation information, String action);
    }

}
