/*
 * Declares an empty class with no members.
 */
package com.ralbeFen.WeChat;

public class WeChatDef 
{
}
