/*
 * Maps a list position to a payment code: 0 and 1 map to themselves, and any other position, such
 * as 5 or -1, falls back to 0.
 */
package com.zaldenix.core.me.pay;

public class PayMethodHelper {
    /**
     * 微信支付为0 支付宝支付为1
     */

    public static int mapPositionToMethod(int position){
        int weixin = 0;         //微信支付
        int zhifubao = 1;       //支付宝支付

        switch (position){
            case 0:         // 微信支付
                return weixin;
            case 1:         // 支付宝支付
                return zhifubao;
        }
        return weixin;
    }
}
