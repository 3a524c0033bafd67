package com.dorronor.waimai.adapter;

import android.view.View;

/**
 * The row holder of {@link BaseMultiAdapter}: the common {@link com.dorronor.common.widget.SuperViewHolder}
 * under this package's name, which its subclasses use without an import.
 */
public class SuperViewHolder extends com.dorronor.common.widget.SuperViewHolder {

    /**
     * Only passes the view on; every view lookup comes from the common holder.
     */
    public SuperViewHolder(View itemView) {
        super(itemView);
    }
}
