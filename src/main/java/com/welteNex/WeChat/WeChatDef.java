/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.welteNex.WeChat;

public class WeChatDef {
}
