/*
 * Login operation kinds; the ordinal is sent as the PHP "operation" value.
 */
package com.ck.lib.ckenum;

//通信时赋予相关的结构
public enum PHPEnumLoginOperationType {
    None, //0
    Login,  // 1
    Registered, //2
    bind,//3
    unbind, //4
    forcedBind, //5
    resetGuestLogin, //6
    ;
}
