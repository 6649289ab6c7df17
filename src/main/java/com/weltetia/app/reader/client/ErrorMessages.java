/*
 * Maps integer error codes to fixed, user-facing Chinese message strings through one static
 * lookup, so callers can pass a code and show the returned text.
 */
package com.weltetia.app.reader.client;

public final class ErrorMessages {

    public static String getMessage(int errCode) {
        // Codes that have no case, such as 0 or 7, skip the switch and return this empty string
        // rather than null.
        String msg = "";
        switch (errCode) {
            case -2: msg = "网络异常"; break;
            case -1: msg = "内部系统错误"; break;
            case 1:  msg = "参数错误"; break;
            case 2:  msg = "ID错误"; break;
            case 3:  msg = "请登录重试"; break;
            case 4:  msg = "登录无效,请重试"; break;
            case 5:  msg = "多媒体电子书无法购买,设备不兼容"; break;
            case 6:  msg = "令牌失效，请重试"; break;
            case 9:  msg = "需要key"; break;
            case 10: msg = "指纹错误"; break;
            case 30: msg = "安全监测失败"; break;
            case 40: msg = "输入验证码重试"; break;
            case 50: msg = "输入的密码不一致"; break;
            case 51: msg = "查询失败, 服务器忙,请稍后重试"; break;
            case 111:msg = "支付服务内部错误"; break;
        }
        return msg;
    }
}
