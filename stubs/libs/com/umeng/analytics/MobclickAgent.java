/*
 * Stand-in for Umeng analytics' MobclickAgent, an outside service (see com.umeng.commonsdk.UMConfigure): it accepts the
 * calls and sends no events anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }
}
