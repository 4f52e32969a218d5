/*
 * Four result codes, declared in ordinal order ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER.
 */
package com.ralbeFen.WeChat;

public enum WeChatErrorCode {

    ERR_OK,
    ERR_HTTP,
    ERR_JSON,
    ERR_OTHER
}
