// Stand-in for the Umeng update SDK: every check answers "no update", so no dialog is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
