/*
 * Lists CertificateItem entries by their value and shows a selected mark on those whose key is in
 * selectedKeys.
 */
package com.taltatia.jinfu.adapter;

import android.content.Context;
import android.view.View;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.bean.CertificateItem;

import java.util.List;

/**
 * 证书条目适配器
 */
public class CertificateItemAdapter extends CommonAdapter<CertificateItem> {

    private List<String> selectedKeys;

    public CertificateItemAdapter(Context context) {
        super(context, R.layout.item_certificate);
    }

    @Override
    public void convert(ViewHolder holder, CertificateItem item) {
        holder.setText(R.id.tv_certificate_item_name, item.value);
        // setSelectedKeys must be called before the first bind, because selectedKeys is
        // dereferenced here.
        holder.setVisibility(R.id.iv_certificate_item_selected, selectedKeys.contains(item.key) ? View.VISIBLE : View.GONE);
    }

    public void setSelectedKeys(List<String> selectedKeys) {
        this.selectedKeys = selectedKeys;
    }
}
