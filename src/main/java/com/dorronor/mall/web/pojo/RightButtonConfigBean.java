package com.dorronor.mall.web.pojo;

import com.dorronor.mall.adapter.UniversalItemAdapter;

/**
 * A button a web page puts on the right of the title bar: its label and the native method it calls
 * (function_name) with params, a JSON string parsed into that method's parameter type.
 */
public class RightButtonConfigBean implements UniversalItemAdapter.ItemData {

    private String title;
    private String function_name;
    /**
     * Kept as unparsed JSON text and parsed into the argument type of function_name's method, as
     * getMethodParamType reports it.
     */
    private String params;

    /**
     * The label shown when several buttons are listed in the popup.
     */
    @Override
    public String getItemStr() {
        // Returns title, so the popup and the single button show the same label.
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFunction_name() {
        return function_name;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
