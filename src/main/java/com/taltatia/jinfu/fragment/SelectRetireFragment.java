package com.taltatia.jinfu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatia.jinfu.R;

/**
 * First step of the pension plan: the client is not yet retired (未退休) or already retired (已退休).
 */
public class SelectRetireFragment extends Fragment implements View.OnClickListener {

    private ImageView notRetiredMark;
    private ImageView retiredMark;

    public interface OnSelectRetireFragmentListener {
        void onRetireChosen(boolean isRetired);
    }

    public static SelectRetireFragment newInstance() {
        return new SelectRetireFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_retire, container, false);
        view.findViewById(R.id.rl_weituixiu).setOnClickListener(this);
        view.findViewById(R.id.rl_yituixiu).setOnClickListener(this);
        notRetiredMark = (ImageView) view.findViewById(R.id.iv_weituixiu);
        retiredMark = (ImageView) view.findViewById(R.id.iv_yituixiu);
        return view;
    }

    @Override
    public void onClick(View v) {
        boolean retired = v.getId() == R.id.rl_yituixiu;
        retiredMark.setSelected(retired);
        notRetiredMark.setSelected(!retired);
        Activity host = getActivity();
        if (host instanceof OnSelectRetireFragmentListener) {
            ((OnSelectRetireFragmentListener) host).onRetireChosen(retired);
        }
    }
}
