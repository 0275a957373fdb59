/*
 * Static helpers that open another app, the dialer for a phone number or a viewer for a web
 * address, and show a short toast if startActivity throws.
 */
package com.caltavik.xiaoshou360.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            MessageUtil.showShortToast(context,"拨打电话错误");
        }
    }

    /**
     * 打开网页
     */
    public static void url(Context context, String url) {
        try {
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url="http://"+url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            MessageUtil.showShortToast(context,"打开网页失败");
        }
    }
}
